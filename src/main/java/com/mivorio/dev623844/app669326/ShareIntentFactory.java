package com.mivorio.dev623844.app669326;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

final class ShareIntentFactory {
    private ShareIntentFactory() {
    }

    /**
     * True when external storage can't be written, so no photo can be saved there.
     */
    static boolean isStorageRestricted() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A plain-text share that names the app.
     */
    static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
        return intent;
    }
}
