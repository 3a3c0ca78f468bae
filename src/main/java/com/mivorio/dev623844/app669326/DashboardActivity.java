/*
 * Abstract base activity: subclasses decide whether the action bar is hidden and whether a banner
 * ad is shown. onCreate either hides the action bar or records the selected index from
 * MenuActionHandler. It loads a banner into contentAdLayout when ads are on, then initializes
 * AdHelper. The options menu adds a share item always shown as an action. Selecting it starts the
 * share intent; other items go to MenuActionHandler, then to the default handling.
 */
package com.mivorio.dev623844.app669326;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
    /**
     * -1 means not yet read; it stays -1 when the action bar is hidden, since the index is fetched
     * only otherwise.
     */
    int currentIndex = -1;

    private ImageView headerImage;

    protected abstract boolean shouldShowAds();
    protected abstract boolean shouldHideActionBar();

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        boolean hide_action_bar = shouldHideActionBar();

        if(hide_action_bar)
        {
            ActionBar ab = getSupportActionBar();

            if(ab != null)
                ab.hide();
        }
        else if(currentIndex == -1)
        {
            currentIndex = MenuActionHandler.getSelectedIndex(this);
        }

        if(shouldShowAds())
        {
            // Looked up only when ads are shown, so layouts for subclasses without ads need not
            // contain contentAdLayout.
            LinearLayout content_ad_layout = findViewById(R.id.contentAdLayout);
            AdHelper.loadBanner(this, content_ad_layout);
        }

        AdHelper.initialize();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(headerImage != null)
        {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();

        if(inflater != null)
            inflater.inflate(R.menu.dashboard_options_menu, menu);

        // Added in code after inflation, so it sits alongside the inflated items;
        // SHOW_AS_ACTION_ALWAYS keeps it out of the overflow.
        MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

        if (shareMenuItem != null)
        {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.share) {

            startActivity(ShareIntentFactory.createShareIntent(this));
            return true;
        }
        else return MenuActionHandler.handle(this, item) || super.onOptionsItemSelected(item);
    }
}
