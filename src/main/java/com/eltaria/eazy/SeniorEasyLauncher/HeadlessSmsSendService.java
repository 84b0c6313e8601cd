/*
 * Service with no work of its own; it cannot be bound, because onBind returns null.
 */
package com.eltaria.eazy.SeniorEasyLauncher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

public class HeadlessSmsSendService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
