package com.mivorio.dev623844.app669326;

/**
 * When InterstitialHelperBase.showThen runs the caller's action, as a helper's getState() reports
 * it. UNAVAILABLE matches none of the others, so the action runs when the show fails.
 */
public final class ActionTiming {
    public static final int IMMEDIATE = 0;
    public static final int AFTER_SHOW = 1;
    public static final int AFTER_CLOSE = 2;
    public static final int AFTER_CLOSE_OR_FAILURE = 3;
    public static final int UNAVAILABLE = 4;

    private ActionTiming() {
    }
}
