/*
 * Empty Activity with no behaviour of its own.
 */
package com.eltaria.eazy.SeniorEasyLauncher;

import android.app.Activity;

public class ComposeSmsActivity extends Activity {

}
