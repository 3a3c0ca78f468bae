package com.mivorio.dev623844.app669326;

import android.app.Activity;
import android.view.MenuItem;

final class MenuActionHandler {
    private MenuActionHandler() {
    }

    /**
     * The position of the activity's class in its getActivityClasses(), whose entries are relative
     * to the package, or -1 when it is not listed.
     */
    static int getSelectedIndex(MivorioActivity activity) {
        String[] classNames = activity.getActivityClasses();
        String className = activity.getClass().getName();
        String packageName = activity.getPackageName() + ".";

        for (int i = 0; i < classNames.length; i++) {
            if (className.equals(packageName + classNames[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The up arrow closes the screen; any other item is left to the caller.
     */
    static boolean handle(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }

        return false;
    }
}
