/*
 * Draws a rounded rainbow bar and a round thumb, and maps a touch position to a hue. onSizeChanged
 * lays out barRect and its gradient; onDraw and onTouchEvent both read barRect and the shared hue
 * field. A touch sets hue from x and tells the listener; setCurrentColor sets hue from a colour
 * without telling it. The reported colour always has full saturation and brightness.
 */
package com.normeren.daguang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向色相条：从左到右是 0~360 度的色相，拖动滑块报告滑块下的颜色
 */
public class ColorBarView extends View {
    /**
     * Carries the gradient shader set in onSizeChanged; draws nothing useful before the first size
     * change.
     */
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by the fill and outline passes of the thumb; its style is switched within onDraw.
     */
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    /**
     * 滑块所在的色相，0~360
     */
    private float hue;
    private OnColorChangeListener onColorChangeListener;

    public ColorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 两端各留出半个滑块的宽度，滑块在两端时也能完整显示
        float thumbRadius = h / 2f;
        // Example: w 300, h 40 gives thumb radius 20 and barRect (20, 10, 280, 30), a bar half as
        // tall as the view and centred.
        barRect.set(thumbRadius, h / 4f, w - thumbRadius, h * 3 / 4f);
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            // i runs 0 to 6, giving hues 0, 60, 120, 180, 240, 300 and 0 again (360 % 360), so
            // both ends are red and the gradient wraps.
            colors[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1f, 1f});
        }
        // Null positions spread the seven colours evenly across the bar's width.
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(barRect, barRect.height() / 2, barRect.height() / 2, barPaint);
        // Example: with barRect from 20 to 280 and hue 180, x = 20 + 260 × 0.5 = 150.
        float x = barRect.left + barRect.width() * hue / 360f;
        // Shrinking by the stroke width keeps the white outline, which is centred on the radius,
        // inside the view's height.
        float thumbRadius = getHeight() / 2f - thumbPaint.getStrokeWidth();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, getHeight() / 2f, thumbRadius, thumbPaint);
        // Ends in STROKE style, the style the constructor set.
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, getHeight() / 2f, thumbRadius, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout barRect is empty, and the division below would be by zero.
        if (barRect.width() <= 0) {
            return false;
        }
        // Clamped to the bar, so dragging past an end gives hue 0 or 360.
        float x = Math.max(barRect.left, Math.min(event.getX(), barRect.right));
        // Example: x 150 on a bar from 20 to 280 gives (130 / 260) × 360 = 180. Every event,
        // including down, move and up, updates hue.
        hue = (x - barRect.left) / barRect.width() * 360f;
        invalidate();
        if (onColorChangeListener != null) {
            // Fires on every touch event, so a drag reports many colours in a row.
            onColorChangeListener.onColorChange(getColor());
        }
        return true;
    }

    /**
     * 把滑块放到这个颜色的色相上
     */
    public void setCurrentColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the hue is kept; saturation and value are dropped, so the thumb shows the
        // full-strength colour of that hue.
        hue = hsv[0];
        // The listener is not called here.
        invalidate();
    }

    public void setOnColorChangerListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    private int getColor() {
        // Fixed saturation and value of 1 make every reported colour fully saturated and bright.
        return Color.HSVToColor(new float[]{hue, 1f, 1f});
    }

    public interface OnColorChangeListener {
        void onColorChange(int color);
    }
}
