/*
 * Runs the system settings screen. It sets up a toolbar with a white back arrow, switches for
 * vibration, loudspeaker and SMS, a locked vocalization card and a language picker. initUI sets
 * each switch from PersistanManager and saves any change back through it. Tapping the language
 * label, card or button opens a dialog listing languages through a LangOptionsAdapter, which calls
 * back onHandleLanguageOption to save the code and relaunch the app. With the "isWelcome" extra,
 * the language controls are hidden and a next button leads to PromoActivity.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Telephony;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.eltaria.eazy.SeniorEasyLauncher.Adapters.LangOptionsAdapter;
import com.eltaria.eazy.SeniorEasyLauncher.Listeners.LanguageOptionHandler;
import com.eltaria.eazy.SeniorEasyLauncher.R;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;

import java.util.ArrayList;
import java.util.List;

public class OptionsActivity extends BaseActivity  implements  View.OnClickListener, LanguageOptionHandler{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(getString(R.string.system_settings_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The stock back arrow is tinted white with SRC_ATOP and then installed as the up
        // indicator in place of the default one.
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(),  R.drawable.abc_ic_ab_back_material, null);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // initUI must run after setContentView, because every view it looks up lives in
        // activity_options.
        initUI();
    }

    private AlertDialog langOptionsDialog;
    private Switch lsButton, vibratorButton, vocalizationButton, smsButton;
    private RelativeLayout vocalizationCard;
    private Boolean isWelcome = false;
    private TextView langLable, selectedLanguage;
    private RelativeLayout langSelectionCard;
    private ImageButton langSelectionBtn;

    private void initUI() {
        selectedLanguage = findViewById(R.id.lang_selection_lbl);
        langLable = findViewById(R.id.lang_lbl);
        langSelectionCard = findViewById(R.id.lang_selection_card);
        langSelectionBtn = findViewById(R.id.lang_selection_btn);
        vocalizationCard = findViewById(R.id.vocalization_pref_lbl);
        selectedLanguage.setOnClickListener(this);
        langSelectionBtn.setOnClickListener(this);
        langSelectionCard.setOnClickListener(this);
        vibratorButton = findViewById(R.id.vibration_switch);
        vocalizationButton = findViewById(R.id.vocalization_switch);
        lsButton = findViewById(R.id.loud_speaker_switch);
        smsButton = findViewById(R.id.sms_switch);

        boolean vibrationState = PersistanManager.isVibrationEnabled(this);
        // setChecked runs before the listener is attached, so loading the stored state neither
        // vibrates nor writes the value back.
        vibratorButton.setChecked(vibrationState);
        vibratorButton.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Every toggle gives a 100 ms buzz as feedback, whether the switch was
                        // turned on or off, before the new state is stored.
                        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        v.vibrate(100);
                        PersistanManager.setVibrationState(OptionsActivity.this, isChecked);
                    }
                });

        boolean vocalisationState = PersistanManager.isVocalizationEnabled(this);
        // The vocalization switch only shows the stored value, and a tap on its card shows the
        // promo message instead of changing anything.
        vocalizationButton.setChecked(vocalisationState);
        vocalizationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(OptionsActivity.this,
                        getString(R.string.promo_msg_text), Toast.LENGTH_SHORT).show();
            }
        });


        lsButton.setChecked(PersistanManager.isLSEnabled(this));
        lsButton.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        PersistanManager.setLSState(OptionsActivity.this, isChecked);
                    }
                });

        smsButton.setChecked(PersistanManager.isSMSEnabled(this));
        smsButton.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        PersistanManager.setSMSState(OptionsActivity.this, isChecked);
                        // The new state is saved first either way. Only turning SMS on goes on to
                        // ask the system to make this app the default SMS app.
                        if(isChecked){
                            requestSmsPermission();
                        }
                    }
                });

        String s_language = PersistanManager.getLanguage(this);
        String current_lang = "";
        // Any stored code other than "en" or empty counts as French. For example, "fr" shows
        // "Français", while "" and "en" show "English".
        if(!s_language.equals("en") && !s_language.isEmpty()){
            current_lang = "Français";
        }else {
            current_lang = "English";
        }
        selectedLanguage.setText(current_lang);

        AppCompatButton nextBtn = findViewById(R.id.next_btn);
        // The flag defaults to false, so opening the screen without the extra keeps the language
        // controls visible and the next button as the layout has it.
        isWelcome = getIntent().getBooleanExtra("isWelcome", false);

        if(isWelcome){
            nextBtn.setVisibility(View.VISIBLE);
            langSelectionCard.setVisibility(View.GONE);
            langLable.setVisibility(View.GONE);
        }
    }
    /**
     * This flag stops repeated taps on the three language views from stacking dialogs. Only the
     * dialog's dismiss listener clears it.
     */
    private Boolean isLanguageDialogShown = false;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lang_selection_lbl:
            case R.id.lang_selection_card:
            case R.id.lang_selection_btn:
                if(isLanguageDialogShown){
                    return;
                }
                isLanguageDialogShown = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(OptionsActivity.this);
                View v = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
                builder.setView(v);
                RecyclerView recyclerView = v.findViewById(R.id.my_recycler_view);
                // This activity is passed as both the handler and the context, so a tapped row
                // comes back to onHandleLanguageOption.
                LangOptionsAdapter adapter = new LangOptionsAdapter(getLanguageOptions(), this, this);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                // builder.show() creates and displays the dialog. Keeping it lets
                // onHandleLanguageOption dismiss it after a choice.
                langOptionsDialog = builder.show();
                langOptionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isLanguageDialogShown = false;
                    }
                });
                break;
        }
    }

    /**
     * These labels must match the ones LangOptionsAdapter maps from the stored code, or no row
     * will show as selected.
     */
    public List<String> getLanguageOptions(){
        List<String> options = new ArrayList<>();
        options.add("English");
        options.add("Français");
        return options;
    }

    @Override
    public void onHandleLanguageOption(String lang){
            // Any label other than "english" (ignoring case) maps to "fr". For example, "Français"
            // becomes "fr".
            String selectedlang = lang.equalsIgnoreCase("english")?"en":"fr";
            PersistanManager.saveLanguage(this, selectedlang);
            langOptionsDialog.dismiss();

            // The launch intent is taken before finishAffinity closes this activity and every
            // activity below it in the task. The app is then started again from its launch
            // activity, so each screen is rebuilt after the language is saved.
            Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());

            finishAffinity();
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
            finish();
    }




    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    /**
     * The View parameter matches the signature that a layout's android:onClick attribute needs.
     */
    public void goToNextStep(View view) {
        Intent i = new Intent(this, PromoActivity.class);
        startActivity(i);
    }

    private void requestSmsPermission() {
        // ask the user to make this app the default SMS app if it is not already
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !getApplicationContext().getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(getApplicationContext()))) {
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getApplicationContext().getPackageName());
            startActivity(intent);
    }

    }

}
