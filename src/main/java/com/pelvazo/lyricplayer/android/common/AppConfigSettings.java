package com.pelvazo.lyricplayer.android.common;

/**
 * Holder for static build information; the field can be reassigned at run time.
 */
public final class AppConfigSettings
{
    // Not final, so the value is not inlined at compile time.
    public static String buildNumber = "${release.build.number}";
}
