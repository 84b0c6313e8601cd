/*
 * Shows a promotional screen without an action bar. goToLastStep moves on to LastStepActivity, and
 * play opens a store listing through a market: URI.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.eltaria.eazy.SeniorEasyLauncher.R;

public class PromoActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);

        getSupportActionBar().hide();
    }

    public void goToLastStep(View view) {
        Intent i = new Intent(this, LastStepActivity.class);
        startActivity(i);
    }

    public void play(View view){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.eltaria.eazy.eazycallPro")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_store_msg), Toast.LENGTH_SHORT).show();
        }
    }

}
