package com.fenterix.irab.irabaspal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a short text, such as a unit label, at the given size in pixels, from the left edge of
 * its bounds with its baseline on the drawable's origin line. As a compound drawable, TextView
 * centres it on the bounds' height: the callers give a negative height (top below bottom), which
 * lowers that line to about the baseline of the field's own text.
 */
public final class TextDrawable extends Drawable {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextDrawable(String text, float textSizePx) {
        this.text = text;
        paint.setTextSize(textSizePx);
        paint.setColor(Color.DKGRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText(text, getBounds().left, 0f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
