/*
 * Shows and edits how contacts are displayed: picture or name mode, how many contacts appear, and
 * a colour theme that only name mode allows choosing. initUI loads the four saved values from
 * PersistanManager into fields and renders them. After that, onClick or a dialog callback changes
 * a field, refreshes its label and calls saveChanges, so every edit is persisted at once. The
 * count and theme pickers are AlertDialogs holding a RecyclerView whose adapter calls back into
 * onHandleOption or onHandleTheme, and one flag per dialog keeps a second copy from opening. In
 * the welcome flow the save button reads as a next step and forwards to EditContactsActivity.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltaria.eazy.SeniorEasyLauncher.Adapters.ContactsDisplayOptionsAdapter;
import com.eltaria.eazy.SeniorEasyLauncher.Adapters.ThemesOptionsAdapter;
import com.eltaria.eazy.SeniorEasyLauncher.Listeners.ContactDisplayOptionHandler;
import com.eltaria.eazy.SeniorEasyLauncher.Model.ContactDisplayOption;
import com.eltaria.eazy.SeniorEasyLauncher.Model.Theme;
import com.eltaria.eazy.SeniorEasyLauncher.R;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;
import com.eltaria.eazy.SeniorEasyLauncher.helper.ThemeManager;

import java.util.ArrayList;

public class DisplaySettingsActivity extends BaseActivity implements View.OnClickListener, ContactDisplayOptionHandler {


    private RelativeLayout nameOptionCard, noOfContactsOptionCard,picOptionCard, themeSelectionCard;
    private ImageButton noOfContactsBtn, themeSelectionBtn, nameSelectionBtn, picSelectionBtn;
    private AppCompatButton saveButton;
    /**
     * Mode is compared to "name" and "picture" ignoring case, and any value other than "name"
     * takes the picture branch everywhere. The theme field holds the resolved label that
     * selectedTheme shows.
     */
    private String selectedContactDisplayOption = "", selectedContactsTheme = "";
    /**
     * Each mode keeps its own count, so switching modes brings back that mode's count. -1 means no
     * count is chosen, and whenever a mode's count is displayed, -1 is replaced by 1. initUI
     * overwrites both from preferences.
     */
    private Integer selectedNoOfContactsValue_PICS, selectedNoOfContactsValue_NAMES = selectedNoOfContactsValue_PICS = -1 ;
    private TextView selectedNo, selectedTheme;
    private AlertDialog ContactOptionsalertDialog,  ThemeOptionsAlertDialog ;
    /**
     * The dialog flags are set when a picker opens and cleared on dismissal, so a double tap
     * cannot stack a second dialog.
     */
    private Boolean isContactOptionsDialogShown = false,isThemeDialogShown = false, isWelcome = false;


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_settings);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        TextView toolbarTitleTv = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTv.setText(getString(R.string.display_settings_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.abc_ic_ab_back_material, null);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // True only when the setup flow passes this extra. It decides the save button's role in
        // initUI and whether saving moves on to the next step.
        isWelcome = getIntent().getBooleanExtra("isWelcome", false);
        initUI();

    }

    private void initUI() {
        nameOptionCard =   findViewById(R.id.name_option_card);
        noOfContactsBtn = findViewById(R.id.no_of_contacts_selection);
        themeSelectionBtn = findViewById(R.id.theme_selection);
        picOptionCard = findViewById(R.id.pic_option_card);
        noOfContactsOptionCard = findViewById(R.id.no_of_contacts_selection_card);
        themeSelectionCard = findViewById(R.id.theme_selection_card);
        nameSelectionBtn = findViewById(R.id.name_option_radio_btn);
        picSelectionBtn = findViewById(R.id.pic_option_radio_btn);
        selectedNo = findViewById(R.id.selected_no);
        selectedTheme = findViewById(R.id.selected_theme);
        saveButton = findViewById(R.id.save_settings_btn);


        // Click Listeners
        picOptionCard.setOnClickListener(this);
        nameOptionCard.setOnClickListener(this);
        themeSelectionCard.setOnClickListener(this);
        noOfContactsOptionCard.setOnClickListener(this);

        nameSelectionBtn.setOnClickListener(this);
        picSelectionBtn.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        themeSelectionBtn.setOnClickListener(this);
        noOfContactsBtn.setOnClickListener(this);

        // Load Preferences
        selectedContactDisplayOption = PersistanManager.getContactDisplayOption(this);
        selectedNoOfContactsValue_PICS = PersistanManager.getNoOfContactPicsOption(this);
        selectedNoOfContactsValue_NAMES = PersistanManager.getNoOfContactNamesOption(this);
        selectedContactsTheme = PersistanManager.getContactsTheme(this);


        // The mode is applied first because it decides which of the two counts the label shows and
        // whether the theme label is greyed.
        setcontactsDisplayOptionValue(selectedContactDisplayOption);
        initNoOfContactsDisplayValue();
        setContactsThemeValue(selectedContactsTheme);

        // Outside the welcome flow the button is hidden, because saveChanges already persists
        // every change as it is made.
        if (isWelcome)
            saveButton.setText(getString(R.string.next_step_lbl));
        else
            saveButton.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // A mode card switches the mode, which also swaps the visible radio indicator and the
            // count label, then saves straight away.
            case R.id.pic_option_card:
                selectedContactDisplayOption = "picture";
                setcontactsDisplayOptionValue(selectedContactDisplayOption);
                saveChanges();
                break;

            case R.id.name_option_card:
                selectedContactDisplayOption = "name";
                setcontactsDisplayOptionValue(selectedContactDisplayOption);
                saveChanges();
                break;

            case R.id.no_of_contacts_selection:
            case R.id.no_of_contacts_selection_card:

                // Returning skips the rest of onClick. The flag is cleared by the dismiss listener
                // or by onHandleOption.
                if (isContactOptionsDialogShown)
                    return;

                isContactOptionsDialogShown = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(DisplaySettingsActivity.this);
                LayoutInflater inflater = LayoutInflater.from(DisplaySettingsActivity.this);
                View dialogView = inflater.inflate(R.layout.custom_dialog, null);
                builder.setView(dialogView);
                RecyclerView myRecyclerView = dialogView.findViewById(R.id.my_recycler_view);
                // The offered counts depend on the current mode. Passing this activity as the
                // handler lets a tapped row reach onHandleOption.
                ContactsDisplayOptionsAdapter adapter = new ContactsDisplayOptionsAdapter(getContactsDisplayOptions(), DisplaySettingsActivity.this, this);
                myRecyclerView.setHasFixedSize(true);
                myRecyclerView.setAdapter(adapter);
                myRecyclerView.setLayoutManager(new LinearLayoutManager(DisplaySettingsActivity.this));
                // show() builds and displays the dialog. The reference is kept so that
                // onHandleOption can dismiss it.
                ContactOptionsalertDialog = builder.show();
                ContactOptionsalertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isContactOptionsDialogShown = false;
                    }
                });

                break;

            case R.id.theme_selection:
            case R.id.theme_selection_card:

                if (isThemeDialogShown)
                    return;

                // Theme choice is refused in picture mode with a toast. Because break comes before
                // the flag is set, a later tap can open the picker after switching to name mode.
                if (selectedContactDisplayOption.equalsIgnoreCase("picture")) {
                    Toast.makeText(DisplaySettingsActivity.this, getString(R.string.theme_selection_not_allowed_msg), Toast.LENGTH_SHORT).show();
                    break;
                }

                isThemeDialogShown = true;
                AlertDialog.Builder b = new AlertDialog.Builder(DisplaySettingsActivity.this);
                LayoutInflater inflater2 = LayoutInflater.from(DisplaySettingsActivity.this);
                View dialogView2 = inflater2.inflate(R.layout.custom_dialog, null);
                b.setView(dialogView2);
                RecyclerView myRecyclerView2 = dialogView2.findViewById(R.id.my_recycler_view);
                // Passing this activity as the handler lets a tapped theme reach onHandleTheme.
                ThemesOptionsAdapter adapter2 = new ThemesOptionsAdapter(getContactsThemeOptions(), DisplaySettingsActivity.this, this);
                myRecyclerView2.setHasFixedSize(true);
                myRecyclerView2.setAdapter(adapter2);
                myRecyclerView2.setLayoutManager(new LinearLayoutManager(DisplaySettingsActivity.this));
                ThemeOptionsAlertDialog = b.show();
                ThemeOptionsAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isThemeDialogShown = false;

                    }
                });

                break;

            // This button is visible only in the welcome flow. It writes the same four values as
            // saveChanges before moving on.
            case R.id.save_settings_btn:


                //Save changes in preferences ,  theme will always be save even if it is not shown .
                PersistanManager.saveContactDisplayOption(DisplaySettingsActivity.this, selectedContactDisplayOption);
                PersistanManager.saveNoOfContactPicsOption(DisplaySettingsActivity.this, selectedNoOfContactsValue_PICS);
                PersistanManager.saveNoOfContactNamesOption(DisplaySettingsActivity.this, selectedNoOfContactsValue_NAMES);
                PersistanManager.saveContactsTheme(DisplaySettingsActivity.this, selectedContactsTheme);


                // Only the welcome flow continues. EditContactsActivity receives the same extra so
                // it shows its own next-step button, and this activity stays on the back stack.
                if (isWelcome) {
                    Intent launchEditContacts = new Intent(this, EditContactsActivity.class);
                    launchEditContacts.putExtra("isWelcome", true);
                    startActivity(launchEditContacts);
                }

                break;

        }
    }

    /**
     * Called by ContactsDisplayOptionsAdapter with the chosen count. The flag is cleared here as
     * well as in the dismiss listener, so it is already false before that listener runs.
     */
    @Override
    public void onHandleOption(Integer number) {
        setNoOfContactsDisplayValue(number);
        ContactOptionsalertDialog.dismiss();
        isContactOptionsDialogShown = false;
        saveChanges();
    }

    /**
     * The title goes through setContactsThemeValue, so the stored value is what
     * ThemeManager.getColorPreference returns for that title, with the black/white label as the
     * fallback.
     */
    @Override
    public void onHandleTheme(Theme theme) {
        setContactsThemeValue(theme.getTitle());
        ThemeOptionsAlertDialog.dismiss();
        isThemeDialogShown = false;
        saveChanges();

    }

    /**
     * Builds the count choices for the current mode: name mode offers 1, 2, 3, 4, 6, 8 and 12,
     * picture mode only 1, 2, 4 and 6. The last argument flags the row equal to the current count.
     * For example, a name count of 6 flags only the fifth row, while -1 or any unlisted count
     * flags none.
     */
    private ArrayList<ContactDisplayOption> getContactsDisplayOptions() {

        ArrayList<ContactDisplayOption> list = new ArrayList<>();

        if (selectedContactDisplayOption.equalsIgnoreCase("name")) {
            list.add(new ContactDisplayOption(1, false, selectedNoOfContactsValue_NAMES == 1));
            list.add(new ContactDisplayOption(2, false, selectedNoOfContactsValue_NAMES == 2));
            list.add(new ContactDisplayOption(3, true, selectedNoOfContactsValue_NAMES == 3));
            list.add(new ContactDisplayOption(4, true, selectedNoOfContactsValue_NAMES == 4));
            list.add(new ContactDisplayOption(6, true, selectedNoOfContactsValue_NAMES == 6));
            list.add(new ContactDisplayOption(8, true, selectedNoOfContactsValue_NAMES == 8));
            list.add(new ContactDisplayOption(12, true, selectedNoOfContactsValue_NAMES == 12));

        } else {


            list.add(new ContactDisplayOption(1, false, selectedNoOfContactsValue_PICS == 1));
            list.add(new ContactDisplayOption(2, false, selectedNoOfContactsValue_PICS == 2));
            list.add(new ContactDisplayOption(4, true, selectedNoOfContactsValue_PICS == 4));
            list.add(new ContactDisplayOption(6, true, selectedNoOfContactsValue_PICS == 6));

        }

        return list;
    }

    /**
     * Seven themes come in a fixed order. A theme is flagged as current when selectedContactsTheme
     * equals, ignoring case, what ThemeManager.getColorPreference returns for that theme's key.
     * This is the same mapping setContactsThemeValue uses when storing a theme.
     */
    private ArrayList<Theme> getContactsThemeOptions() {

        ArrayList<Theme> themes = new ArrayList<>();
        themes.add(new Theme(getString(R.string.theme_bw), selectedContactsTheme.equalsIgnoreCase(ThemeManager.getColorPreference(this, "Black/White"))));
        themes.add(new Theme(getString(R.string.theme_wb), selectedContactsTheme.equalsIgnoreCase(ThemeManager.getColorPreference(this, "White/Black"))));
        themes.add(new Theme(getString(R.string.theme_yb), selectedContactsTheme.equalsIgnoreCase(ThemeManager.getColorPreference(this, "Yellow/Black"))));
        themes.add(new Theme(getString(R.string.theme_blw), selectedContactsTheme.equalsIgnoreCase(ThemeManager.getColorPreference(this, "Blue/White"))));
        themes.add(new Theme(getString(R.string.theme_vw), selectedContactsTheme.equalsIgnoreCase(ThemeManager.getColorPreference(this, "Violate/White"))));
        themes.add(new Theme(getString(R.string.theme_gw), selectedContactsTheme.equalsIgnoreCase(ThemeManager.getColorPreference(this, "Green/White"))));
        themes.add(new Theme(getString(R.string.theme_brw), selectedContactsTheme.equalsIgnoreCase(ThemeManager.getColorPreference(this, "Brown/White"))));

        return themes;
    }


    /**
     * Writes only the current mode's count and shows it. -1 becomes 1, so on a first run with no
     * saved count the label shows 1, and that 1 is what saveChanges then persists.
     */
    private void setNoOfContactsDisplayValue(Integer number) {

        if (selectedContactDisplayOption.equalsIgnoreCase("name")) {
            selectedNoOfContactsValue_NAMES = number != -1 ? number : 1;
            selectedNo.setText(selectedNoOfContactsValue_NAMES.toString());
        } else {
            selectedNoOfContactsValue_PICS = number != -1 ? number : 1;
            selectedNo.setText(selectedNoOfContactsValue_PICS.toString());
        }
    }

    /**
     * Applies the same -1 to 1 rule to the current mode's count as loaded from preferences.
     */
    private void initNoOfContactsDisplayValue() {

        if (selectedContactDisplayOption.equalsIgnoreCase("name")) {
            selectedNoOfContactsValue_NAMES = selectedNoOfContactsValue_NAMES != -1 ? selectedNoOfContactsValue_NAMES : 1;
            selectedNo.setText(selectedNoOfContactsValue_NAMES.toString());
        } else {
            selectedNoOfContactsValue_PICS = selectedNoOfContactsValue_PICS != -1 ? selectedNoOfContactsValue_PICS : 1;
            selectedNo.setText(selectedNoOfContactsValue_PICS.toString());
        }
    }

    /**
     * Accepts either a saved preference value or a theme title and resolves it through
     * ThemeManager.getColorPreference. If that lookup returns an empty string, the black/white
     * label is used instead.
     */
    private void setContactsThemeValue(String selectedPreferenceValue) {
        String theme = ThemeManager.getColorPreference(this, selectedPreferenceValue);
        selectedContactsTheme = theme.equals("") ? getString(R.string.theme_bw) : theme;
        selectedTheme.setText(selectedContactsTheme);


    }

    /**
     * Besides storing the mode, this swaps the visible radio indicator, greys the theme label in
     * picture mode (where theme choice is refused) and shows that mode's count.
     */
    private void setcontactsDisplayOptionValue(String option) {

        selectedContactDisplayOption = option;
        if (option.equalsIgnoreCase("name")) {
            picSelectionBtn.setVisibility(View.GONE);
            nameSelectionBtn.setVisibility(View.VISIBLE);
            selectedTheme.setTextColor(getResources().getColor(R.color.black));
            setNoOfContactsDisplayValue(selectedNoOfContactsValue_NAMES);
        } else {
            nameSelectionBtn.setVisibility(View.GONE);
            picSelectionBtn.setVisibility(View.VISIBLE);
            selectedTheme.setTextColor(getResources().getColor(R.color.grey));
            setNoOfContactsDisplayValue(selectedNoOfContactsValue_PICS);

        }
    }

    /**
     * All four fields are written together, not just the one that changed, so a mode switch also
     * persists the count that setNoOfContactsDisplayValue has just normalised.
     */
    private void saveChanges() {

        PersistanManager.saveContactDisplayOption(DisplaySettingsActivity.this, selectedContactDisplayOption);
        PersistanManager.saveNoOfContactPicsOption(DisplaySettingsActivity.this, selectedNoOfContactsValue_PICS);
        PersistanManager.saveNoOfContactNamesOption(DisplaySettingsActivity.this, selectedNoOfContactsValue_NAMES);
        PersistanManager.saveContactsTheme(DisplaySettingsActivity.this, selectedContactsTheme);
    }

}
