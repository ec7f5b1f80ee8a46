// Stand-in for the WAP payment plugin's utilities, which no registry serves.
package com.norvolio.wapplugin.support;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CommonUtils {
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
