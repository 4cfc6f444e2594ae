/*
 * A custom view drawing two halves inside a rounded frame: the selected half is filled blue with
 * white text, the other shows dark grey text. celsius is read once from WeatherSettings at
 * construction and afterwards changes only on taps. Each change is reported to the
 * UnitChangeListener; the switch itself never writes the setting back.
 */
package com.baidu.browser.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.UnitChangeListener;
import unnamed.WeatherSettings;

/**
 * Two-segment switch between Celsius and Fahrenheit in the city picker. It starts on the stored
 * unit; a tap on the other segment selects it and tells the listener (true for Celsius).
 */
public class BdWeatherUnitSwitch extends View {
    private static final String CELSIUS = "\u00b0C";
    private static final String FAHRENHEIT = "\u00b0F";

    /**
     * true means the left °C half is selected.
     */
    private boolean celsius;
    private UnitChangeListener listener;
    private final Paint framePaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final RectF rect = new RectF();
    private final float density;

    public BdWeatherUnitSwitch(Context context) {
        this(context, null);
    }

    public BdWeatherUnitSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        celsius = WeatherSettings.getInstance().useCelsius;
        framePaint.setAntiAlias(true);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.rgb(0x99, 0x99, 0x99));
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(Color.rgb(0x2d, 0x8c, 0xf0));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSwitchedListener(UnitChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 80 x 28 dp; resolveSize lets the parent's spec shrink or override it.
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getWidth() / 2f;
        float radius = 4 * density;
        // The fill covers the left half when celsius and the right half otherwise; width 160 gives
        // 0..80 or 80..160.
        rect.set(celsius ? 0 : half, 0, celsius ? half : getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, selectedPaint);
        // The frame is drawn over the fill around the whole view, inset by half a pixel.
        rect.set(0.5f, 0.5f, getWidth() - 0.5f, getHeight() - 0.5f);
        canvas.drawRoundRect(rect, radius, radius, framePaint);
        // Centres the text vertically. ascent is negative, so height 56 with ascent -26 and
        // descent 7 gives a baseline of 37.5.
        float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f;
        textPaint.setColor(celsius ? Color.WHITE : Color.DKGRAY);
        // Each label is centred in its half, at one quarter and three quarters of the width.
        canvas.drawText(CELSIUS, half / 2f, baseline, textPaint);
        textPaint.setColor(celsius ? Color.DKGRAY : Color.WHITE);
        canvas.drawText(FAHRENHEIT, half * 1.5f, baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Decided on lift only; the x position of the lift picks the half.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean tappedCelsius = event.getX() < getWidth() / 2f;
            // A tap on the half already selected changes nothing and notifies no one.
            if (tappedCelsius != celsius) {
                celsius = tappedCelsius;
                invalidate();
                if (listener != null) {
                    listener.onUnitChanged(celsius);
                }
            }
        }
        // Consuming every action, DOWN included, is what brings the UP event to this view.
        return true;
    }
}
