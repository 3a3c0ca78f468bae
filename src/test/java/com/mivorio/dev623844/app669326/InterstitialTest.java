/*
 * Checks when InterstitialHelperBase.showThen runs the caller's action. A scripted helper reports
 * a fixed ActionTiming and either shows or fails. runs calls showThen, then onAdFailedToShow, then
 * onAdClosed, and records the run count after each, so the three numbers show when the action ran
 * and that it ran only once. A second test sends a paused player state through the
 * LocalBroadcastManager that the audio receiver is registered on.
 */
package com.mivorio.dev623844.app669326;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /** An interstitial with a given timing whose ad shows or fails to. */
    static final class ScriptedInterstitial extends InterstitialHelperBase {
        /**
         * shows drives isReady, tryShowAd and canShowFor together, so the ad either fully shows or
         * fails.
         */
        final int state;
        final boolean shows;

        ScriptedInterstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        @Override protected boolean isLoading() { return false; }
        @Override protected boolean isReady() { return shows; }
        @Override protected int getState() { return state; }
        @Override protected boolean tryShowAd() { return shows; }
        @Override protected boolean canShowFor(Activity activity) { return shows; }
        @Override protected void loadAd() { }
    }

    /** Runs showThen, then the failure and the close callbacks, counting the action's runs after each. */
    private static int[] runs(InterstitialHelperBase helper) {
        // This is a one-element array because the anonymous Runnable can only capture final locals
        // but must still count.
        final int[] count = new int[1];
        int[] after = new int[3];
        helper.showThen(new Runnable() {
            @Override
            public void run() {
                count[0]++;
            }
        });
        after[0] = count[0];
        helper.onAdFailedToShow();
        after[1] = count[0];
        helper.onAdClosed();
        after[2] = count[0];
        return after;
    }

    @Test
    public void showThenRunsTheActionOnceByItsTiming() {
        assertEquals("[1, 1, 1]", Arrays.toString(runs(new ScriptedInterstitial(ActionTiming.IMMEDIATE, true))));
        assertEquals("[1, 1, 1]", Arrays.toString(runs(new ScriptedInterstitial(ActionTiming.AFTER_SHOW, true))));
        // AFTER_CLOSE with a shown ad gives [0, 0, 1]: no run on show or failure, and one run on
        // close.
        assertEquals("[0, 0, 1]", Arrays.toString(runs(new ScriptedInterstitial(ActionTiming.AFTER_CLOSE, true))));
        // The failure callback runs the action, and the later close does not repeat it.
        assertEquals("[0, 1, 1]", Arrays.toString(runs(new ScriptedInterstitial(ActionTiming.AFTER_CLOSE_OR_FAILURE, true))));
        // An ad that can't show runs the action at once, whatever the timing.
        for (int timing : new int[] {ActionTiming.IMMEDIATE, ActionTiming.AFTER_SHOW, ActionTiming.AFTER_CLOSE,
                ActionTiming.AFTER_CLOSE_OR_FAILURE}) {
            assertEquals("[1, 1, 1]", Arrays.toString(runs(new ScriptedInterstitial(timing, false))));
        }
        // The app's own helper, the one that ActivityStarter goes through.
        assertEquals("[1, 1, 1]", Arrays.toString(runs(AdHelper.getInterstitialHelper())));
    }

    @Test
    public void pausedPlayerAnswersAPendingStateRequest() {
        // Marks a state request as outstanding, for the broadcast to answer.
        InterstitialHelperBase.audioStatePending = true;
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcastSync(new Intent("").putExtra("", AudioService.PlayerState.Paused.name()));
        assertFalse(InterstitialHelperBase.audioStatePending);
    }
}
