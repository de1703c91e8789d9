/*
 * Custom view that draws a horizontal bar: a dark track over the full size, then a green fill from
 * the left whose width is currentValue/maxValue of the view. Each setter stores its value and
 * calls invalidate so onDraw repaints with it.
 */
package com.game.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 解压进度条：底色上按 current/max 画出已完成的部分
 */
public class DownLoadProgressbar extends View {
    private final Paint mTrackPaint = new Paint();
    private final Paint mFillPaint = new Paint();
    private int maxValue;
    private int currentValue;

    public DownLoadProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.DKGRAY);
        mFillPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mTrackPaint);
        // max 为 0（不足 1MB 的 obb）时不画进度，避免除以 0
        if (maxValue > 0) {
            // The ratio is capped at 1: on a 200px view, 50 of 100 fills to 100, and 150 of 100
            // still stops at 200.
            float ratio = Math.min(1f, (float) currentValue / maxValue);
            canvas.drawRect(0, 0, getWidth() * ratio, getHeight(), mFillPaint);
        }
    }
}
