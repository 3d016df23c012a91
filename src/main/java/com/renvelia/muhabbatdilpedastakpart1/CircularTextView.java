/*
 * Paints a circle behind a text view's text: a ring in strokeColor with a solidColor disc inset by
 * strokeWidth on top of it. The setters only store values, and draw reads them on every pass.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircularTextView extends AppCompatTextView
{
    private float strokeWidth;
    int solidColor = Color.parseColor("#ff0000");
    /**
     * Defaults to 0, which Android reads as fully transparent, so no ring shows until
     * setStrokeColor is called.
     */
    int strokeColor;

    public CircularTextView(Context context)
    {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas)
    {
        Paint paintInner = new Paint();
        paintInner.setColor(solidColor);
        paintInner.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint paintOuter = new Paint();
        paintOuter.setColor(strokeColor);
        paintOuter.setFlags(Paint.ANTI_ALIAS_FLAG);

        int height = getHeight();
        int width = getWidth();

        // The larger side sets the circle, so a 40 x 60 view gives diameter 60 and radius 30, and
        // the view is then asked to become 60 x 60.
        int diameter = height > width ? height : width;

        int radius = diameter / 2;

        setHeight(diameter);
        setWidth(diameter);

        canvas.drawCircle(radius, radius, radius, paintOuter);
        canvas.drawCircle(radius, radius, radius - strokeWidth, paintInner);

        // Runs after both circles, so the text is painted on top of them.
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp)
    {
        // Converts dp to pixels, so 2 dp at density 2.0 is stored as 4 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = dp * scale;
    }

    public void setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; }

    public void setSolidColor(int color)
    {
        solidColor = color;
    }
}
