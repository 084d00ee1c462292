/*
 * Image button that draws its contentDescription over the image after normal drawing, centered, in
 * white 18 sp text.
 */
package com.taltetia.x5webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * 描述：图片按钮，在图片上写出它的文字（contentDescription）
 */
public class LabelImageButton extends ImageButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // contentDescription must be set, because it is read with toString() on every draw. The
        // baseline y is (height - ascent - descent) / 2; ascent is negative, so height 100, ascent
        // -40 and descent 10 give (100 + 40 - 10) / 2 = 65.
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
