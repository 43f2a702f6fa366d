package com.google.android.gms.dynamite;

import android.content.Context;

// Stand-in for Google Play services' DynamiteModule (play-services-basement, not part of this
// build). a and b are its shrunk version lookups; with no Play services library here there is no
// module to ask.
public final class DynamiteModule {
    public static int a(Context context, String moduleId) {
        throw new UnsupportedOperationException("Play services not included");
    }

    public static int b(Context context, String moduleId) {
        throw new UnsupportedOperationException("Play services not included");
    }
}
