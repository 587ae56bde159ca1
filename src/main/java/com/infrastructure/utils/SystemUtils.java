/*
 * Reads the installed app's versionCode from the package manager and falls back to 0 when the
 * package lookup fails.
 */
package com.infrastructure.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {

    // 应用的版本号（versionCode）
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
