// Stand-in for com.fivehundredpx.android.blur: BlurringView (draws another view at 1/8 size, scaled up with filtering).
package com.fivehundredpx.android.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BlurringView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View view) {
        blurredView = view;
        invalidate();
    }

    /**
     * Unlike the library, this only shrinks the view eightfold with no RenderScript blur, and it
     * throws if setBlurredView was never called.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = blurredView.getWidth() / 8;
        int height = blurredView.getHeight() / 8;
        if (width == 0 || height == 0) {
            return;
        }
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        smallCanvas.scale(1 / 8f, 1 / 8f);
        blurredView.draw(smallCanvas);
        canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        small.recycle();
    }
}
