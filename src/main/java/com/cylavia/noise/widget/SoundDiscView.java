/*
 * Draws a dial image rotated by the shared smoothed level, with the level printed beneath it in
 * white. onDraw reads LevelSmoother.level on each pass and scales the dial bitmap to the view size
 * lazily; callers request the next frame with scheduleRedraw.
 */
package com.cylavia.noise.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cylavia.noise.DisplayUtil;
import com.cylavia.noise.LevelSmoother;
import com.cylavia.noise.R;

@SuppressLint("AppCompatCustomView")
public class SoundDiscView extends ImageView {

    private Bitmap discBitmap;
    private Paint paint = new Paint();
    private Matrix rotationMatrix = new Matrix();

    private int viewWidth;
    private int viewHeight;

    private float scaleX;
    private float scaleY;

    public SoundDiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundDiscView(Context context) {
        super(context);
    }

    private float angleFromDb(float db) {
        // Maps decibels to degrees at 5/3 degree per dB, with 85 dB upright: 40 dB gives -75 and
        // 130 dB gives 75.
        return 5f * (db - 85) / 3f;
    }

    private void initDisc() {
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.noise_index);
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        viewWidth = getWidth();
        viewHeight = getHeight();
        scaleX = (float) viewWidth / srcWidth;
        scaleY = (float) viewHeight / srcHeight;
        // The matrix first holds the scale that resizes the source to the view; onDraw later
        // overwrites it with the rotation.
        rotationMatrix.setScale(scaleX, scaleY);
        discBitmap = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, rotationMatrix, true);
        paint = new Paint();
        paint.setTextSize(DisplayUtil.getDensity(getContext()) * 22.f);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
    }

    public void scheduleRedraw() {
        // Queues an invalidate 20 ms later, callable from any thread, so onDraw runs again.
        postInvalidateDelayed(20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built on the first draw, once getWidth and getHeight are non-zero, and again after a resize.
        if (discBitmap == null || viewWidth != getWidth() || viewHeight != getHeight()) {
            initDisc();
        }
        float angle = angleFromDb(LevelSmoother.level);
        // The pivot sits at the horizontal centre and at 215/460 of the height, using integer
        // division, so a height of 460 px gives pivot y 215.
        rotationMatrix.setRotate(angle, viewWidth / 2, viewHeight * 215 / 460);
        canvas.drawBitmap(discBitmap, rotationMatrix, paint);
        canvas.drawText((int) LevelSmoother.level + " dB", viewWidth / 2, viewHeight * 36 / 46, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
