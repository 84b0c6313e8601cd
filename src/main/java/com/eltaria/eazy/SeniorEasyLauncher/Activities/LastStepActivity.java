/*
 * Ends the setup flow: startApp records it through PersistanManager.finishWelcomeSteps, opens
 * MainActivity, then finishAffinity closes this screen and the activities beneath it with the same
 * affinity, so Back cannot return to setup.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.eltaria.eazy.SeniorEasyLauncher.R;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;

public class LastStepActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_step);
        getSupportActionBar().hide();
    }

    public void startApp(View view) {
        PersistanManager.finishWelcomeSteps(this,false);
        startActivity(new Intent(this,MainActivity.class));
        finishAffinity();
    }
}
