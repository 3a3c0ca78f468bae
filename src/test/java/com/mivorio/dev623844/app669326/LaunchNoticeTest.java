/*
 * Checks the launch notice that MivorioActivity.onCreate starts through CountryDetector and
 * EuCountryCallback. The telephony shadow sets the network and SIM countries. The tests expect a
 * listed country to store eu_country and show an AlertDialog until its positive button is pressed,
 * after which launch_notice_shown stops it from showing again. The last test taps the notice's
 * link when no app can open it and expects a toast naming the address.
 */
package com.mivorio.dev623844.app669326;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchNoticeTest extends AppTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * CountryDetector takes the network code first and skips an empty one for the SIM code, then
     * the locale.
     */
    private static void deviceIn(String networkCountry, String simCountry) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso(networkCountry);
        shadowOf(telephony).setSimCountryIso(simCountry);
    }

    @Test
    public void noticeShowsInAListedCountryUntilItsButtonIsPressed() {
        deviceIn("de", "");
        // setupActivity runs onCreate, where detection answers at once, so the notice is expected
        // to be up when it returns.
        Robolectric.setupActivity(Gallery103753.class);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dismissal that the click posts run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertTrue(prefs().getBoolean("eu_country", false));
        assertTrue(prefs().getBoolean("launch_notice_shown", false));

        // Clearing the latest dialog makes the null below prove that the second launch showed
        // none.
        ShadowDialog.reset();
        Robolectric.setupActivity(Gallery103753.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theNetworkCountryComesBeforeTheSimCountry() {
        // With a default of true, this assertion holds only if false was actually stored.
        deviceIn("us", "fr");
        Robolectric.setupActivity(Gallery103753.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(prefs().getBoolean("eu_country", true));

        // An empty network code falls through to the SIM code.
        deviceIn("", "fr");
        Robolectric.setupActivity(Gallery103753.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(prefs().getBoolean("eu_country", false));
    }

    @Test
    public void onlyTwoLetterCodesOfTheListCountInAnyCase() {
        Gallery103753 index = Robolectric.setupActivity(Gallery103753.class);
        EuCountryCallback callback = new EuCountryCallback(index);

        // A three-letter code and null are expected to count as unlisted, while a listed lowercase
        // two-letter code counts.
        callback.onCountryDetected("DEU");
        assertFalse(prefs().getBoolean("eu_country", true));
        callback.onCountryDetected(null);
        assertFalse(prefs().getBoolean("eu_country", true));
        callback.onCountryDetected("gb");
        assertTrue(prefs().getBoolean("eu_country", false));
    }

    @Test
    public void aLinkThatNoAppOpensToastsItsAddress() {
        deviceIn("de", "");
        Robolectric.setupActivity(Gallery103753.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView message = notice.findViewById(android.R.id.message);
        // Makes startActivity throw when no activity resolves the intent, so nothing can open the
        // link here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // Since Android 7 URLSpan itself swallows the failure; the span of the older systems, which
        // lets it through to the movement method, takes the notice's link.
        Spannable text = (Spannable) message.getText();
        URLSpan systemLink = text.getSpans(0, text.length(), URLSpan.class)[0];
        // This span's onClick lets startActivity's exception reach the movement method, which is
        // expected to toast the address.
        URLSpan link = new URLSpan(systemLink.getURL()) {
            @Override
            public void onClick(View widget) {
                widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getURL())));
            }
        };
        // It is placed on the same range and the old span is removed, so only this span gets the
        // tap.
        text.setSpan(link, text.getSpanStart(systemLink), text.getSpanEnd(systemLink), 0);
        text.removeSpan(systemLink);
        // One character past the span's start lies inside the link. The layout turns it into view
        // coordinates, adding the padding, with y at the middle of its line.
        int offset = text.getSpanStart(link) + 1;
        Layout layout = message.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + message.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + message.getTotalPaddingTop();
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart make a tap, which the movement method
        // treats as a click on the span.
        message.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        message.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(message.getContext().getString(R.string.failed_to_open_url, link.getURL()),
                ShadowToast.getTextOfLatestToast());
    }
}
