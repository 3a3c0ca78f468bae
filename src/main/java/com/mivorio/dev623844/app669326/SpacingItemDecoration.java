/*
 * Gives every item a half-spacing inset on all sides and pads the RecyclerView by the same amount
 * with clipping off. Neighbouring items are then a full spacing apart, and so are outer items from
 * the edge: 8 dp yields 4 dp insets and 8 dp gaps everywhere.
 */
package com.mivorio.dev623844.app669326;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(Context context, float pixels) {
        spacing = DensityUtils.dpToPx(context, pixels / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only left padding is compared, so the padding is applied on the first call and skipped
        // afterwards.
        if (parent.getPaddingLeft() != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing);
            parent.setClipToPadding(false);
        }

        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
