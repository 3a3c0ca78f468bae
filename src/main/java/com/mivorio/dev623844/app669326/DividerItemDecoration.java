/*
 * Paints the theme's listDivider drawable around RecyclerView items laid out by linear, grid or
 * staggered grid managers, and throws for any other manager. getItemOffsets reserves divider-sized
 * insets on each item, and onDraw paints the dividers into those insets. Both refresh the shared
 * gridInfo from the layout manager on every call. Both also reuse one SpanPosition, filled by
 * fillSpanPosition, to learn an item's column. The divider's intrinsic height sets horizontal line
 * thickness, and its intrinsic width sets vertical line thickness.
 */
package com.mivorio.dev623844.app669326;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Single theme attribute, so it sits at index 0 of the TypedArray read in the constructor.
     */
    private static final int[] attrs = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    /**
     * Scratch rectangle refilled for each child in onDraw, so drawing allocates no Rect.
     */
    private final Rect bounds = new Rect();
    /**
     * When true, getItemOffsets reserves no space for any item.
     */
    private boolean skipOffsets;
    /**
     * When true, first-row items get their edge line even when not every item is on screen.
     */
    private boolean includeEdge;
    /**
     * Created on the first getItemOffsets or onDraw call and overwritten on each later call, so a
     * layout manager swapped at runtime is picked up.
     */
    private GridInfo gridInfo;
    /**
     * Overwritten by every fillSpanPosition call, so its values hold only until the next child is
     * examined.
     */
    private final SpanPosition spanPosition = new SpanPosition();

    /**
     * Column where an item starts and how many columns it covers; both stay -1 until first filled.
     */
    static final class SpanPosition {
        public int spanIndex = -1;
        public int spanSize = -1;
    }

    static final class GridInfo {
        public int spanCount;
        public int orientation;
        public boolean reverseLayout;

        /**
         * Delegates to fillGridInfo, so construction throws for the same unsupported layout
         * managers.
         */
        public GridInfo(RecyclerView parent) {
            DividerItemDecoration.fillGridInfo(parent, this);
        }
    }

    /**
     * GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested before the
     * linear case or grids would be read as one span.
     */
    private static void fillGridInfo(RecyclerView parent, GridInfo gridInfo) {
        int spanCount, orientation;
        boolean reverseLayout;

        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;

            spanCount = glm.getSpanCount();
            orientation = glm.getOrientation();
            reverseLayout = glm.getReverseLayout();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) lm;

            spanCount = sglm.getSpanCount();
            orientation = sglm.getOrientation();
            reverseLayout = sglm.getReverseLayout();
        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;

            // A plain list counts as a grid of one span, so the row arithmetic in isInLastRow and
            // isBefore applies unchanged.
            spanCount = 1;

            orientation = llm.getOrientation();
            reverseLayout = llm.getReverseLayout();
        } else {
            // A null layout manager also lands here, because instanceof is false for null.
            throw new UnsupportedOperationException("Incompatible layout manager.");
        }

        gridInfo.spanCount = spanCount;
        gridInfo.orientation = orientation;
        gridInfo.reverseLayout = reverseLayout;
    }

    /**
     * Casts the child's LayoutParams to the manager's own type, so the view must be laid out by
     * that manager.
     */
    private static void fillSpanPosition(RecyclerView parent, View view, SpanPosition spanPosition) {
        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();

            spanPosition.spanIndex = lp.getSpanIndex();
            spanPosition.spanSize = lp.getSpanSize();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) lm;
            final StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            spanPosition.spanIndex = lp.getSpanIndex();
            // A full-span staggered item covers every column: with 3 spans it gets size 3, so
            // isLastInSpan counts it as ending the row.
            spanPosition.spanSize = lp.isFullSpan() ? sglm.getSpanCount() : 1;
        } else if (lm instanceof LinearLayoutManager) {
            // List items always start at column 0 with size 1, so isLastInSpan(0, 1, 1) is true
            // and no vertical line is drawn.
            spanPosition.spanIndex = 0;
            spanPosition.spanSize = 1;
        } else {
            throw new UnsupportedOperationException("Incompatible layout manager.");
        }
    }

    public DividerItemDecoration(Context context) {
        // The TypedArray is returned to the pool by recycle() right after reading, so it must not
        // be touched later.
        final TypedArray a = context.obtainStyledAttributes(attrs);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Assumes each row holds exactly spanCount consecutive positions. With 7 items and 3 spans,
     * lastRowStart = (6 / 3) * 3 = 6, so only position 6 is last. With 6 items it is (5 / 3) * 3 =
     * 3, so positions 3 to 5 are last. With 0 items, integer division gives 0, so every position
     * counts as last.
     */
    private static boolean isInLastRow(int position, int spanCount, int itemCount) {
        final int lastRowStart = ((itemCount - 1) / spanCount) * spanCount;

        return position >= lastRowStart;
    }

    /**
     * True when the item ends at the final column: with 3 spans, an item at index 1 of size 2
     * reaches 3.
     */
    private static boolean isLastInSpan(int spanIndex, int spanSize, int spanCount) {
        return spanIndex + spanSize == spanCount;
    }

    /**
     * True for the first spanCount positions, which is the first row under the same row
     * assumption.
     */
    private static boolean isBefore(int position, int spanCount) {
        return position < spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (skipOffsets) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        final int position = parent.getChildAdapterPosition(view);
        // Item count comes from the State so it matches the layout pass in progress.
        final int itemCount = state.getItemCount();

        if (gridInfo == null) {
            gridInfo = new GridInfo(parent);
        } else {
            fillGridInfo(parent, gridInfo);
        }

        int spanCount = gridInfo.spanCount;
        int orientation = gridInfo.orientation;
        boolean reverseLayout = gridInfo.reverseLayout;

        // Vertical layouts give every item a right inset and a bottom inset (top when reversed),
        // whatever its column or row. onDraw's right-edge and horizontal lines fall inside these
        // insets.
        if (orientation == LinearLayoutManager.VERTICAL) {
            fillSpanPosition(parent, view, spanPosition);

            // Matches onDraw, which paints the horizontal line at the top edge of items in a
            // reversed vertical layout.
            if (reverseLayout) {
                outRect.left = 0;
                outRect.top = divider.getIntrinsicHeight();
                outRect.right = divider.getIntrinsicWidth();
                outRect.bottom = 0;
            } else {
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = divider.getIntrinsicWidth();
                outRect.bottom = divider.getIntrinsicHeight();
            }
        } else {
            // Horizontal layouts give every item a bottom inset. They also add a side inset toward
            // the next group of positions except for the last group: with 2 spans and 5 items,
            // only position 4 gets no side inset.
            if (reverseLayout) {
                if (!isInLastRow(position, spanCount, itemCount)) {
                    outRect.left = divider.getIntrinsicWidth();
                } else {
                    outRect.left = 0;
                }

                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = divider.getIntrinsicHeight();
            } else {
                outRect.left = 0;
                outRect.top = 0;

                if (!isInLastRow(position, spanCount, itemCount)) {
                    outRect.right = divider.getIntrinsicWidth();
                } else {
                    outRect.right = 0;
                }

                outRect.bottom = divider.getIntrinsicHeight();
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Returns early without a manager, whereas getItemOffsets would throw through
        // fillGridInfo.
        if (parent.getLayoutManager() == null) return;

        if (gridInfo == null) {
            gridInfo = new GridInfo(parent);
        } else {
            fillGridInfo(parent, gridInfo);
        }

        int spanCount = gridInfo.spanCount;
        int orientation = gridInfo.orientation;
        boolean reverseLayout = gridInfo.reverseLayout;

        if (orientation == LinearLayoutManager.VERTICAL) {
            if (reverseLayout) {
                // Paired with c.restore() at the end of this branch; the branches below do the
                // same.
                c.save();

                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();
                // True when every adapter item has a child attached, for example 5 children for 5
                // items. It then lifts the last-row restriction and draws the first-row edge line.
                final boolean allInOneScreen = childCount >= state.getItemCount();

                for (int i = 0; i < childCount; i++) {
                    final View view = parent.getChildAt(i);
                    final int position = parent.getChildAdapterPosition(view);

                    // Decorated bounds include the insets from getItemOffsets plus margins, so the
                    // lines land in the reserved space. The translation added below keeps lines
                    // moving with items while they are animated.
                    parent.getDecoratedBoundsWithMargins(view, bounds);

                    final int left = bounds.left + Math.round(android.support.v4.view.ViewCompat.getTranslationX(view));
                    final int right = bounds.right + Math.round(android.support.v4.view.ViewCompat.getTranslationX(view));

                    {
                        //draw horizontal line at the top edge of the item
                        int top = bounds.top + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                        int bottom = top + divider.getIntrinsicHeight();
                        // With items off screen, last-row items skip their top line; when
                        // everything fits they keep it.
                        if (allInOneScreen || !isInLastRow(position, spanCount, itemCount)) {
                            divider.setBounds(left, top, right, bottom);
                            divider.draw(c);
                        }
                    }

                    // First-row items also get a line along their bottom edge, the leading edge of
                    // a reversed list, but only when all items fit or includeEdge is set.
                    if ((allInOneScreen || includeEdge) && isBefore(position, spanCount)) {
                        //draw horizontal line at the bottom edge of the item
                        int bottom = bounds.bottom + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                        int top = bottom - divider.getIntrinsicHeight();
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }

                    // The span position decides whether this item needs a vertical line at its
                    // right edge.
                    fillSpanPosition(parent, view, spanPosition);

                    // Every item gets a vertical line except those ending at the last column: with
                    // 3 spans, columns 0 and 1 get one and column 2 does not. A list has none.
                    if (!isLastInSpan(spanPosition.spanIndex, spanPosition.spanSize, spanCount)) {
                        int top = bounds.top + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                        int bottom = bounds.bottom + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                        // The line covers the rightmost intrinsicWidth pixels of the decorated
                        // bounds, the right inset from getItemOffsets.
                        int left2 = right - divider.getIntrinsicWidth();
                        divider.setBounds(left2, top, right, bottom);
                        divider.draw(c);
                    }
                }

                c.restore();
            } else {
                c.save();

                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();
                final boolean allInOneScreen = childCount >= state.getItemCount();

                for (int i = 0; i < childCount; i++) {
                    final View view = parent.getChildAt(i);
                    final int position = parent.getChildAdapterPosition(view);

                    parent.getDecoratedBoundsWithMargins(view, bounds);

                    final int left = bounds.left + Math.round(android.support.v4.view.ViewCompat.getTranslationX(view));
                    final int right = bounds.right + Math.round(android.support.v4.view.ViewCompat.getTranslationX(view));

                    {
                        //draw horizontal line below item
                        final int bottom = bounds.bottom + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                        final int top = bottom - divider.getIntrinsicHeight();
                        // Same rule as the reversed case, but the line sits at the bottom edge,
                        // matching the bottom inset.
                        if (allInOneScreen || !isInLastRow(position, spanCount, itemCount)) {
                            divider.setBounds(left, top, right, bottom);
                            divider.draw(c);
                        }
                    }

                    // The first-row edge line goes along the top edge of the item in this
                    // direction.
                    if ((allInOneScreen || includeEdge) && isBefore(position, spanCount)) {
                        //draw horizontal line above item
                        final int top = bounds.top + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                        final int bottom = top + divider.getIntrinsicHeight();
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }

                    fillSpanPosition(parent, view, spanPosition);

                    // Same right-edge rule as the reversed branch.
                    if (!isLastInSpan(spanPosition.spanIndex, spanPosition.spanSize, spanCount)) {
                        int top = bounds.top + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                        int bottom = bounds.bottom + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                        int left2 = right - divider.getIntrinsicWidth();
                        divider.setBounds(left2, top, right, bottom);
                        divider.draw(c);
                    }
                }

                c.restore();
            }
        } else {
            // Horizontal layouts draw a bottom line under every child with no condition, matching
            // the bottom inset every item receives.
            if (reverseLayout) {
                c.save();

                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();

                for (int i = 0; i < childCount; i++) {
                    final View view = parent.getChildAt(i);

                    parent.getDecoratedBoundsWithMargins(view, bounds);

                    final int left = bounds.left + Math.round(android.support.v4.view.ViewCompat.getTranslationX(view));
                    final int right = bounds.right + Math.round(android.support.v4.view.ViewCompat.getTranslationX(view));
                    final int bottom = bounds.bottom + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                    final int top = bottom - divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);

                    final int position = parent.getChildAdapterPosition(view);

                    // Except for the last group of positions, a vertical line is drawn at the left
                    // edge, where the reversed layout reserved its side inset.
                    if (!isInLastRow(position, spanCount, itemCount)) {
                        int topV = bounds.top + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                        int bottomV = bounds.bottom + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                        // The line spans intrinsicWidth pixels inward from the left of the
                        // decorated bounds.
                        int rightV = left + divider.getIntrinsicWidth();
                        divider.setBounds(left, topV, rightV, bottomV);
                        divider.draw(c);
                    }
                }

                c.restore();
            } else {
                c.save();

                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();

                for (int i = 0; i < childCount; i++) {
                    final View view = parent.getChildAt(i);
                    final int position = parent.getChildAdapterPosition(view);

                    parent.getDecoratedBoundsWithMargins(view, bounds);

                    final int left = bounds.left + Math.round(android.support.v4.view.ViewCompat.getTranslationX(view));
                    final int right = bounds.right + Math.round(android.support.v4.view.ViewCompat.getTranslationX(view));
                    final int bottom = bounds.bottom + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                    final int top = bottom - divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);

                    // The right-edge line is skipped for the last group, mirroring the zero right
                    // inset in getItemOffsets.
                    if (!isInLastRow(position, spanCount, itemCount)) {
                        int topV = bounds.top + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                        int bottomV = bounds.bottom + Math.round(android.support.v4.view.ViewCompat.getTranslationY(view));
                        int leftV = right - divider.getIntrinsicWidth();
                        divider.setBounds(leftV, topV, right, bottomV);
                        divider.draw(c);
                    }
                }

                c.restore();
            }
        }
    }
}
