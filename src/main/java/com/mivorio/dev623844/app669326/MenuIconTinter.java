/*
 * Tints a menu item's icon with the given color, doing nothing when the item or its icon is null.
 */
package com.mivorio.dev623844.app669326;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class MenuIconTinter {
    public static void tintMenuIcon(MenuItem menuItem, int color) {
        if (menuItem == null) return;

        Drawable newIcon;
        Drawable oldIcon;

        oldIcon = menuItem.getIcon();
        if (oldIcon != null) {
            newIcon = android.support.v4.graphics.drawable.DrawableCompat.wrap(oldIcon);
            // Wrapping lets the tint apply through the support library on older platforms.
            // mutate() keeps the tint from spreading to other drawables that share the same
            // constant state.
            android.support.v4.graphics.drawable.DrawableCompat.setTint(newIcon.mutate(), color);
            menuItem.setIcon(newIcon);
        }
    }
}
