/*
 * Replaces BlackJack's native methods during tests with ones that append one readable line per
 * call to a shared list, which tests compare in order and LaunchedTest clears before each test.
 */
package com.norvolio.games.blackjack;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records what reaches BlackJack's native side, which is not part of this project. */
@Implements(BlackJack.class)
public class ShadowBlackJack extends ShadowActivity {
    /**
     * The list is static, so it outlives each test until cleared.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void nativePaySuccess(int value, String order, String coins) {
        calls.add("nativePaySuccess " + value + " " + order + " " + coins);
    }

    @Implementation
    protected static void interAdViewClose() {
        calls.add("interAdViewClose");
    }

    @Implementation
    protected static void nativeWapGoodsItemNumber(int number) {
        calls.add("nativeWapGoodsItemNumber " + number);
    }
}
