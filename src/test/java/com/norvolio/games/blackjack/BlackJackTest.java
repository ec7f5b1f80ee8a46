/*
 * Drives BlackJack's static entry points after a launch and checks what they start, show, log or
 * pass to the native side, as recorded by ShadowBlackJack. Tests begin in the US locale, online
 * and with no orders, as LaunchedTest sets up, and switch locale or network themselves.
 */
package com.norvolio.games.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvolio.games.blackjack.util.ApplicationUtil;
import com.norvolio.wapplugin.http.GameService;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BlackJackTest extends LaunchedTest {

    @Test
    public void launchRecordsPackageAndDeviceIds() {
        assertEquals(BlackJack.class.getName(), launchIntent.getComponent().getClassName());
        assertEquals("com.norvolio.games.blackjack", BlackJack.getPackageId());
        // The expected id is the one LaunchedTest gives the telephony service, so the id is read
        // from the device.
        assertEquals(DEVICE_ID, BlackJack.getDeviceId_2());
    }

    @Test
    public void factsComeFromTheManifestAndLocale() {
        assertEquals("1.2.0", BlackJack.getVersionName());
        assertEquals("US", BlackJack.getCountry());
        assertEquals("en-US", BlackJack.getLanguage());
    }

    @Test
    public void closedAdTellsNativeSideAndLoadsTheNext() {
        BlackJack.showInterAdView();
        idle();
        BlackJack.showInterAdView();
        idle();
        // Two shows giving two closes means another ad is loaded after each close; the looper must
        // idle before the calls are recorded.
        assertEquals(List.of("interAdViewClose", "interAdViewClose"), ShadowBlackJack.calls);
    }

    @Test
    public void linksOpenTheirPages() {
        BlackJack.rate();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.norvolio.games.blackjack", rate.getDataString());
        BlackJack.moreGame();
        assertEquals("http://www.games.example/moregames/index.html", nextStarted().getDataString());
        BlackJack.setRecommend("http://www.games.example/poker");
        assertEquals("http://www.games.example/poker", nextStarted().getDataString());
        BlackJack.setRecommend("");
        assertNull(nextStarted());
    }

    @Test
    public void billingCountryComesFromTheLocale() {
        assertEquals(1, BlackJack.checkSupportIAB());
        assertEquals(64, ApplicationUtil.getAppId());
        Locale.setDefault(Locale.CHINA);
        assertEquals(0, BlackJack.checkSupportIAB());
        // Both values change with the locale inside one test, so each call reads the current
        // locale rather than a value fixed at launch.
        assertEquals(33, ApplicationUtil.getAppId());
    }

    @Test
    public void buyChipsOpensBillingOrTheWapStore() {
        BlackJack.buyChips();
        assertEquals(BuyChipsActivity.class.getName(), nextStarted().getComponent().getClassName());

        Locale.setDefault(Locale.CHINA);
        setNetwork(false);
        BlackJack.buyChips();
        assertNull(nextStarted());
        assertEquals(blackJack.getString(R.string.can_not_to_server),
                ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("GameService").isEmpty());

        setNetwork(true);
        BlackJack.buyChips();
        idle();
        assertTrue(ShadowLog.getLogsForTag("GameService").get(0).msg.contains("app 33"));
        // Online, the store opens with the China app id, and the loading dialog is closed again
        // once the looper idles.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void goodsCountReachesTheNativeSide() {
        GameService.getInstance(null, false, false).setOrderInfo(
                "[{\"orderId\":\"a\",\"goodsList\":[{},{}]},{\"orderId\":\"c\"},7,"
                + "{\"orderId\":\"b\",\"goodsList\":[{},{},{}]}]");
        // Entries a and b hold 2 and 3 goods; c has no list and 7 is no object, so both add
        // nothing: 5 in all.
        BlackJack.getGoodsItemNumber();
        idle();
        // The restart reports the count again without a new call.
        controller.pause().stop().restart();
        idle();
        GameService.getInstance(null, false, false).setOrderInfo("not json");
        BlackJack.getGoodsItemNumber();
        idle();
        setNetwork(false);
        BlackJack.getGoodsItemNumber();
        idle();
        // Of the malformed text and the offline call, only one report, 0, reaches the native side.
        assertEquals(List.of("nativeWapGoodsItemNumber 5", "nativeWapGoodsItemNumber 5",
                "nativeWapGoodsItemNumber 0"), ShadowBlackJack.calls);
    }
}
