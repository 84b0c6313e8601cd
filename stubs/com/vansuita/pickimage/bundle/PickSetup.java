package com.vansuita.pickimage.bundle;

import android.content.Context;

/**
 * Stand-in for PickImage (com.github.jrvansuita), which no reachable registry serves: the dialog's
 * setup. The system picker that the stand-in opens has nothing to set up.
 */
public class PickSetup {

    public PickSetup(Context context) {
    }
}
