/*
 * Exercises the app's custom views, layout manager and item decorations directly. Most of the
 * views are built in code with fixed sizes, so each expected pixel value can be worked out by
 * hand. Small builders produce an AspectRatioImageView around a 600 by 400 drawable, a laid-out
 * three-span grid of seven 40 pixel cells, and a list whose span count is read after one layout
 * pass. Screen size and density come from RuntimeEnvironment.setQualifiers, which the column and
 * spacing tests set before they create the views they measure.
 */
package com.mivorio.dev623844.app669326;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends AppTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The mode is passed as the aspectMode attribute string. widthRatio and ratioParent are added
     * together and only when ratioParent is given, so a null ratioParent leaves the view uncapped.
     * The ShapeDrawable's intrinsic 600 by 400 gives the 3:2 ratio that every expected size
     * follows.
     */
    private static AspectRatioImageView imageView(String mode, String widthRatio, String ratioParent) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectMode, mode);
        if (ratioParent != null) {
            attrs.addAttribute(R.attr.widthRatio, widthRatio).addAttribute(R.attr.ratioParent, ratioParent);
        }
        AspectRatioImageView view = new AspectRatioImageView(context(), attrs.build());
        ShapeDrawable photo = new ShapeDrawable();
        photo.setIntrinsicWidth(600);
        photo.setIntrinsicHeight(400);
        view.setImageDrawable(photo);
        return view;
    }

    /**
     * Returns the measured size as "WxH", so a failure shows both sides at once.
     */
    private static String measure(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void aspectRatioImageViewSizesItselfFromItsPhoto() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Mode 1 takes the exact width and derives the height, 300 * 400 / 600 = 200. Mode 2 does
        // the reverse from the exact height, 200 * 600 / 400 = 300.
        assertEquals("300x200", measure(imageView("1", null, null), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), unspecified));
        assertEquals("300x200", measure(imageView("2", null, null), unspecified, MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY)));
        // Mode 3 fits inside both limits: the 300 by 300 box is wider than 3:2 needs, so the width
        // of 300 wins and the height becomes 200.
        assertEquals("300x200", measure(imageView("3", null, null), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST)));
        // In a vertical scroller the unspecified height doesn't limit the fit.
        assertEquals("300x200", measure(imageView("3", null, null), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), unspecified));

        // Half of the 1000 pixels of the ancestor with that id, less the padding, caps the width at 480.
        FrameLayout ancestor = new FrameLayout(context());
        ancestor.setId(R.id.page);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
        FrameLayout parent = new FrameLayout(context());
        ancestor.addView(parent);
        AspectRatioImageView capped = imageView("1", "0.5", "@id/page");
        capped.setPadding(10, 10, 10, 10);
        parent.addView(capped);
        // The view still takes the exact 800 width, while its height follows the capped image: 480
        // * 400 / 600 = 320, plus 20 of padding, gives 340.
        assertEquals("800x340", measure(capped, MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), unspecified));
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        Gallery103753 index = Robolectric.setupActivity(Gallery103753.class);
        RecyclerView grid = index.findViewById(R.id.recycler);
        ((ViewGroup) grid.getParent()).removeView(grid);
        // Removing the grid from its parent detaches it from the window, and the grid must release
        // its adapter at that point.
        assertNull(grid.getAdapter());
    }

    /** The span count a ColumnGridLayoutManager of 2 picks for a list 1600 pixels wide. */
    private static int spanCountFor1600Pixels() {
        // The list is held at a fixed 1600 pixels in a plain activity, and the looper is idled so
        // layout runs. The span count is read after that pass, so it shows what the manager chose
        // during layout, not the 2 given to its constructor.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        list.setLayoutManager(manager);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(1600, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getSpanCount();
    }

    @Test
    public void columnGridRepicksItsSpansOnlyOnTablets() {
        // Screen 800 wide, so a column aims at 400 pixels: 1600 / 4.
        RuntimeEnvironment.setQualifiers("sw800dp-w800dp-h1280dp-mdpi");
        assertEquals(4, spanCountFor1600Pixels());
        // On a 400dp screen the manager keeps the 2 it was built with, even though the list is
        // 1600 pixels wide.
        RuntimeEnvironment.setQualifiers("sw400dp-w400dp-h800dp-mdpi");
        assertEquals(2, spanCountFor1600Pixels());
    }

    private static RecyclerView grid(int orientation, DividerItemDecoration divider) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // Three spans over seven items. Vertically, position 6 sits alone in the last row.
        // Horizontally, spans run down the columns: positions 0 to 2, then 3 to 5, then 6 alone in
        // the last column.
        list.setLayoutManager(new GridLayoutManager(activity, 3, orientation, false));
        list.addItemDecoration(divider);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 7;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Reads the offsets the decoration gave a child through the layout manager, so the position
     * must already be laid out.
     */
    private static Rect offsets(RecyclerView list, int position) {
        Rect rect = new Rect();
        list.getLayoutManager().calculateItemDecorationsForChild(
                list.getLayoutManager().findViewByPosition(position), rect);
        return rect;
    }

    @Test
    public void dividersAreLeftOutAfterTheLastGroupOfAHorizontalGrid() {
        // The expected offsets come from the theme's listDivider size. Both must be positive, or a
        // zero right or bottom offset could not be told apart from a divider that was left out.
        TypedArray theme = context().obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        Drawable divider = theme.getDrawable(0);
        theme.recycle();
        int w = divider.getIntrinsicWidth();
        int h = divider.getIntrinsicHeight();
        assertTrue(w > 0 && h > 0);

        RecyclerView vertical = grid(RecyclerView.VERTICAL, new DividerItemDecoration(context()));
        // In a vertical grid every cell, including position 6 in the last row, gets the divider's
        // width on the right and its height at the bottom.
        assertEquals(new Rect(0, 0, w, h), offsets(vertical, 0));
        assertEquals(new Rect(0, 0, w, h), offsets(vertical, 6));

        RecyclerView horizontal = grid(RecyclerView.HORIZONTAL, new DividerItemDecoration(context()));
        assertEquals(new Rect(0, 0, w, h), offsets(horizontal, 5));
        // Position 6 fills the horizontal grid's last column, so it loses the right offset but
        // keeps the bottom one, while position 5 in the column before keeps both.
        assertEquals(new Rect(0, 0, 0, h), offsets(horizontal, 6));

        RecyclerView other = new RecyclerView(context());
        // A plain LayoutManager subclass of a kind the decoration does not handle, for which
        // getItemOffsets must throw UnsupportedOperationException.
        other.setLayoutManager(new RecyclerView.LayoutManager() {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(40, 40);
            }
        });
        View cell = new View(context());
        cell.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
        try {
            new DividerItemDecoration(context()).getItemOffsets(new Rect(), cell, other, new RecyclerView.State());
            fail("offsets for an unsupported layout manager");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void spacingIsHalfTheGapInWholePixelsAroundEveryCell() {
        RuntimeEnvironment.setQualifiers("hdpi");
        // 2.6 / 2 = 1.3 dp, 1.95 pixels at density 1.5, rounded to 2.
        RecyclerView list = new RecyclerView(context());
        Rect rect = new Rect();
        // Each side gets half the gap, so two neighbouring cells add up to the full gap. The same
        // half is also set as the list's padding, with clipToPadding turned off so cells can draw
        // into that padding.
        new SpacingItemDecoration(context(), 2.6F).getItemOffsets(rect, new View(context()), list, new RecyclerView.State());
        assertEquals(new Rect(2, 2, 2, 2), rect);
        assertEquals(2, list.getPaddingLeft());
        assertFalse(list.getClipToPadding());

        // At xhdpi the density is 2: 4.0 / 2 = 2 dp, exactly 4 pixels. The same list is reused, so
        // its padding must be updated from 2, not set only once.
        RuntimeEnvironment.setQualifiers("xhdpi");
        new SpacingItemDecoration(context(), 4.0F).getItemOffsets(rect, new View(context()), list, new RecyclerView.State());
        assertEquals(new Rect(4, 4, 4, 4), rect);
        assertEquals(4, list.getPaddingTop());
    }

    @Test
    public void checkboxPreferenceTitleWraps() {
        LinearLayout row = new LinearLayout(context());
        TextView title = new TextView(context());
        title.setId(android.R.id.title);
        title.setSingleLine(true);
        row.addView(title);

        // The hand-built row holds a single-line TextView with the platform title id. After
        // binding, the title must no longer be single-line, so long titles wrap.
        new CustomCheckboxPreference(context()).onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        assertFalse(title.isSingleLine());
    }
}
