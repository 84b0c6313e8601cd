/*
 * Base for the app's activities: gives each screen a context set to the saved or device language,
 * and keeps four settings flags from PersistanManager in fields that subclasses read.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Activities;

import android.content.Context;
import android.content.ContextWrapper;
import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.eazy.SeniorEasyLauncher.helper.CustomContextWrapper;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    protected Boolean isTTSEnabled;
    protected Boolean isVibrationEnabled;
    protected Boolean isLSEnabled;
    protected Boolean isSmsPermissionEnabled;
    protected String lang_code;
    @Override
    protected void attachBaseContext(Context newBase) {

        // A saved language takes priority; if none is saved, the device locale is used and saved
        // back. The flags are read from the wrapped context before super.attachBaseContext.
        lang_code=PersistanManager.getLanguage(newBase);
        if(lang_code.isEmpty())
            lang_code= Locale.getDefault().getLanguage();
        ContextWrapper contextWrapper = CustomContextWrapper.changeLang(newBase, lang_code);
        PersistanManager.saveLanguage(contextWrapper, lang_code);
        isTTSEnabled = PersistanManager.isVocalizationEnabled(contextWrapper);
        isVibrationEnabled=PersistanManager.isVibrationEnabled(contextWrapper);
        isLSEnabled=PersistanManager.isLSEnabled(contextWrapper);
        isSmsPermissionEnabled=PersistanManager.isSMSEnabled(contextWrapper);

        super.attachBaseContext(contextWrapper);

    }

    /**
     * Re-reads the flags on return from the stopped state, so changes made on another screen take
     * effect here.
     */
    @Override
    protected void onRestart() {
        isTTSEnabled = PersistanManager.isVocalizationEnabled(BaseActivity.this);
        isVibrationEnabled=PersistanManager.isVibrationEnabled(this);
        isLSEnabled = PersistanManager.isLSEnabled(this);
        isSmsPermissionEnabled=PersistanManager.isSMSEnabled(this);
        super.onRestart();
    }
}
