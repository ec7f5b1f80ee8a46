/*
 * Reports whether the device has an active, connected network; having no active network at all
 * also counts as not connected.
 */
package com.norvolio.games.blackjack.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpConnUtil {
    public static boolean checkNetworkConnectionState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
