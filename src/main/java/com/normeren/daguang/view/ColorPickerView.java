/*
 * Wraps the library colour picker so that, after the library handles each touch event, a listener
 * is told to come and read the colour; the picking itself stays in the superclass.
 */
package com.normeren.daguang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ColorPickerView extends com.blocki.mylibrary.ColorPickerView {

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    IColorListener colorListener;
 @SuppressLint("ClickableViewAccessibility")
 @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // This runs for every event of a gesture, down, move and up alike, so the listener must be
        // set before the view can be touched.
        colorListener.color();
        // Returning true whatever the superclass returned keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    public void setIColorListener(IColorListener colorListener) {
     this.colorListener = colorListener;
    }

    public interface IColorListener{
        void color();
    }
}
