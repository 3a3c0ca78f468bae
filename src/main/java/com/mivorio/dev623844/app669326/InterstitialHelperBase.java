/*
 * Base for interstitial ad helpers that run a caller's action around showing an ad. showThen
 * stores the action, and the timing returned by the subclass's getState decides when it runs:
 * immediately, right after the show, after the ad closes, or after it closes or fails. Subclasses
 * report outcomes by calling onAdClosed and onAdFailedToShow. runPendingAction clears the action
 * once it has run, so it runs at most once per showThen, and each outcome ends with
 * AdHelper.onInterstitialFinished. Static fields hold audio state shared by all helpers and
 * updated by the nested receiver.
 */
package com.mivorio.dev623844.app669326;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    /**
     * Set by showThen and cleared after it runs; a later showThen replaces any action still
     * pending.
     */
    private Runnable pendingAction;
    boolean canShowAd = true;

    static Context appContext;
    /**
     * Static, so every helper sees the item stored when a Paused state arrives while
     * audioStatePending is set.
     */
    static AudioItem currentAudio;
    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static boolean audioStatePending;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String result = intent.getStringExtra("");
                    // valueOf throws IllegalArgumentException for a name with no matching state;
                    // only Paused is handled, other states are ignored.
                    AudioService.PlayerState playerAction = AudioService.PlayerState.valueOf(result);

                    switch (playerAction) {
                        case Paused:
                            if (audioStatePending) {
                                currentAudio = intent.getParcelableExtra("");
                                audioStatePending = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Clearing after the run makes repeated calls no-ops, so the several calls in showThen and the
     * outcome handlers cannot run an action twice.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public String getHelperTag() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean isLoading();
    protected abstract boolean isReady();
    protected abstract int getState();
    protected abstract boolean tryShowAd();
    protected abstract boolean canShowFor(Activity activity);
    protected abstract void loadAd();

    /**
     * AdHelper is told the interstitial finished whether or not the action ran here.
     */
    protected final void onAdClosed() {
        // IMMEDIATE and AFTER_SHOW actions have already run in showThen, so for them this call
        // finds nothing pending.
        if (getState() == ActionTiming.AFTER_CLOSE || getState() == ActionTiming.AFTER_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    protected final void onAdFailedToShow() {
        // With AFTER_CLOSE the action stays pending after a failure until the next showThen
        // replaces it.
        if (getState() == ActionTiming.AFTER_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    /**
     * Returns whether the ad was shown. With IMMEDIATE the action runs before tryShowAd; with
     * AFTER_SHOW it runs right after a successful show; with either AFTER_CLOSE timing it waits
     * for onAdClosed or onAdFailedToShow.
     */
    final public boolean showThen(Runnable action) {
        pendingAction = action;

        if (getState() == ActionTiming.IMMEDIATE) {
            runPendingAction();
        }

        boolean success = tryShowAd();

        // A show that fails runs the action at once, whatever the timing. A shown ad tells AdHelper
        // when it closes or fails.
        if (!success || getState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
        }
        if (!success) {
            AdHelper.onInterstitialFinished();
        }

        return success;
    }
}
