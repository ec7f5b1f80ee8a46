package com.norvolio.games.blackjack;

public class Constants {
    // Countries, as Locale.getCountry gives them, where Google Play in-app billing is offered.
    // Players elsewhere, China among them, get the WAP store.
    public static final String[] SUPPORT_IN_APP_BILLING = {"US", "GB", "CA", "AU", "DE", "FR",
            "JP", "KR"};
}
