/*
 * Shows the welcome screen with its action bar hidden. startConfig begins setup by opening
 * DisplaySettingsActivity with the "isWelcome" extra set to true.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.eltaria.eazy.SeniorEasyLauncher.R;

public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        getSupportActionBar().hide();
    }

    public void startConfig(View view) {
        Intent i = new Intent(this, DisplaySettingsActivity.class);
        i.putExtra("isWelcome", true);
        startActivity(i);
    }

}
