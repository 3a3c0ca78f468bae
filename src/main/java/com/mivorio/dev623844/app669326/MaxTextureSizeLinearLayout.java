/*
 * Records the largest bitmap size the hardware canvas accepts into SampledBitmapDecoder's static
 * limits on its first draw, then turns its own drawing back off.
 */
package com.mivorio.dev623844.app669326;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout
  extends LinearLayout
{
  public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // LinearLayout skips onDraw by default; enabling drawing lets the first frame reach onDraw.
    setWillNotDraw(false);
  }

  public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    setWillNotDraw(false);
  }
  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    // Software canvases and builds below Ice Cream Sandwich leave the decoder's limits unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated())
    {
      SampledBitmapDecoder.maxWidth = canvas.getMaximumBitmapWidth();
      SampledBitmapDecoder.maxHeight = canvas.getMaximumBitmapHeight();
    }

    // After the first draw onDraw is not called again, so the limits are read at most once; a
    // first draw on a software canvas records nothing and is not retried.
    setWillNotDraw(true);
  }
}
