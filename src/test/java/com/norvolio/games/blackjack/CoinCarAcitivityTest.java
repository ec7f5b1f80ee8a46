/*
 * Checks that opening CoinCarAcitivity credits each goods entry of the pending WAP orders once and
 * leaves none behind.
 */
package com.norvolio.games.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvolio.wapplugin.http.GameService;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CoinCarAcitivityTest extends LaunchedTest {

    private CoinCarAcitivity open() {
        BlackJack.startCoinCarAct();
        CoinCarAcitivity car = Robolectric.buildActivity(CoinCarAcitivity.class, nextStarted())
                .setup().get();
        idle();
        return car;
    }

    @Test
    public void wapGoodsAreDeliveredOnce() {
        Locale.setDefault(Locale.CHINA);
        // Order w3 has no goods and 7 is no object, so only w1's two entries and w2's one are
        // credited, in array order.
        GameService.getInstance(null, false, false).setOrderInfo("[{\"orderId\":\"w1\",\"goodsList\":"
                + "[{\"goodsId\":2,\"coins\":\"5000\"},{\"goodsId\":3,\"coins\":\"9000\"}]},"
                + "{\"orderId\":\"w3\"},7,"
                + "{\"orderId\":\"w2\",\"goodsList\":[{\"goodsId\":1,\"coins\":\"1000\"}]}]");
        assertTrue(open().isFinishing());
        // The count afterwards is 0 because all orders were consumed before delivery.
        BlackJack.getGoodsItemNumber();
        idle();
        assertEquals(List.of("nativePaySuccess 2 w1 5000", "nativePaySuccess 3 w1 9000",
                "nativePaySuccess 1 w2 1000", "nativeWapGoodsItemNumber 0"), ShadowBlackJack.calls);

        ShadowBlackJack.calls.clear();
        // A second opening finds no orders and credits nothing.
        assertTrue(open().isFinishing());
        assertTrue(ShadowBlackJack.calls.isEmpty());
    }
}
