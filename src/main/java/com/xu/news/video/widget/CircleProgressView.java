/*
 * Draws a round coin badge with a progress ring and plays a four-step reward animation on it.
 * onDraw paints a grey shadow disc, a white disc, the coin picture and a grey track ring, then an
 * accent arc whose angle setProgress or updateProgress work out from progress over max.
 * showAddAnimation chains four animators whose callbacks set one phase flag, move the coin through
 * textOffset or size the "+N" badge through scale, and then invalidate; onDraw reads these to
 * choose what to draw. At the end of the chain a listener clears animating and calls reset.
 * release stores progress and cancels a running chain.
 */
package com.xu.news.video.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.ScreenUtils;
import com.xu.news.video.R;

public class CircleProgressView extends View {
    private Context context;
    private Paint bgPaint = new Paint();
    private Paint ringPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap coinBitmap;
    private Bitmap addCoinBitmap;

    @Deprecated
    float defaultRatio = 0.15f;

    private int shadowColor = Color.parseColor("#0D000000");
    private int trackColor = Color.parseColor("#E5E8ED");
    private int whiteColor = Color.parseColor("#ffffff");
    private int accentColor = Color.parseColor("#FFB900");
    private int transparentColor = Color.parseColor("#00000000");

    /**
     * Reused by onDraw for two radii: first the shadow disc, then the white disc, which is 2dp
     * smaller on each side.
     */
    private int ringRadius;
    private int maxProgress;//总进度
    private int progress;//当前进度
    /**
     * Degrees clockwise from 12 o'clock; e.g. progress 3 of max 10 gives (int)(0.3 * 360) = 108.
     */
    private int sweepAngle;//进度扫过的角度
    /**
     * False until setProgress or updateProgress runs, and false again after reset; while it is
     * false only the grey track is drawn.
     */
    private boolean hasProgress;
    private int viewWidth;
    private int viewHeight;
    RectF ringBounds = new RectF();

    private String addText = "";
    /**
     * Vertical shift of the coin in pixels during the slide phases, from 0 to 40dp; positive
     * values move it down.
     */
    private int textOffset = 0;
    /**
     * Size factor, from 0 to 1, for the "+N" icon and text during the bounce and fade phases.
     */
    private float scale = 0;

    //是否正在播放动画
    private boolean animating;

    AnimatorSet animatorSet = new AnimatorSet();
    private ValueAnimator numberAnimator;
    private ValueAnimator bounceAnimator;
    private ValueAnimator fadeAnimator;
    private ValueAnimator returnAnimator;

    /**
     * Phase flags: each update callback sets one of them true and the other three false, and
     * onDraw reads them only while animating is true.
     */
    private boolean isRising;
    private boolean isBouncing;
    private boolean isFading;
    private boolean isReturning;

    public CircleProgressView(Context context) {
        super(context);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both bitmaps are decoded once here; textPaint starts at 13dp, but onDraw resizes it on every
     * bounce or fade frame.
     */
    private void init(Context context) {
        this.context = context;
        coinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_coin_progress_view);
        addCoinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_coin_progress_view);

        textPaint.setTextSize(ScreenUtils.dpToPx(this.context, 13));
        textPaint.setColor(accentColor);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        clearPaint.setColor(transparentColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //获取View的宽高
        viewWidth = getWidth();
        viewHeight = getHeight();

        // 取宽高中较小的一边作为圆的直径
        int smallRadiusWidth = viewHeight > viewWidth ? viewWidth : viewHeight;

        bgPaint.setAntiAlias(true);
        bgPaint.setColor(shadowColor);//阴影颜色，半透明

        // 绘制浅灰色阴影
        ringRadius = (int) ((smallRadiusWidth) / 2f);
        // Example: in a 60×80 px view where 4dp = 8 px, the shadow has radius 30 and the white
        // disc drawn next has radius (60 − 8) / 2 = 26, leaving a 4 px shadow rim.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, ringRadius, bgPaint);

        //画背景纯色的圆
        ringRadius = (int) ((smallRadiusWidth - ScreenUtils.dpToPx(context, 4)) / 2f);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(whiteColor);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, ringRadius, bgPaint);

        // While the chain runs, the slide phases draw the coin masked to the circle, and the
        // bounce and fade phases draw the "+N" badge in its place.
        if (animating) {
            if (isRising || isReturning) {
                /**
                 * 使用图层混合模式实现透明圆形内部实现金币上升动画效果
                 */

                bgPaint.setColor(whiteColor);

                // New一个layer层，相当于一块画布
                int save = canvas.saveLayer(
                        ScreenUtils.dpToPx(context, 7),
                        ScreenUtils.dpToPx(context, 7),
                        viewWidth - ScreenUtils.dpToPx(context, 7),
                        viewHeight - ScreenUtils.dpToPx(context, 7),
                        bgPaint,
                        Canvas.ALL_SAVE_FLAG);//所有信息保存到离屏缓冲区

                /**
                 * 在图层上画一个圆形区域，以7dp作为圆形图层的padding
                 */
                canvas.drawCircle(viewWidth / 2, viewHeight / 2,
                        (viewWidth - ScreenUtils.dpToPx(context, 7) * 2) / 2,
                        bgPaint);//最先使用目标图层

                //金币只在圆形区域内可见
                int bitmapHeight = coinBitmap.getHeight();
                int bitmapWidth = coinBitmap.getWidth();
                Rect rectSrc = new Rect(0, 0, bitmapWidth, bitmapHeight);
                // textOffset moves both the top and the bottom edge, so the coin keeps its size
                // while it slides; at 40dp it sits 40dp below the centre.
                Rect rectDst = new Rect((viewWidth - bitmapWidth) / 2, (viewHeight - bitmapHeight) / 2 + textOffset,
                        (viewWidth + bitmapWidth) / 2, (viewHeight + bitmapHeight) / 2 + textOffset);
                // SRC_IN keeps only the coin pixels that land on the white circle already drawn
                // into the layer, so the part of the coin pushed past that circle (7dp in from the
                // view edge) disappears instead of covering the ring.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(coinBitmap, rectSrc, rectDst, paint);

                // Restoring composites the masked layer onto the canvas; the ring drawn afterwards
                // sits on top of it.
                canvas.restoreToCount(save);
            } else {
                //画加金币图标和文字
                if (isBouncing || isFading) {
                    int addCoinBitmapHeight = addCoinBitmap.getHeight();
                    int addCoinBitmapWidth = addCoinBitmap.getWidth();
                    // The text size must be set before getBitmapLeft, getTextLeft and
                    // getTextBaseline run, because they measure addText with textPaint; e.g. scale
                    // 0.5 gives 6.5dp text.
                    textPaint.setTextSize((int) (ScreenUtils.dpToPx(context, 13) * scale));

                    Rect rectSrc = new Rect(0, 0, addCoinBitmapWidth, addCoinBitmapHeight);
                    // The icon grows from its top-left corner by scale and is placed so that icon
                    // and text are centred together as one row.
                    Rect rectDst = new Rect(
                            getBitmapLeft(),
                            getBitmapTop(),
                            getBitmapLeft() + (int) (addCoinBitmapWidth * scale),
                            getBitmapTop() + (int) (addCoinBitmapHeight * scale));
                    canvas.drawBitmap(addCoinBitmap, rectSrc, rectDst, new Paint(Paint.ANTI_ALIAS_FLAG));
                    canvas.drawText(addText, getTextLeft(), getTextBaseline(), textPaint);
                }
            }
        } else {
            //没有播放动画的情况，画默认金币
            int bitmapHeight = coinBitmap.getHeight();
            int bitmapWidth = coinBitmap.getWidth();
            Rect rectSrc = new Rect(0, 0, bitmapWidth, bitmapHeight);
            Rect rectDst = new Rect((viewWidth - bitmapWidth) / 2, (viewHeight - bitmapHeight) / 2,
                    (viewWidth + bitmapWidth) / 2, (viewHeight + bitmapHeight) / 2);
            canvas.drawBitmap(coinBitmap, rectSrc, rectDst, new Paint(Paint.ANTI_ALIAS_FLAG));
        }

        //画外圈背景圆形
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(trackColor);
        ringPaint.setStrokeWidth(ScreenUtils.dpToPx(context, 4));
        ringPaint.setStyle(Paint.Style.STROKE);

        // The ring's path is inset 7dp and the 4dp stroke is centred on that path, so the ring
        // covers 5dp to 9dp from the view edge, around the 7dp circle used as the coin mask.
        ringBounds.set(ScreenUtils.dpToPx(context, 7), ScreenUtils.dpToPx(context, 7),
                viewWidth - ScreenUtils.dpToPx(context, 7), viewHeight - ScreenUtils.dpToPx(context, 7));
        // An angle of 270 is 12 o'clock; a sweep of 360 draws the full grey track.
        canvas.drawArc(ringBounds, 270, 360, false, ringPaint);

        //画外圈进度扫过的圆弧，从270度开始
        ringBounds.set(ScreenUtils.dpToPx(context, 7), ScreenUtils.dpToPx(context, 7),
                viewWidth - ScreenUtils.dpToPx(context, 7), viewHeight - ScreenUtils.dpToPx(context, 7));
        ringPaint.setColor(accentColor);
        ringPaint.setStrokeWidth(ScreenUtils.dpToPx(context, 4));
        // Round caps add half the stroke width past each end of the arc.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStyle(Paint.Style.STROKE);

        if (hasProgress) {
            canvas.drawArc(ringBounds, 270, sweepAngle, false, ringPaint);
        }
    }

    /**
     * Left edge that centres the scaled icon, the measured text and a gap of 2·scale dp as one
     * row.
     */
    private int getBitmapLeft() {
        int bitmapWidth = (int) (addCoinBitmap.getWidth() * scale);
        Rect bounds = new Rect();
        textPaint.getTextBounds(addText, 0, addText.length(), bounds);
        int textWidth = bounds.width();

        return (viewWidth - (bitmapWidth + textWidth + ScreenUtils.dpToPx(context, 2 * scale))) / 2;
    }

    private int getBitmapTop() {
        int bitmapHeight = (int) (addCoinBitmap.getHeight() * scale);

        return (viewHeight - bitmapHeight) / 2;
    }

    /**
     * The text starts to the right of the scaled icon, plus a gap of 1·scale dp.
     */
    private int getTextLeft() {
        int bitmapWidth = (int) (addCoinBitmap.getWidth() * scale);
        return getBitmapLeft() + bitmapWidth + ScreenUtils.dpToPx(context, 1 * scale);
    }

    /**
     * A baseline at (viewHeight + textHeight) / 2 centres text of that height; e.g. a height of 80
     * and text of 12 give baseline 46, with the text spanning 34 to 46.
     */
    private int getTextBaseline() {
        Rect bounds = new Rect();
        textPaint.getTextBounds(addText, 0, addText.length(), bounds);
        int textHeight = bounds.height();
        return (viewHeight + textHeight) / 2;
    }

    /**
     * Stores max for later updateProgress calls and redraws at once.
     */
    public void setProgress(int max, int cur) {
        hasProgress = true;
        maxProgress = max;
        progress = cur;
        sweepAngle = (int) (((float) progress / maxProgress) * 360);
        invalidate();
    }

    /**
     * Needs a positive max from an earlier setProgress; otherwise it returns without redrawing,
     * although hasProgress is already true.
     */
    public void updateProgress(int cur) {
        hasProgress = true;
        if (maxProgress <= 0) {
            return;
        }
        progress = cur;
        sweepAngle = (int) (((float) progress / maxProgress) * 360);
        invalidate();
    }

    /**
     * Keeps maxProgress, so updateProgress still works after a reset.
     */
    public void reset() {
        hasProgress = false;
        progress = 0;
        sweepAngle = 0;
        invalidate();
    }

    /**
     * The whole run takes 2100 ms: slide 300, bounce 700, fade 300 after a 500 ms delay, return
     * 300. progress is zeroed here but sweepAngle is not, so the arc keeps its old angle until the
     * end listener calls reset.
     */
    public void showAddAnimation(int value) {
        progress = 0;
        addText = "+" + value;
        // A new set each time, so no earlier run's animators or listeners come back.
        animatorSet = new AnimatorSet();

        // A single-value ofFloat animates from 0 to 100; each callback divides by 100 to get a
        // factor from 0 to 1.
        numberAnimator = ValueAnimator.ofFloat(100f);
        numberAnimator.addUpdateListener(animation -> onRiseUpdate(animation));
        numberAnimator.setDuration(300);

        bounceAnimator = ValueAnimator.ofFloat(100f);
        bounceAnimator.addUpdateListener(animation -> onBounceUpdate(animation));
        bounceAnimator.setDuration(700);
        // BounceInterpolator makes the badge reach full size with a few rebounds and never go past
        // 1.
        bounceAnimator.setInterpolator(new BounceInterpolator());

        fadeAnimator = ValueAnimator.ofFloat(100f);
        fadeAnimator.addUpdateListener(animation -> onFadeUpdate(animation));
        fadeAnimator.setDuration(300);
        fadeAnimator.setStartDelay(500);
        fadeAnimator.setInterpolator(new LinearInterpolator());

        returnAnimator = ValueAnimator.ofFloat(100f);
        returnAnimator.addUpdateListener(animation -> onReturnUpdate(animation));
        returnAnimator.setDuration(300);
        returnAnimator.setInterpolator(new LinearInterpolator());

        //为动画集合添加动画并执行动画
        animatorSet.playSequentially(numberAnimator, bounceAnimator, fadeAnimator, returnAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs after cancel, because a cancelled Animator also reports its end,
                // so release leaves the view reset.
                animating = false;
                reset();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void onRiseUpdate(ValueAnimator animation) {
        isRising = true;
        isBouncing = false;
        isReturning = false;
        isFading = false;

        float currentValue = (float) animation.getAnimatedValue();
        float factor = currentValue / 100;
        // Slide out: the offset grows from 0 to 40dp; e.g. a factor of 0.5 gives 20dp.
        textOffset = (int) (ScreenUtils.dpToPx(context, 40) * factor);
        invalidate();
    }

    private void onBounceUpdate(ValueAnimator animation) {
        isRising = false;
        isBouncing = true;
        isReturning = false;
        isFading = false;

        float currentValue = (float) animation.getAnimatedValue();
        float factor = currentValue / 100;
        scale = factor;
        invalidate();
    }

    private void onFadeUpdate(ValueAnimator animation) {
        isRising = false;
        isBouncing = false;
        isReturning = false;
        isFading = true;

        float currentValue = (float) animation.getAnimatedValue();
        float factor = currentValue / 100;
        // Here fading means shrinking: scale runs from 1 to 0, so the badge gets smaller rather
        // than more transparent.
        scale = 1 - factor;
        invalidate();
    }

    private void onReturnUpdate(ValueAnimator animation) {
        isRising = false;
        isBouncing = false;
        isReturning = true;
        isFading = false;

        float currentValue = (float) animation.getAnimatedValue();
        float factor = currentValue / 100;
        // Mirrors onRiseUpdate: the offset falls from 40dp back to 0, which brings the coin back
        // to the centre.
        textOffset = (int) (ScreenUtils.dpToPx(context, 40) * (1 - factor));
        invalidate();
    }

    public void release() {
        // progress is stored under "READ_RECORD" before cancelling, because cancelling leads
        // through the end listener to reset, which zeroes it.
        PreferenceHelper.putInt("READ_RECORD", progress);

        // animatorSet is set to null only when it was running; showAddAnimation always builds a
        // new set, so a null here does not affect later runs.
        if (null != animatorSet && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
