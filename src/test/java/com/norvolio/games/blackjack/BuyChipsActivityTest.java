/*
 * Checks BuyChipsActivity the way a player reaches it: BlackJack.buyChips starts it, a list item
 * is tapped, and the payments screen's result is fed back by hand. The installed payments app's
 * version decides whether the list appears.
 */
package com.norvolio.games.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BuyChipsActivityTest extends LaunchedTest {

    /**
     * Opens the activity with the intent that BlackJack.buyChips sends, as the game does.
     */
    private BuyChipsActivity open() {
        BlackJack.buyChips();
        return Robolectric.buildActivity(BuyChipsActivity.class, nextStarted()).setup().get();
    }

    private void installPayments(int versionCode) {
        PackageInfo payments = new PackageInfo();
        payments.packageName = BuyChipsActivity.PAYMENTS_PACKAGE;
        payments.versionCode = versionCode;
        payments.applicationInfo = new ApplicationInfo();
        payments.applicationInfo.packageName = payments.packageName;
        shadowOf(blackJack.getPackageManager()).installPackage(payments);
    }

    private Intent pick(BuyChipsActivity buyChips, int position) {
        // performItemClick drives onListItemClick; idling lets the handler message run before the
        // started intent is read.
        buyChips.getListView().performItemClick(null, position, position);
        idle();
        return shadowOf(buyChips).getNextStartedActivityForResult().intent;
    }

    @Test
    public void withoutCurrentPaymentsAppBillingIsUnavailable() {
        // With the app not installed, and then installed at version 7, both openings finish with
        // the same toast and nothing reaches the native side.
        assertTrue(open().isFinishing());
        installPayments(7);
        assertTrue(open().isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(blackJack.getString(R.string.iab_not_available),
                ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowBlackJack.calls.isEmpty());
    }

    @Test
    public void boughtPackIsCreditedOnce() {
        installPayments(8);
        BuyChipsActivity cancelled = open();
        // Version 8 passes the checks and lists three packs.
        assertEquals(3, cancelled.getListView().getCount());
        Intent buy = pick(cancelled, 0);
        shadowOf(cancelled).receiveResult(buy, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());

        BuyChipsActivity bought = open();
        buy = pick(bought, 1);
        assertEquals(BuyChipsActivity.PAYMENTS_PACKAGE, buy.getPackage());
        assertEquals("50000", buy.getStringExtra(BuyChipsActivity.EXTRA_CHIPS));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(bought).receiveResult(buy, Activity.RESULT_OK,
                new Intent().putExtra(BuyChipsActivity.EXTRA_ORDER_ID, "order-7"));
        idle();
        assertFalse(loading.isShowing());
        assertTrue(bought.isFinishing());
        // Position 1 is both the request code and the pack index, so the credit reads 1 and the
        // pack text reads 50000; the single entry shows the earlier cancel credited nothing.
        assertEquals(List.of("nativePaySuccess 1 order-7 50000"), ShadowBlackJack.calls);
    }
}
