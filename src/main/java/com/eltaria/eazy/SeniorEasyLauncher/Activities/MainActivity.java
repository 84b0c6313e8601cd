/*
 * Serves as the home screen. onCreate sends a first launch to WelcomeActivity and finishes.
 * Otherwise onResume rebuilds a ContactsFragment from the saved display option, count and theme,
 * and registers itself as that fragment's ttsTriggerHandler. A tapped contact comes back through
 * HandleCall, which checks CALL_PHONE, applies the vibration, speech and loudspeaker flags held by
 * BaseActivity, then starts an ACTION_CALL. speak creates the TextToSpeech engine on first use and
 * onDestroy releases it. The options menu opens the three settings screens.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import androidx.core.content.ContextCompat;

import com.eltaria.eazy.SeniorEasyLauncher.Listeners.ttsTriggerHandler;
import com.eltaria.eazy.SeniorEasyLauncher.Model.Contact;
import com.eltaria.eazy.SeniorEasyLauncher.R;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;

/**
 * The launcher's home screen. Until the welcome steps are finished it hands over to
 * WelcomeActivity; afterwards it shows the saved contacts and calls the one that is tapped.
 */
public class MainActivity extends BaseActivity implements ttsTriggerHandler {

    /**
     * Request code handed to requestPermissions for CALL_PHONE; the permission result is reported
     * back with this same code.
     */
    private static final int CALL_PHONE_PERMISSION_REQUEST = 3;

    private transient TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PersistanManager.isFirstLaunch(this)) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onCreate has called finish() for a first launch, no layout was set, so there is no
        // contacts_container to fill.
        if (isFinishing())
            return;
        // Rebuilt every time the screen comes back, so changes made in the settings screens show.
        String displayOption = PersistanManager.getContactDisplayOption(this);
        // Any option other than "name", compared case-insensitively, reads the picture count
        // instead; e.g. "name" with 4 saved gives newInstance("name", 4, theme).
        int count = displayOption.equalsIgnoreCase("name")
                ? PersistanManager.getNoOfContactNamesOption(this)
                : PersistanManager.getNoOfContactPicsOption(this);
        // -1 means no count has been saved yet, which the display settings show as 1.
        ContactsFragment fragment = ContactsFragment.newInstance(displayOption, count != -1 ? count : 1,
                PersistanManager.getContactsTheme(this));
        fragment.setTTSHandler(this);
        // replace, not add, so each resume swaps out the previous fragment instead of stacking a
        // new one on top of it.
        getSupportFragmentManager().beginTransaction().replace(R.id.contacts_container, fragment).commit();
    }

    @Override
    public void HandleCall(final Contact contact) {
        // ACTION_CALL needs CALL_PHONE; without it this tap only asks for the permission and
        // places no call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION_REQUEST);
            return;
        }
        if (isVibrationEnabled) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(100);
        }
        if (isTTSEnabled) {
            speak(contact.getFname());
        }
        if (isLSEnabled) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(true);
        }
        // The feedback steps above all run before the call starts; a phone of "5550101" gives the
        // URI "tel:5550101".
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contact.getPhone())));
    }

    /**
     * The engine is made on the first use; the first text is spoken once it has started.
     */
    private void speak(final String text) {
        if (tts != null) {
            // QUEUE_FLUSH drops any text still queued, so a new tap replaces a name that has not
            // finished speaking.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            return;
        }
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On any status but SUCCESS nothing is spoken; tts stays set, so later calls go
                // straight to tts.speak.
                if (status == TextToSpeech.SUCCESS)
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // tts is null when nothing was ever spoken, so there is no engine to release.
        if (tts != null)
            tts.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_contacts:
                startActivity(new Intent(this, EditContactsActivity.class));
                return true;
            case R.id.menu_display_settings:
                startActivity(new Intent(this, DisplaySettingsActivity.class));
                return true;
            case R.id.menu_system_settings:
                startActivity(new Intent(this, OptionsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
