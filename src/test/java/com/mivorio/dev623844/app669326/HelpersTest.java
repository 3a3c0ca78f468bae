/*
 * Checks shared helpers on Robolectric with native graphics, so drawing yields real pixels. A
 * dashboard subclass drives MenuActionHandler's lookup of the current screen, the share item and
 * the up arrow. The viewer's share icon is drawn into a bitmap to test its tint, and
 * ContentCharsets.getCharset reads fake connections that never touch the network.
 */
package com.mivorio.dev623844.app669326;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest extends AppTest {

    /** A dashboard as the app's screens would make one, listed second among the screens. */
    public static class TestDashboard extends DashboardActivity {
        /**
         * shouldHideActionBar reads this while the activity is set up, so each test sets it before
         * setupActivity; being static, it carries over between activities and tests.
         */
        static boolean hideActionBar;

        @Override protected boolean shouldShowAds() { return false; }
        @Override protected boolean shouldHideActionBar() { return hideActionBar; }
        @Override protected boolean isBackEnabled() { return true; }
        @Override protected String getScreenName() { return "Dashboard"; }
        @Override protected String getTitleText() { return "Dashboard"; }
        @Override protected boolean isAdsEnabled() { return false; }
        @Override protected void initLayout() { setContentView(new LinearLayout(this)); }

        @Override
        public String[] getActivityClasses() {
            // Entries are relative to the package, and HelpersTest$TestDashboard is the binary
            // name that getClass().getName() gives this nested class, so getSelectedIndex matches
            // it at index 1.
            return new String[] {"Gallery103753", "HelpersTest$TestDashboard"};
        }
    }

    @Test
    public void dashboardFindsItselfAmongTheScreensSharesTheAppAndGoesUp() {
        TestDashboard.hideActionBar = false;
        TestDashboard dashboard = Robolectric.setupActivity(TestDashboard.class);
        assertEquals(1, dashboard.currentIndex);
        assertEquals(1, MenuActionHandler.getSelectedIndex(dashboard));
        // The viewer's own screen list is expected not to contain its class, giving -1.
        assertEquals(-1, MenuActionHandler.getSelectedIndex(Robolectric.setupActivity(Gallery103753_Content.class)));

        // The share item is expected to start ShareIntentFactory's plain-text intent, whose text
        // is the app name.
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(dashboard.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(dashboard).clickMenuItem(android.R.id.home);
        assertTrue(dashboard.isFinishing());

        // With the action bar hidden, currentIndex is expected to stay at -1 although the class is
        // listed.
        TestDashboard.hideActionBar = true;
        TestDashboard hidden = Robolectric.setupActivity(TestDashboard.class);
        assertFalse(hidden.getSupportActionBar().isShowing());
        assertEquals(-1, hidden.currentIndex);
    }

    @Test
    public void shareIconIsTintedWhiteForTheDarkActionBar() {
        Gallery103753_Content viewer = Robolectric.setupActivity(Gallery103753_Content.class);
        Drawable icon = shadowOf(viewer).getOptionsMenu().findItem(R.id.share).getIcon();
        // The icon is drawn at 24 by 24, and its centre pixel (12, 12) must be pure white, so the
        // tint has replaced the icon's own colour.
        Bitmap drawn = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 24, 24);
        icon.draw(new Canvas(drawn));
        assertEquals(Color.WHITE, drawn.getPixel(12, 12));

        // A null item and an item without an icon must pass without an exception, and no icon is
        // made up.
        MenuIconTinter.tintMenuIcon(null, Color.WHITE);
        RoboMenuItem noIcon = new RoboMenuItem();
        MenuIconTinter.tintMenuIcon(noIcon, Color.WHITE);
        assertNull(noIcon.getIcon());
    }

    /**
     * connect does nothing and only the two headers are answered, so getCharset is tested on the
     * headers alone.
     */
    private static URLConnection response(final String encoding, final String type) throws IOException {
        return new URLConnection(new URL("http://localhost/")) {
            @Override public void connect() { }
            @Override public String getContentEncoding() { return encoding; }
            @Override public String getContentType() { return type; }
        };
    }

    @Test
    public void charsetComesFromTheContentTypeElseTheDefault() throws IOException {
        // A content encoding such as gzip names a compression, not a charset.
        assertEquals("UTF-8", ContentCharsets.getCharset(response("gzip", "text/html; charset=UTF-8"), "ISO-8859-1"));
        // The parameter name matches in any case.
        assertEquals("UTF-16", ContentCharsets.getCharset(response(null, "text/html; CharSet=UTF-16"), "ISO-8859-1"));
        assertEquals("ISO-8859-1", ContentCharsets.getCharset(response(null, "text/html"), "ISO-8859-1"));
        // An empty charset value, and a null connection below, fall back to the given default.
        assertEquals("ISO-8859-1", ContentCharsets.getCharset(response(null, "text/html; charset="), "ISO-8859-1"));
        assertEquals("ISO-8859-1", ContentCharsets.getCharset(null, "ISO-8859-1"));
    }
}
