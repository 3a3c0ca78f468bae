package com.mivorio.dev623844.app669326;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, action bar, menu and the launch notice.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether ads of a given type are on; type "none" never is.
     */
    public static class FeatureToggle {
        public boolean isEnabled(Context context, String adType) {
            return !"none".equals(adType);
        }
    }

    protected abstract boolean isBackEnabled();

    protected abstract String getScreenName();

    protected abstract String getTitleText();

    protected abstract boolean isAdsEnabled();

    protected abstract void initLayout();

    /**
     * The screens of the app, relative to the package.
     */
    public abstract String[] getActivityClasses();

    /**
     * Set before super.onCreate, so the window takes it. Public, as the framework's own
     * ContextThemeWrapper.getThemeResId() that it overrides.
     */
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        initLayout();
        CountryDetector.detect(this, new EuCountryCallback(this));
    }

    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(getTitleText());
            actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
        }
    }

    /**
     * Subclasses add their content ad to their layout.
     */
    public void loadContentAd() {
    }

    /**
     * Called once the launch notice is answered or not needed.
     */
    public void onLaunchNoticeHandled() {
        if (isAdsEnabled()) {
            loadContentAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action bar is dark, so the icons are tinted white.
        for (int i = 0; i < menu.size(); i++) {
            MenuIconTinter.tintMenuIcon(menu.getItem(i), Color.WHITE);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuActionHandler.handle(this, item) || super.onOptionsItemSelected(item);
    }
}
