// Stand-in for the colour-wheel view of the unserved library com.blocki.mylibrary (own code):
// hue runs round the circle, saturation grows from the white centre out to the rim. A touch picks
// the colour under the finger, clamped to the rim, and getCurRGBColor() returns it.
package com.blocki.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The two gradients are built in onSizeChanged and drawn in onDraw. Each touch stores the clamped
 * finger offset for the ring and derives the colour from that offset's angle and distance. Until a
 * size gives a positive radius, the view draws nothing and ignores touches.
 */
public class ColorPickerView extends View {
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX, centerY, radius;
    // 选中点相对圆心的位置，开始在圆心（白色）
    private float thumbDx, thumbDy;
    private int curColor = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        radius = Math.min(w, h) / 2f - thumbPaint.getStrokeWidth() * 3;
        if (radius <= 0) {
            return;
        }
        // 扫描渐变的角度与 onTouchEvent 里 atan2 的角度一致：从右边开始顺时针
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1f, 1f});
        }
        wheelPaint.setShader(new SweepGradient(centerX, centerY, hues, null));
        whitePaint.setShader(new RadialGradient(centerX, centerY, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(centerX, centerY, radius, wheelPaint);
        canvas.drawCircle(centerX, centerY, radius, whitePaint);
        canvas.drawCircle(centerX + thumbDx, centerY + thumbDy, thumbPaint.getStrokeWidth() * 3, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (radius <= 0) {
            return false;
        }
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        float distance = (float) Math.hypot(dx, dy);
        if (distance > radius) {
            dx = dx * radius / distance;
            dy = dy * radius / distance;
            distance = radius;
        }
        thumbDx = dx;
        thumbDy = dy;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360;
        }
        curColor = Color.HSVToColor(new float[]{hue, distance / radius, 1f});
        invalidate();
        return true;
    }

    public int getCurRGBColor() {
        return curColor;
    }
}
