/*
 * A second broadcast receiver that likewise ignores every broadcast delivered to it.
 */
package com.eltaria.eazy.SeniorEasyLauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GenericReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {}
}
