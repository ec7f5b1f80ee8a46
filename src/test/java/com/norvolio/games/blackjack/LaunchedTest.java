/*
 * Base for the tests: before each one it resets the recorded native calls, the loading dialog, the
 * order list and the locale, gives the device a fixed id, and launches BlackJack through its
 * launcher intent. AsyncTasks run inline, so together with idle() the tests see a task's effects
 * synchronously. setNetwork toggles the active network, and nextStarted returns the next activity
 * BlackJack started.
 */
package com.norvolio.games.blackjack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.norvolio.wapplugin.http.GameService;

import java.util.Locale;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Launches BlackJack from its launcher intent, as Android would, before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedTest {
    protected static final String DEVICE_ID = "358240051111110";
    protected Intent launchIntent;
    protected ActivityController<BlackJack> controller;
    protected BlackJack blackJack;
    private NetworkInfo network;

    @Before
    public void launch() {
        ShadowBlackJack.calls.clear();
        // A launch starts a new process, so no loading dialog is left from an earlier test.
        ReflectionHelpers.setStaticField(BlackJack.class, "wapLoadDialog", null);
        // Running tasks on the calling thread makes background work finish before the test idles
        // the main looper for onPostExecute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // GameService.getInstance returns one shared instance, so orders left by an earlier test
        // must be cleared.
        GameService.getInstance(null, false, false).setOrderInfo("[]");
        Locale.setDefault(Locale.US);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId(DEVICE_ID);
        launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(BlackJack.class, launchIntent).setup();
        blackJack = controller.get();
        // The connected network seen at launch is kept so that setNetwork(true) can restore it
        // after setNetwork(false) cleared it.
        network = connectivity().getActiveNetworkInfo();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) blackJack.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected void setNetwork(boolean connected) {
        shadowOf(connectivity()).setActiveNetworkInfo(connected ? network : null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStarted() {
        idle();
        return shadowOf(blackJack).getNextStartedActivity();
    }
}
