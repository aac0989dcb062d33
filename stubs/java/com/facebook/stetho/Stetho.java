// Stand-in for Stetho (com.facebook.stetho): the debug bridge is not part of this build, so
// initialising it does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
