/*
 * Sizes an image view from its drawable's intrinsic aspect ratio, so that one measured side
 * follows from the other, or the image scales to fit both bounds. The constructor reads the mode
 * bits, a ratio ancestor id and two ratios once. onMeasure then works out the content space inside
 * padding and may cap it by a fraction of a chosen ancestor's size. It then hands exact specs to
 * the ImageView measurement. With no drawable, no usable intrinsic size or no mode bit set, the
 * incoming specs pass through unchanged.
 */
package com.mivorio.dev623844.app669326;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    /**
     * Fractions of the ratio ancestor's width and height that cap the available space; when both
     * are 1.0, the ancestor cap is skipped entirely.
     */
    private final double widthRatio;
    private final double heightRatio;
    /**
     * Id of an ancestor whose size bounds this view; -1 when the attribute is absent.
     */
    private final int ratioParentId;

    private final boolean useWidthRatio;
    private final boolean useHeightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attributes are copied into final fields here, so they can't change after inflation;
        // the TypedArray is recycled once they are read.
        TypedArray ar = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);

        // aspectMode is a bit mask: 1 derives height from width, 2 derives width from height, and
        // 3 fits the image inside both bounds.
        useWidthRatio = (ar.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 1) == 1;
        useHeightRatio = (ar.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 2) == 2;
        ratioParentId = ar.getResourceId(R.styleable.AspectRatioImageView_ratioParent, -1);
        widthRatio = ar.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = ar.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        ar.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w_mode = MeasureSpec.getMode(widthMeasureSpec);
        int h_mode = MeasureSpec.getMode(heightMeasureSpec);
        int w_size = MeasureSpec.getSize(widthMeasureSpec);
        int h_size = MeasureSpec.getSize(heightMeasureSpec);
        int padding_size = getPaddingLeft() + getPaddingRight();
        int padding_size_h = getPaddingTop() + getPaddingBottom();
        // Content space inside padding; it can be negative when the padding exceeds the spec size.
        double max_width = MeasureSpec.getSize(widthMeasureSpec) - padding_size;
        double max_height = MeasureSpec.getSize(heightMeasureSpec) - padding_size_h;

        if(ratioParentId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View parentView = null;

            // Walks up the parents to the nearest ancestor with ratioParentId; if none matches, no
            // cap is applied.
            for(ViewParent p = getParent(); p != null; p = p.getParent()) {
                View curParent = (View)p;

                if(curParent.getId() == ratioParentId) {
                    parentView = curParent;
                    break;
                }
            }

            if(parentView != null) {
                ViewGroup.LayoutParams params = parentView.getLayoutParams();

                if (params != null) {
                    // A fixed layout size wins over the measured one, while MATCH_PARENT,
                    // WRAP_CONTENT and 0 fall back to the ancestor's last measurement. Example:
                    // measured width 1000, widthRatio 0.5 and horizontal padding 20 give a target
                    // of 480, which replaces a max_width of 700 but not one of 400.
                    double target_width = params.width > 0 ? params.width : parentView.getMeasuredWidth();
                    double target_height = params.height > 0 ? params.height : parentView.getMeasuredHeight();
                    target_width = target_width * widthRatio - padding_size;
                    target_height = target_height * heightRatio - padding_size_h;

                    // The cap only ever shrinks the space, and a non-positive target, such as from
                    // an ancestor not yet measured, is ignored.
                    if (target_width > 0.0 && max_width > target_width)
                        max_width = target_width;

                    if (target_height > 0.0 && max_height > target_height)
                        max_height = target_height;
                }
            }
        }

        Drawable image = getDrawable();

        if(image != null) {
            if (useWidthRatio && useHeightRatio) {
                double image_width = image.getIntrinsicWidth();
                double image_height = image.getIntrinsicHeight();

                // Fit mode scales by the smaller ratio so the image fits both bounds, and adding
                // 0.5 before the cast rounds. Example: a 400x200 drawable in a 300x300 content box
                // gives ratios 0.75 and 1.5, a scale of 0.75 and an exact content size of 300x150,
                // plus padding.
                if (image_width > 0 && image_height > 0) {
                    double width_ratio = Math.abs(max_width / image_width);
                    double height_ratio = Math.abs(max_height / image_height);
                    // An unspecified bound, as in a scrolling container, doesn't limit the scale.
                    if (h_mode == MeasureSpec.UNSPECIFIED) height_ratio = width_ratio;
                    else if (w_mode == MeasureSpec.UNSPECIFIED) width_ratio = height_ratio;
                    double ratio = Math.min(width_ratio, height_ratio);

                    // width+padding & height+padding
                    super.onMeasure(
                        MeasureSpec.makeMeasureSpec(((int) ((image_width * ratio) + 0.5)) + padding_size, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(((int) ((image_height * ratio) + 0.5)) + padding_size_h, MeasureSpec.EXACTLY));
                } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                if(useWidthRatio) {
                    double image_width = image.getIntrinsicWidth();

                    if (image_width > 0) {
                        double image_height = image.getIntrinsicHeight();

                        // Keeps the width spec and forces the height to the content width times
                        // the image's height-to-width ratio, rounded, plus vertical padding.
                        // Example: a 320 spec with 20 horizontal padding and a 200x100 drawable
                        // gives a height of 150 plus vertical padding.
                        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                                ((int) ((max_width * image_height / image_width) + 0.5)) + padding_size_h, MeasureSpec.EXACTLY));
                    } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else if(useHeightRatio) {
                    double image_height = image.getIntrinsicHeight();

                    if (image_height > 0) {
                        double image_width = image.getIntrinsicWidth();

                        // Mirror of width mode: the height spec is kept and an exact width is
                        // derived from the content height.
                        super.onMeasure(MeasureSpec.makeMeasureSpec(
                                ((int) ((max_height * image_width / image_height) + 0.5)) + padding_size, MeasureSpec.EXACTLY), heightMeasureSpec);
                    } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
