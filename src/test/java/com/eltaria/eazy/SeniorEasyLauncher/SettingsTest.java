/*
 * Walks the setup flow and the settings screens. It covers the chain of screens from
 * WelcomeActivity to the home, and the display settings dialogs for count and theme, with the
 * choices locked in picture mode. It also covers the switches in OptionsActivity, switching the
 * app to French, the promo's store link and the components an app needs to be offered as default
 * SMS app. Dialog rows are read and tapped through dialogRows and clickDialogRow, and next starts
 * each screen from the Intent the previous one sent. Outcomes are checked in PersistanManager,
 * toasts and started Intents.
 */
package com.eltaria.eazy.SeniorEasyLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.eazy.SeniorEasyLauncher.Activities.DisplaySettingsActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.EditContactsActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.LastStepActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.MainActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.OptionsActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.PromoActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.WelcomeActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Model.Contact;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every test runs on a 900dp-tall screen; dialogRows and clickDialogRow see only the rows laid out
 * as RecyclerView children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs main-thread work queued within the next 100ms, layout passes included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View withText(Activity activity, int stringId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(stringId), View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view whose text contains the string; throws when none does.
        return found.get(0);
    }

    /** Starts the screen that the activity opened last, as the system would, with its Intent. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // When nothing was started the Intent is null and the next line fails with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built with the started Intent, so its extras and flags reach the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The rows of the dialog on screen: each row's label, with "*" after the checked one. */
    private static String dialogRows(int labelId) {
        // Lays out the dialog first so its rows exist as children; e.g. a count dialog with 1
        // checked gives "1* 2 3 4 6 8 12".
        idle();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.my_recycler_view);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            text.append(((TextView) row.findViewById(labelId)).getText())
                    .append(row.findViewById(R.id.selected_icon).getVisibility() == View.VISIBLE ? "* " : " ");
        }
        return text.toString().trim();
    }

    private static void clickDialogRow(int index) {
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.my_recycler_view);
        // index is a child index among the laid-out rows; the idle runs the work the tap queues.
        rows.getChildAt(index).performClick();
        idle();
    }

    @Test
    public void setupFlowRunsFromWelcomeToTheHomeScreen() {
        // AsyncTask work runs inline on the caller's thread for the whole flow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        withText(welcome, R.string.start_lbl).performClick();

        DisplaySettingsActivity display = next(welcome, DisplaySettingsActivity.class);
        TextView save = display.findViewById(R.id.save_settings_btn);
        // Inside the setup flow the save button is labelled as the next step.
        assertEquals(display.getString(R.string.next_step_lbl), save.getText().toString());
        save.performClick();

        Activity contacts = next(display, EditContactsActivity.class);
        contacts.findViewById(R.id.setting_or_next_btn).performClick();

        OptionsActivity options = next(contacts, OptionsActivity.class);
        // In the flow, the options screen shows a next button and hides the language choice.
        assertEquals(View.VISIBLE, options.findViewById(R.id.next_btn).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.lang_selection_card).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.lang_lbl).getVisibility());
        options.findViewById(R.id.next_btn).performClick();

        PromoActivity promo = next(options, PromoActivity.class);
        withText(promo, R.string.continue_lbl).performClick();
        Activity last = next(promo, LastStepActivity.class);
        // Still a first launch until the last step's start button is tapped.
        assertTrue(PersistanManager.isFirstLaunch(app));
        withText(last, R.string.start_lbl).performClick();

        // That tap ends the welcome steps and opens the home, which stays open.
        assertFalse(PersistanManager.isFirstLaunch(app));
        MainActivity home = next(last, MainActivity.class);
        assertFalse(home.isFinishing());
    }

    @Test
    public void displaySettingsSaveEachChange() {
        DisplaySettingsActivity activity = Robolectric.buildActivity(DisplaySettingsActivity.class).setup().get();
        // Defaults with nothing saved: picture mode, count 1, theme Black/White, and no save
        // button outside the flow.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pic_option_radio_btn).getVisibility());
        assertEquals("1", ((TextView) activity.findViewById(R.id.selected_no)).getText().toString());
        assertEquals("Black/White", ((TextView) activity.findViewById(R.id.selected_theme)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.save_settings_btn).getVisibility());

        activity.findViewById(R.id.name_option_card).performClick();
        // Tapping the name card saves "name" at once, without any save button.
        assertEquals("name", PersistanManager.getContactDisplayOption(app));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.name_option_radio_btn).getVisibility());

        activity.findViewById(R.id.no_of_contacts_selection_card).performClick();
        // Name mode offers seven counts, with 1 checked.
        assertEquals("1* 2 3 4 6 8 12", dialogRows(R.id.option_lbl));
        // A tap while the rows are re-laid out is ignored.
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.my_recycler_view);
        rows.getAdapter().notifyDataSetChanged();
        rows.getChildAt(1).performClick();
        assertEquals(1, PersistanManager.getNoOfContactNamesOption(app));
        // After the idle, the same row, "2", saves and shows on the screen.
        idle();
        clickDialogRow(1);
        assertEquals(2, PersistanManager.getNoOfContactNamesOption(app));
        assertEquals("2", ((TextView) activity.findViewById(R.id.selected_no)).getText().toString());

        activity.findViewById(R.id.theme_selection).performClick();
        assertEquals("Black/White* White/Black Yellow/Black Blue/White Violate/White Green/White Brown/White",
                dialogRows(R.id.name_lbl));
        // Counting from Black/White at 0, row 5 is Green/White.
        clickDialogRow(5);
        assertEquals("Green/White", PersistanManager.getContactsTheme(app));
    }

    @Test
    public void lockedCountAndThemeInPictureModeOnlyShowToasts() {
        // Picture mode is the default, so this saved count of 2 is the one the dialog checks.
        PersistanManager.saveNoOfContactPicsOption(app, 2);
        DisplaySettingsActivity activity = Robolectric.buildActivity(DisplaySettingsActivity.class).setup().get();

        activity.findViewById(R.id.no_of_contacts_selection).performClick();
        // Picture mode offers four counts; row 2 is "4".
        assertEquals("1 2* 4 6", dialogRows(R.id.option_lbl));
        clickDialogRow(2);
        // The locked count only shows the promo toast; the saved count stays 2 and the dialog
        // stays open for another choice.
        assertEquals(activity.getString(R.string.promo_msg_text), ShadowToast.getTextOfLatestToast());
        assertEquals(2, PersistanManager.getNoOfContactPicsOption(app));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.theme_selection_card).performClick();
        idle();
        // Theme choice is refused in picture mode with a toast, and no dialog is left showing.
        assertEquals(activity.getString(R.string.theme_selection_not_allowed_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void systemSettingsSwitchesSave() {
        OptionsActivity activity = Robolectric.buildActivity(OptionsActivity.class).setup().get();

        activity.findViewById(R.id.vibration_switch).performClick();
        assertTrue(PersistanManager.isVibrationEnabled(app));
        // Turning vibration on saves it, and the phone is expected to vibrate.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        activity.findViewById(R.id.loud_speaker_switch).performClick();
        assertTrue(PersistanManager.isLSEnabled(app));

        Switch sms = activity.findViewById(R.id.sms_switch);
        // SMS starts checked with nothing saved.
        assertTrue(sms.isChecked());
        sms.performClick();
        assertFalse(PersistanManager.isSMSEnabled(app));
        // Turning SMS off saves false and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        sms.performClick();
        assertTrue(PersistanManager.isSMSEnabled(app));
        // Turning it back on asks Android to make this package the default SMS app.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, ask.getAction());
        assertEquals(app.getPackageName(), ask.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
    }

    @Test
    public void vocalizationCardShowsPromoAndKeepsItsState() {
        OptionsActivity activity = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        // Tapping the vocalization label only shows the promo; the switch and the saved state stay
        // off.
        activity.findViewById(R.id.vocalization_pref_lbl).performClick();

        assertEquals(activity.getString(R.string.promo_msg_text), ShadowToast.getTextOfLatestToast());
        assertFalse(((Switch) activity.findViewById(R.id.vocalization_switch)).isChecked());
        assertFalse(PersistanManager.isVocalizationEnabled(app));
    }

    @Test
    public void frenchRestartsTheAppInFrenchAndKeepsTheTheme() {
        // Seeds a finished setup with one name in Yellow/Black, so the restarted home has
        // something themed to show.
        PersistanManager.finishWelcomeSteps(app, false);
        PersistanManager.saveContacts(app, new ArrayList<>(Arrays.asList(new Contact("Anna", "Smith", "1", ""))));
        PersistanManager.saveContactDisplayOption(app, "name");
        PersistanManager.saveNoOfContactNamesOption(app, 1);
        PersistanManager.saveContactsTheme(app, "Yellow/Black");
        OptionsActivity activity = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        assertEquals("System settings", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        activity.findViewById(R.id.lang_selection_card).performClick();
        // English is checked; row 1 is Français.
        assertEquals("English* Français", dialogRows(R.id.name_lbl));
        clickDialogRow(1);
        assertEquals("fr", PersistanManager.getLanguage(app));
        // Picking French saves "fr", finishes the options screen and starts MainActivity.
        assertTrue(activity.isFinishing());
        MainActivity home = next(activity, MainActivity.class);

        TextView name = home.findViewById(R.id.contact_name_1);
        // The theme survives the language switch.
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.bright_yellow), PorterDuff.Mode.SRC_ATOP),
                name.getBackground().getColorFilter());
        // A new OptionsActivity shows French text and the chosen language.
        OptionsActivity french = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        assertEquals("Réglages du système", ((TextView) french.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Français", ((TextView) french.findViewById(R.id.lang_selection_lbl)).getText().toString());
    }

    @Test
    public void promoPlayOpensTheStoreListing() {
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class).setup().get();
        withText(promo, R.string.play_lbl).performClick();

        Intent store = shadowOf(promo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store listing is expected as a market: URI.
        assertEquals("market", store.getData().getScheme());
    }

    private String receiver(Intent intent) {
        // Name of the first receiver matching the Intent; throws when none matches.
        return app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
    }

    @Test
    public void defaultSmsAppPartsResolve() {
        PackageManager pm = app.getPackageManager();
        // Android offers an app as default SMS app only when it declares an SMS_DELIVER receiver,
        // a WAP_PUSH_DELIVER receiver for MMS, a RESPOND_VIA_MESSAGE service and a SENDTO activity
        // for smsto. Each must resolve to this package's class.
        assertEquals(GenericReceiver.class.getName(), receiver(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)));
        assertEquals(GenericReceiver2.class.getName(), receiver(new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION)
                .setType("application/vnd.wap.mms-message")));
        assertEquals(HeadlessSmsSendService.class.getName(), pm.queryIntentServices(
                new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:5550100")), 0).get(0).serviceInfo.name);
        assertEquals(ComposeSmsActivity.class.getName(), pm.queryIntentActivities(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550100")), 0).get(0).activityInfo.name);
    }
}
