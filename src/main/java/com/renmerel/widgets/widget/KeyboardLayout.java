package com.renmerel.widgets.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * FrameLayout that tells its listener when the soft keyboard shows or hides, judged from how much
 * of the window the keyboard covers.
 */
public class KeyboardLayout extends FrameLayout {

    private KeyboardListener keyboardListener;
    private boolean keyboardShowing;
    private int keyboardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int rootHeight = getRootView().getHeight();
            int covered = Math.max(0, rootHeight - visible.bottom);
            // Less than a quarter of the window is taken to be a navigation bar, not a keyboard.
            boolean showing = covered > rootHeight / 4;
            int height = showing ? covered : 0;
            if (showing != keyboardShowing || height != keyboardHeight) {
                keyboardShowing = showing;
                keyboardHeight = height;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardStateChanged(showing, height);
                }
            }
        }
    };

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    public interface KeyboardListener {
        void onKeyboardStateChanged(boolean showing, int keyboardHeight);
    }
}
