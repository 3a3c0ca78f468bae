/*
 * Decides at startup whether to show a one-time notice dialog, driven by the stored "eu_country"
 * and "launch_notice_shown" preferences. The dialog appears only for the first launch flagged in
 * the set. There, tapping OK records the notice as shown and then calls onLaunchNoticeHandled.
 * Otherwise the activity is called back directly, but only when AdHelper reports itself enabled,
 * so with ads disabled no callback happens on that path.
 */
package com.mivorio.dev623844.app669326;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.TextView;

public final class LaunchNotice {
    public static void show(final MivorioActivity activity) {
        boolean isEuCountry = isEuCountry(activity);

        if (!isLaunchNoticeShown(activity)) {
            if (isEuCountry) {
                showLaunchNotice(activity);
            } else if (AdHelper.isEnabled()) {
                activity.onLaunchNoticeHandled();
            }
        } else if (AdHelper.isEnabled()) {
            activity.onLaunchNoticeHandled();
        }
    }

    /**
     * A missing preference reads as false, so the notice counts as not yet shown.
     */
    public static boolean isLaunchNoticeShown(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getBoolean("launch_notice_shown", false);
    }

    private static void showLaunchNotice(final MivorioActivity activity) {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(activity.getString(R.string.launch_notice_text)));

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

                // The flag is written before the callback so later launches skip the dialog.
                prefs.edit().putBoolean("launch_notice_shown", true).apply();

                activity.onLaunchNoticeHandled();

                dialog.dismiss();
            }
        });

        android.support.v7.app.AlertDialog dialog = alert.show();
        if (dialog != null) {
            TextView txtMessage = dialog.findViewById(android.R.id.message);
            if (txtMessage != null) {
                // getInstance must come first. It creates the shared instance, which withMessage
                // only returns, and clears any earlier message format; withMessage then installs
                // this dialog's failure text.
                ToastLinkMovementMethod.getInstance();
                txtMessage.setMovementMethod(ToastLinkMovementMethod
                        .withMessage(activity.getString(R.string.failed_to_open_url)));
            }
        }
    }

    private static boolean isEuCountry(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to false when no country result has been stored yet.
        return prefs.getBoolean("eu_country", false);
    }
}
