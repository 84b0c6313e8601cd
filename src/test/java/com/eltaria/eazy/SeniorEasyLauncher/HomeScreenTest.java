/*
 * Checks MainActivity as a user meets it. It covers the first launch handing over to
 * WelcomeActivity, names and pictures laid out per the saved display option and theme, and a tap
 * placing a call with the feedback the settings turn on. It also covers the permission request
 * when calling is not allowed and the menu leading to the settings screens. State is seeded
 * through PersistanManager before launch, since MainActivity reads it in onResume. Calls are read
 * back as started ACTION_CALL Intents.
 */
package com.eltaria.eazy.SeniorEasyLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.eazy.SeniorEasyLauncher.Activities.DisplaySettingsActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.EditContactsActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.MainActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.OptionsActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.WelcomeActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Model.Contact;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> launch() {
        // Starts MainActivity with the package's launcher Intent and runs it through setup, which
        // carries it through onResume.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /** Three saved contacts, the setup finished, the names shown four to a screen in this theme. */
    private void saveNamesHome(String theme) {
        PersistanManager.saveContacts(app, new ArrayList<>(Arrays.asList(
                new Contact("Anna", "Smith", "5550100", ""),
                new Contact("Bob", "Jones", "5550101", ""),
                new Contact("Carl", "Brown", "5550102", ""))));
        PersistanManager.finishWelcomeSteps(app, false);
        PersistanManager.saveContactDisplayOption(app, "name");
        PersistanManager.saveNoOfContactNamesOption(app, 4);
        PersistanManager.saveContactsTheme(app, theme);
    }

    private MainActivity namesHome(String theme) {
        saveNamesHome(theme);
        return launch().get();
    }

    private String calledNumber(MainActivity activity) {
        // Consumes one started Intent and returns its data, e.g. "tel:5550101"; fails unless that
        // Intent is a call.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().toString();
    }

    @Test
    public void startShowsWelcomeFirstThenHome() {
        // Nothing saved yet counts as a first launch: WelcomeActivity is started and the home
        // finishes.
        MainActivity first = launch().get();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        PersistanManager.finishWelcomeSteps(app, false);
        MainActivity home = launch().get();
        assertFalse(home.isFinishing());
        // With no display option saved, the home is expected to use the picture layout with
        // contact_dp.
        assertTrue(home.findViewById(R.id.contact_dp) instanceof ImageView);
    }

    @Test
    public void homeShowsNamesAndTapCallsThatNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity home = namesHome("Yellow/Black");

        TextView second = home.findViewById(R.id.contact_name_2);
        // Names are expected in upper case, so Bob's slot reads "BOB".
        assertEquals("BOB", second.getText().toString());
        // Three contacts in a four-name layout: the third slot shows and the fourth is hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.contact_name_3).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.contact_name_4).getVisibility());

        second.performClick();
        assertEquals("tel:5550101", calledNumber(home));
        // Vibration, loudspeaker and vocalization are off unless the settings turn them on.
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertFalse(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void themeTintsLabelsButWhiteBlackGetsTheBorderedShape() {
        TextView tinted = namesHome("Yellow/Black").findViewById(R.id.contact_name_1);
        int yellow = app.getColor(R.color.bright_yellow);
        // Yellow/Black tints the label background with bright_yellow in SRC_ATOP mode and sets
        // black text.
        assertEquals(new PorterDuffColorFilter(yellow, PorterDuff.Mode.SRC_ATOP),
                tinted.getBackground().getColorFilter());
        assertEquals(app.getColor(R.color.black), tinted.getCurrentTextColor());

        PersistanManager.saveContactsTheme(app, "White/Black");
        // A second launch reads the changed theme; White/Black uses the bordered drawable and no
        // tint.
        TextView bordered = launch().get().findViewById(R.id.contact_name_1);
        assertEquals(R.drawable.rounded_shape_with_border,
                shadowOf(bordered.getBackground()).getCreatedFromResId());
        assertNull(bordered.getBackground().getColorFilter());
    }

    @Test
    public void pictureModeShowsPicturesWithPlaceholderAndCalls() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        saveNamesHome("");
        // Seeds the three contacts, then switches the same setup to six pictures.
        PersistanManager.saveContactDisplayOption(app, "picture");
        PersistanManager.saveNoOfContactPicsOption(app, 6);
        MainActivity home = launch().get();

        ImageView third = home.findViewById(R.id.contact_dp3);
        // Every contact's dp is empty, so the third slot shows the placeholder drawable.
        assertEquals(R.drawable.dp_placeholder, shadowOf(third.getDrawable()).getCreatedFromResId());
        assertTrue(home.findViewById(R.id.contact_dp6) instanceof ImageView);
        // Slot four exists in the six-slot layout but has no contact, so it gets no click
        // listener.
        assertFalse(home.findViewById(R.id.contact_dp4).hasOnClickListeners());

        third.performClick();
        // The third picture calls Carl's number.
        assertEquals("tel:5550102", calledNumber(home));

        // Three pictures share the four-slot layout; the first three slots are filled.
        PersistanManager.saveNoOfContactPicsOption(app, 3);
        MainActivity three = launch().get();
        assertTrue(three.findViewById(R.id.contact_dp3).hasOnClickListeners());
        assertFalse(three.findViewById(R.id.contact_dp4).hasOnClickListeners());
    }

    @Test
    public void emptyListLeavesNothingToTap() {
        PersistanManager.finishWelcomeSteps(app, false);
        PersistanManager.saveContactDisplayOption(app, "name");
        PersistanManager.saveNoOfContactNamesOption(app, 2);
        MainActivity home = launch().get();
        // With no contacts saved, the first slot is hidden and not clickable.
        assertEquals(View.GONE, home.findViewById(R.id.contact_name_1).getVisibility());
        assertFalse(home.findViewById(R.id.contact_name_1).hasOnClickListeners());
    }

    @Test
    public void callWithoutPermissionAsksForItAndPlacesNoCall() {
        MainActivity home = namesHome("Blue/White");
        // CALL_PHONE was never granted in this test.
        home.findViewById(R.id.contact_name_1).performClick();

        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        // Drains every started Intent; none may be a call.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; )
            assertFalse(Intent.ACTION_CALL.equals(started.getAction()));
    }

    @Test
    public void callVibratesSpeaksAndTurnsSpeakerOnAsSet() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // All three feedback settings are saved on before the home launches.
        PersistanManager.setVibrationState(app, true);
        PersistanManager.setLSState(app, true);
        PersistanManager.setVocalizationState(app, true);
        MainActivity home = namesHome("Green/White");
        home.findViewById(R.id.contact_name_1).performClick();

        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine is created on the tap; the test fires onInit with SUCCESS itself, and that is
        // when speak() says the first text.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The spoken text is the first name as saved, not upper-cased.
        assertEquals("Anna", shadowOf(tts).getLastSpokenText());
        assertEquals("tel:5550100", calledNumber(home));
    }

    @Test
    public void menuOpensTheSettingsAndChangesShowOnReturn() {
        saveNamesHome("Brown/White");
        ActivityController<MainActivity> controller = launch();
        MainActivity home = controller.get();

        // Each menu item starts its own screen; the three Intents are read back one by one.
        shadowOf(home).clickMenuItem(R.id.menu_contacts);
        assertEquals(EditContactsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.menu_display_settings);
        assertEquals(DisplaySettingsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.menu_system_settings);
        assertEquals(OptionsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Settings change while the home is stopped; resuming must rebuild the contacts with them.
        controller.pause().stop();
        PersistanManager.saveContactDisplayOption(app, "picture");
        PersistanManager.saveNoOfContactPicsOption(app, 2);
        controller.restart().start().resume();
        // After resume the two-picture layout shows and the name layout is gone, so findViewById
        // finds no contact_name_1.
        assertTrue(home.findViewById(R.id.contact_dp2) instanceof ImageView);
        assertNull(home.findViewById(R.id.contact_name_1));
    }
}
