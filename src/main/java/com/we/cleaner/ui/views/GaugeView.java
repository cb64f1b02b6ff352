/*
 * Draws a gauge sized from radius alone, not from measured bounds. It draws a filled disc of that
 * radius centred at (radius, radius), then a stroked arc inset by half the stroke so it stays
 * inside the disc, then the percent text centred on it. Each setter stores its value and
 * invalidates, so the next onDraw uses it.
 */
package com.we.cleaner.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.we.lock.R;

/**
 * A round memory gauge: a dark disc, an arc for the percent and the number in the middle. MService
 * draws it into the ongoing notification's boost icon; the floating monitor shows it.
 */
public class GaugeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int radius;
    private int percent;
    private int color;

    public GaugeView(Context context) {
        super(context);
        color = ContextCompat.getColor(context, R.color.monitor_gauge);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    /** The arc's colour. */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a sixth of the radius, and the arc's centre line sits half a stroke inside
        // the edge: radius 60 gives stroke 10, r 55 and an oval from 5 to 115.
        float stroke = radius / 6f;
        float r = radius - stroke / 2;
        oval.set(radius - r, radius - r, radius + r, radius + r);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.monitor_disc));
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        // The arc starts at -90 degrees, the top, and sweeps clockwise 3.6 degrees per percent, so
        // 25 draws a quarter circle.
        canvas.drawArc(oval, -90, percent * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Offsetting the baseline by half of ascent plus descent centres the glyphs vertically on
        // the disc's centre.
        canvas.drawText(percent + "%", radius, radius - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
