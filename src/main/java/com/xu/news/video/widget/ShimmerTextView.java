package com.xu.news.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text button whose text carries a light sheen: a gradient from the text colour to a paler band in
 * the middle and back.
 */
public class ShimmerTextView extends AppCompatTextView {

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int color = getCurrentTextColor();
        int sheen = Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
        getPaint().setShader(w == 0 ? null : new LinearGradient(0, 0, w, 0,
                new int[]{color, sheen, color}, new float[]{0.3f, 0.5f, 0.7f}, Shader.TileMode.CLAMP));
    }
}
