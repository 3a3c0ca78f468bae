/*
 * Link movement method that shows a Toast when opening a tapped link throws
 * ActivityNotFoundException. It finds the URLSpan under the touch and formats the stored message
 * with its URL. A single shared instance and a static format are used, set up by calling
 * getInstance and then withMessage.
 */
package com.mivorio.dev623844.app669326;

import android.content.ActivityNotFoundException;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

final class ToastLinkMovementMethod extends LinkMovementMethod {
    private static ToastLinkMovementMethod instance;
    /**
     * Static, so the last withMessage call applies to every TextView using the shared instance.
     */
    private static String messageFormat;

    /**
     * The first call creates the instance; later calls clear the format, so getInstance drops any
     * earlier message until withMessage runs again.
     */
    private static void ensure() {
        if (instance == null) {
            instance = new ToastLinkMovementMethod();
        } else {
            messageFormat = null;
        }
    }

    public static ToastLinkMovementMethod getInstance() {
        ensure();

        return instance;
    }

    /**
     * Returns the existing instance without creating one, so getInstance must have run first.
     */
    public static ToastLinkMovementMethod withMessage(String format) {
        messageFormat = format;

        return instance;
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (ActivityNotFoundException e) {
            // Reacts only to ACTION_UP, the event on which LinkMovementMethod opens the link.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point into layout coordinates by removing padding and adding
                // scroll, so the right character offset is found.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
                if (link.length != 0) {
                    String url = link[0].getURL();
                    if (messageFormat != null && url != null) {
                        // The URL becomes the first format argument of the stored message.
                        String msg = String.format(messageFormat, url);
                        Toast.makeText(widget.getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // The event is reported as handled both when the link opens normally and after a failed
        // launch.
        return true;
    }
}
