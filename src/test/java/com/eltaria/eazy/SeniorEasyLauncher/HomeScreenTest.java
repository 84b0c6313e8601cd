package com.eltaria.eazy.SeniorEasyLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;


import com.eltaria.eazy.SeniorEasyLauncher.Activities.ContactsFragment;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.MainActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.WelcomeActivity;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void startShowsWelcomeFirstThenHome() {
        MainActivity first = launch();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        PersistanManager.finishWelcomeSteps(app, false);
        MainActivity home = launch();
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.contacts_container));
        assertEquals(ContactsFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.contacts_container).getClass());
    }
}
