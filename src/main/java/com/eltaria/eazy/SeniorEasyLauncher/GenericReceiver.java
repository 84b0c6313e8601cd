/*
 * Broadcast receiver whose onReceive ignores every broadcast it gets.
 */
package com.eltaria.eazy.SeniorEasyLauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GenericReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {}
}
