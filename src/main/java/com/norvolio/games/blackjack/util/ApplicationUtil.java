/*
 * Static helpers that decide whether in-app billing can be used. They check the default locale's
 * country against a configured list, whether one specific non-system payments package is
 * installed, and that package's version code. getAppId picks between two fixed ids using the
 * country check alone.
 */
package com.norvolio.games.blackjack.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norvolio.games.blackjack.Constants;

import java.util.List;
import java.util.Locale;

public class ApplicationUtil {
    public static String getPhoneCountry() {
        return Locale.getDefault().getCountry();
    }

    public static boolean checkIABInstall(Context context) {
        boolean result = false;
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks for no extra package details; the loop stops at the first non-system match.
        List<PackageInfo> paklist = packageManager.getInstalledPackages(0);
        for (PackageInfo pak: paklist) {
            // only non-system packages count
            if (((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
                    && pak.packageName.equals("com.norvolio.games.payments")) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean checkSupportIAB() {
        boolean result = false;
        int length = Constants.SUPPORT_IN_APP_BILLING.length;
        String localCountry = getPhoneCountry();
        for (int i = 0; i < length; i++) {
            // The match is exact and case-sensitive against each configured entry, and the first
            // hit ends the loop.
            if (localCountry.equals(Constants.SUPPORT_IN_APP_BILLING[i])){
                result = true;
                break;
            };
        }
        return result;
    }

    public static boolean checkIABNewVersion(Context context) {
        boolean result = false;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo("com.norvolio.games.payments", 0);
            // The threshold is inclusive, so version code 8 passes and 7 fails.
            if (info.versionCode >= 8) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed yields false rather than an exception.
            e.printStackTrace();
        }
        return result;
    }

    public static int getAppId() {
        // This returns 64 when the locale's country is in the billing list and 33 otherwise.
        int appId = 33;
        if (checkSupportIAB()) {
            appId = 64;
        }
        return appId;
    }

}
