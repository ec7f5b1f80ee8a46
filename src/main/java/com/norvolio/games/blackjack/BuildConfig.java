package com.norvolio.games.blackjack;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
}
