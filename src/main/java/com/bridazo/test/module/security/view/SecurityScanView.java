/*
 * Custom square view that paints an animated scan badge: a background disc, two pulsing rings, six
 * drifting dots, three rotating arcs, and a ring whose stroke is cut by up to four bright ovals
 * over a masked icon. Almost all state lives in package fields that ValueAnimator update listeners
 * write, here and in the listener classes beside it, and that onDraw reads. Animations chain
 * through listener callbacks and handler posts, and each restart is gated by running. Only the
 * spin and exit-scale listeners call invalidate per frame, so the other animations are redrawn
 * through those.
 */
package com.bridazo.test.module.security.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.apps.power.clean.security.master.BitmapUtils;
import com.apps.power.clean.security.master.EaseInInterpolator;
import com.apps.power.clean.security.master.EaseInterpolator;
import com.apps.power.clean.security.master.EaseOutInterpolator;
import com.apps.power.clean.security.master.ProductCheck;

public class SecurityScanView extends View {
    /**
     * Bright middle stop of each oval's gradient, written by the scan listeners; it starts from
     * colorDotLight and ramps to white.
     */
    int colorA;
    int colorB;
    int colorC;
    int colorD;

    /**
     * Base ring stroke, 0.0396 of the width, set in onSizeChanged; it is zero until the first
     * layout.
     */
    float strokeWidth;
    /**
     * Stroke actually used for the ring in onDraw; the fade-in widens it to 1.2 times strokeWidth,
     * and the shrink or an exit brings it back.
     */
    float animatedStrokeWidth;
    /**
     * Radius of the masked ring; the ovals are placed against its inner edge.
     */
    float outerRadius;
    /**
     * Current heights of the four ovals: between strokeWidth / 2 and the matching length while
     * animating, and 0 after reset or an exit.
     */
    float sizeA;
    float sizeB;
    float sizeC;
    float sizeD;
    /**
     * Full oval heights; onSizeChanged replaces these dp defaults with fractions of the width.
     */
    float lengthA = BitmapUtils.dpToPx(118);
    float lengthB = BitmapUtils.dpToPx(78);
    float lengthC = BitmapUtils.dpToPx(102);
    float lengthD = BitmapUtils.dpToPx(88);
    /**
     * strokeWidth / length for each oval; the listeners keep an oval's stop at the dim color until
     * progress passes this ratio.
     */
    float ratioA;
    float ratioB;
    float ratioC;
    float ratioD;

    private int viewWidth;
    private int viewHeight;
    /**
     * Radius of the background disc and of the touchable circle in dispatchTouchEvent, and the
     * scale for the dot offsets and the pulse rings' reach.
     */
    float radius;
    /**
     * Slow rotation, driven by startSpin, that applies to the ovals and stays applied for the
     * icon.
     */
    private float spinAngle;
    LinearGradient gradientA;
    LinearGradient gradientB;
    LinearGradient gradientC;
    LinearGradient gradientD;
    /**
     * Oval bounds in centre-relative, pre-rotation coordinates, refreshed by the listeners.
     */
    RectF rectA;
    RectF rectB;
    RectF rectC;
    RectF rectD;
    private int iconWidth;
    private int iconHeight;
    private Bitmap iconBitmap;
    private Paint clearPaint;
    private Paint shaderPaint;
    private Paint ringPaint;
    private Paint bitmapPaint;
    /**
     * Random angles picked per scan in startScan. onDraw applies them cumulatively, so B sits at
     * baseAngleA + baseAngleB and C a further baseAngleC on.
     */
    private int baseAngleA;
    private int baseAngleB;
    private int baseAngleC;

    /**
     * Three 100-degree arcs spaced 120 degrees apart; ArcSweepListener derives the live values
     * below from these.
     */
    float baseArcStart1 = 0;
    float baseArcStart2 = 120;
    float baseArcStart3 = 240;
    float baseArcSweep = 100;
    float arcStart1 = baseArcStart1;
    float arcStart2 = baseArcStart2;
    float arcStart3 = baseArcStart3;
    float arcSweep = baseArcSweep;
    /**
     * Geometry of the two pulse rings; a radius of 0 hides a ring.
     */
    private float pulseOuterRadius;
    private float pulseInnerRadius;
    private float pulseOuterWidth;
    private float pulseInnerWidth;
    private Paint outerRingPaint;
    private Paint innerRingPaint;
    /**
     * Starting stroke width of the outer pulse ring, and, below, the radius from which both rings
     * start.
     */
    private float ringWidthInit = BitmapUtils.dpToPx(13.3f);
    private float ringRadiusInit = BitmapUtils.dpToPx(17);
    /**
     * Their alphas are the starting and reset alphas of the two pulse ring paints.
     */
    private int colorOuterRingInit = Color.parseColor("#44ffffff");
    private int colorInnerRingInit = Color.parseColor("#33ffffff");

    /**
     * Dot centres as pixel offsets from the view centre, with alphas from 0 to 255, written by
     * DotMoveListener.
     */
    int dot1X;
    int dot1Y;
    int dot1Alpha;
    int dot2X;
    int dot2Y;
    int dot2Alpha;
    int dot3X;
    int dot3Y;
    int dot3Alpha;
    int dot4X;
    int dot4Y;
    int dot4Alpha;
    int dot5X;
    int dot5Y;
    int dot5Alpha;
    int dot6X;
    int dot6Y;
    int dot6Alpha;

    private int dotRadius = BitmapUtils.dpToPx(8);
    private Paint dotPaint;
    /**
     * Dim white used as the floor color of every oval stop; its alpha, 0x66, is the threshold the
     * listeners compare against.
     */
    int colorDotLight = Color.parseColor("#66ffffff");
    int colorFull = Color.parseColor("#ffffffff");
    private Paint arcPaint;
    private RectF arcRect;
    private float arcRadius;
    private LinearGradient arcGradientLeft;
    private LinearGradient arcGradientRight;
    private Paint paintLeft;
    private Paint paintRight;
    private Paint radialPaint;
    private RadialGradient radialGradient;
    /**
     * Created on the constructing thread's looper and carries every delayed step;
     * removeCallbacksAndMessages(null) drops all pending chain steps at once.
     */
    Handler handler = new Handler();
    private Bitmap backgroundBitmap;

    //外圈环绕动画
    public ValueAnimator rotateAnimator;
    float ringRotation;
    //内圈扫描动画
    float sweepAngle;

    float rotation;

    /**
     * Plain fields read by canvas.scale in onDraw, separate from View's own scale properties. The
     * exit animation moves them to 0.9 and then 1.04, and reset restores 1.
     */
    public float scaleX = 1;
    public float scaleY = 1;


    /**
     * Alpha of the two gradient half-circles in the gradient drawing; the grow step after an exit
     * fades it from 255 to 0.
     */
    public int alphaValue = 255;
    /**
     * Their alphas bound the radial gradient's edge alpha during the grow step: 0xD9 at its start
     * and 0x26 at its end.
     */
    public int colorFront = Color.parseColor("#D9ffffff");
    public int colorBack = Color.parseColor("#26ffffff");


    private ValueAnimator pulseAnimator;
    private ValueAnimator dotAnimator;
    private ValueAnimator sweepAnimator;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator expandAnimator;
    private ValueAnimator contractAnimator;
    /**
     * Runs StrokeShrinkListener; it has package access so ContractEndListener can assign it.
     */
    ValueAnimator arcAnimator;
    /**
     * Runs ArcSweepListener, started by startArcAnimation.
     */
    private ValueAnimator dotSpreadAnimator;


    //扫描圆环消失
    ValueAnimator ringWidthAnimator;
    /**
     * Both are created through startRingWidthShrink and startRingFade from ContractEndListener,
     * and are cancelled by playExitAnimation and stopAllAnimations.
     */
    ValueAnimator ringFadeAnimator;
    private ValueAnimator spinAnimator;
    /**
     * Holds only the first, shrinking stage of an exit; its end callback starts the grow stage.
     */
    private ValueAnimator exitAnimator;
    private SecurityScanListener listener;

    //点击可打断
    private boolean touchable = true;
    /**
     * Set to true in initPaints. It selects the background bitmap and the 1000 ms pulse repeated
     * every 2000 ms, instead of the gradient drawing with its arc and sweep-step animations.
     */
    private boolean useBitmapMode;

    public SecurityScanView(Context context) {
        super(context);
        initPaints();
    }

    public SecurityScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SecurityScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Builds every paint once; sizes that depend on the view's dimensions are filled in later by
     * onSizeChanged and onDraw.
     */
    private void initPaints() {
        useBitmapMode = true;

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        // CLEAR erases pixels in the offscreen layer; onDraw uses it to punch each oval out of the
        // ring and to hollow out the ring's inside.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        radialPaint = new Paint();
        radialPaint.setAntiAlias(true);
        paintLeft = new Paint();
        paintLeft.setAntiAlias(true);

        paintRight = new Paint();
        paintRight.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(15);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FFFFFF"));
        ProductCheck.isAvailable();
        arcPaint.setAlpha(102);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        // strokeWidth is still 0 here; onDraw sets the real width from animatedStrokeWidth on each
        // frame.
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#66ffffff"));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // SRC_IN paints the icon only where the layer already holds ring or oval pixels, so the
        // icon shows through those shapes.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        if (useBitmapMode) {
            // 153 out of 255 alpha mutes the icon in bitmap mode.
            bitmapPaint.setAlpha(153);
        }
        rectA = new RectF(0, 0, 0, 0);
        rectB = new RectF(0, 0, 0, 0);
        rectC = new RectF(0, 0, 0, 0);
        rectD = new RectF(0, 0, 0, 0);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);

        outerRingPaint = new Paint();
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setColor(colorOuterRingInit);
        outerRingPaint.setStyle(Paint.Style.STROKE);

        innerRingPaint = new Paint();
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setColor(colorInnerRingInit);
        innerRingPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.WHITE);
    }

    /**
     * Returns the drawing state to its idle look and makes the view touchable again. It does not
     * stop any animator, so one still running keeps writing these fields. Clearing radialGradient
     * makes onDraw rebuild the default one in the gradient drawing.
     */
    public final void reset() {
        setTouchable(true);
        rotation = 0;
        radialGradient = null;
        alphaValue = 255;

        ringRotation = 0;
        spinAngle = 0;
        pulseOuterRadius = 0;
        pulseInnerRadius = 0;

        outerRingPaint.setAlpha(Color.alpha(colorOuterRingInit));
        innerRingPaint.setAlpha(Color.alpha(colorInnerRingInit));

        dot1Alpha = 0;
        dot1X = dot1Y = 0;

        dot3Alpha = 0;
        dot3X = dot3Y = 0;

        dot4Alpha = 0;
        dot4X = dot4Y = 0;

        dot2Alpha = 0;
        dot2X = dot2Y = 0;

        sweepAngle = 0;
        arcStart1 = baseArcStart1;
        arcStart2 = baseArcStart2;
        arcStart3 = baseArcStart3;
        arcSweep = baseArcSweep;


        sizeD = 0;
        sizeC = 0;
        sizeB = 0;
        sizeA = 0;
        rectA.set(0, 0, 0, 0);
        rectB.set(0, 0, 0, 0);
        rectC.set(0, 0, 0, 0);
        rectD.set(0, 0, 0, 0);

        sizeD = 0;
        sizeC = 0;
        sizeB = 0;
        sizeA = 0;

        scaleX = 1f;
        scaleY = 1f;
        dot1Alpha = 0;
        dot3Alpha = 0;
        dot4Alpha = 0;
        dot2Alpha = 0;
        dot5Alpha = 0;
        dot6Alpha = 0;

        ProductCheck.isAvailable();

        invalidate();
    }

    /**
     * Expands two concentric rings from the centre to near radius and fades them, over 1000 ms in
     * bitmap mode. A non-loop pulse also starts the dots and, in bitmap mode, starts another
     * non-loop pulse 2000 ms after its own start while running, so it keeps pulsing. A loop pulse
     * runs once, started from the exit sequence.
     */
    public final void startRingPulse(final boolean loop) {
        pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // The first 10% keeps both rings hidden at radius 0 with their alphas restored, so
                // a repeat starts from nothing.
                if (value > 0.1f) {
                    // The outer ring's radius runs from ringRadiusInit + ringWidthInit / 2 at 0.1
                    // to radius - 0.2 * ringWidthInit at 1.0. Meanwhile its width falls to 20%,
                    // and the inner ring's width falls from ringRadiusInit to 0.
                    pulseOuterRadius = ringRadiusInit + ringWidthInit / 2f + (value - 0.1f) / 0.9f
                            * (radius - ringRadiusInit - ringWidthInit / 2f - ringWidthInit * 0.2f);
                    pulseOuterWidth = ringWidthInit - ringWidthInit * (value - 0.1f) / 0.9f * 0.8f;
                    pulseInnerWidth = ringRadiusInit - ringRadiusInit * (value - 0.1f) / 0.9f;
                    // The inner ring sits just inside the outer one, with their stroke edges
                    // touching.
                    pulseInnerRadius = pulseOuterRadius - pulseInnerWidth / 2f - pulseOuterWidth / 2f;
                    // 动画末段逐渐淡出两个圆环
                    if (value > 0.7f) {
                        // At value 0.85 both alphas are half their starting values; at 1.0 they
                        // reach 0.
                        int outerAlpha = (int) (Color.alpha(colorOuterRingInit) * (1f - (value - 0.7f) / 0.3f));
                        outerRingPaint.setAlpha(outerAlpha);
                        int innerAlpha = (int) ((1f - (value - 0.7f) / 0.3f) * Color.alpha(colorInnerRingInit));
                        innerRingPaint.setAlpha(innerAlpha);
                    }
                } else {
                    pulseOuterRadius = 0;
                    pulseInnerRadius = 0;
                    outerRingPaint.setAlpha(Color.alpha(colorOuterRingInit));
                    innerRingPaint.setAlpha(Color.alpha(colorInnerRingInit));
                }
            }
        });
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // Using onAnimationStart makes the 2000 ms delay count from the pulse's start,
                // which leaves 1 s between the end of one 1000 ms pulse and the next.
                if (!loop) {
                    startDotAnimation();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If running has been cleared, the chain ends here.
                            if (running) {
                                if (useBitmapMode) {
                                    startRingPulse(false);
                                } else {
                                    // In the gradient drawing the arcs, one scan and the 30-degree
                                    // sweep step start together.
                                    startArcAnimation();
                                    startScan(false);
                                    startSweepStep();
                                }
                            }
                        }
                    }, useBitmapMode ? 2000L : 400L);
                }
            }
        });
        pulseAnimator.setDuration(useBitmapMode ? 1000L : 660L);
        pulseAnimator.setInterpolator(new EaseInterpolator());
        pulseAnimator.start();
    }

    /**
     * Started by each non-loop pulse; at 1600 ms it ends before the next pulse begins 2000 ms
     * later.
     */
    private void startDotAnimation() {
        dotAnimator = ValueAnimator.ofFloat(0f, 1f);
        dotAnimator.setDuration(1600L);
        dotAnimator.addUpdateListener(new DotMoveListener(this));
        dotAnimator.setInterpolator(new LinearInterpolator());
        dotAnimator.start();
    }

    /**
     * A 960 ms pass of ArcSweepListener, used only in the gradient drawing.
     */
    private void startArcAnimation() {
        dotSpreadAnimator = ValueAnimator.ofFloat(0f, 1f);
        dotSpreadAnimator.addUpdateListener(new ArcSweepListener(this));
        dotSpreadAnimator.setDuration(960L);
        dotSpreadAnimator.setInterpolator(new LinearInterpolator());
        dotSpreadAnimator.start();
    }

    /**
     * A 1280 ms pass that turns the ovals through 30 degrees.
     */
    private void startSweepStep() {
        sweepAnimator = ValueAnimator.ofFloat(0f, 1f);
        sweepAnimator.addUpdateListener(new SweepStepListener(this));
        sweepAnimator.setDuration(1280L);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.start();
    }

    /**
     * Clears running first, so the end callbacks fired by the cancels below see it off, then
     * cancels each animator that is running. The exit animator is not touched here.
     */
    public final void stopAllAnimations() {
        running = false;
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        if(spinAnimator != null && spinAnimator.isRunning()) {
            spinAnimator.cancel();
        }
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        if (dotAnimator != null && dotAnimator.isRunning()) {
            dotAnimator.cancel();
        }
        if (sweepAnimator != null && sweepAnimator.isRunning()) {
            sweepAnimator.cancel();
        }
        if (dotSpreadAnimator != null && dotSpreadAnimator.isRunning()) {
            dotSpreadAnimator.cancel();
        }
        if (arcAnimator != null && arcAnimator.isRunning()) {
            arcAnimator.cancel();
        }
        if (ringWidthAnimator != null && ringWidthAnimator.isRunning()) {
            ringWidthAnimator.cancel();
        }
        if (ringFadeAnimator != null && ringFadeAnimator.isRunning()) {
            ringFadeAnimator.cancel();
        }
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.cancel();
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
        if (contractAnimator != null && contractAnimator.isRunning()) {
            contractAnimator.cancel();
        }
        invalidate();
        // Kept after the cancels: end callbacks fire on cancel and may post follow-ups, and this
        // removes them too.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Listeners are removed before cancel so the exit's end callback, which would start the loops
     * and the grow stage, does not run for a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The exit is only dropped when the view goes away; a stop lets it finish without looping.
        if (exitAnimator != null && exitAnimator.isRunning()) {
            exitAnimator.removeAllListeners();
            exitAnimator.cancel();
        }
    }

    /**
     * Paints in a fixed order around the view centre: background, pulse rings, dots and arcs,
     * then, in a layer of its own, the ring with its ovals and the icon masked by them. Each
     * translation and rotation is undone step by step, so the order of these calls sets every
     * shape's frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Built once, on the first draw, at the icon size set by onSizeChanged.
        if (iconBitmap == null) {
            Drawable drawable = VectorDrawableCompat.create(getResources(), 2131231335, null);
            iconBitmap = BitmapUtils.drawableToBitmap(drawable, iconWidth, iconHeight, Bitmap.Config.ARGB_4444);
        }
        // Scales around the centre by the exit animation's factors before anything is drawn.
        canvas.scale(scaleX, scaleY, viewWidth / 2, viewHeight / 2);

        if (useBitmapMode) {
            if (backgroundBitmap == null) {
                Drawable drawable = getResources().getDrawable(2131231358);
                // Opaque drawables use RGB_565, which has no alpha and half the memory per pixel;
                // all others use ARGB_8888.
                backgroundBitmap = BitmapUtils.drawableToBitmap(drawable, (int) radius * 2, (int) radius * 2,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            }
            // Positioned so its centre matches the view centre.
            canvas.drawBitmap(backgroundBitmap, viewWidth / 2 - radius, viewHeight / 2 - radius, null);
        } else {
            if (radialGradient == null) {
                radialGradient = new RadialGradient(0, 0, radius, new int[]{Color.parseColor("#00ffffff"),
                        Color.parseColor("#23ffffff"), colorFront}, new float[]{0, 0.7f, 1}, Shader.TileMode.MIRROR);
                radialPaint.setShader(radialGradient);
            }
            if (arcGradientLeft == null) {
                arcGradientLeft = new LinearGradient(viewWidth / 2 - radius / 2, viewHeight / 2 - radius / 2,
                        viewWidth / 2 + radius / 2, viewHeight / 2-radius / 2, new int[]{
                        Color.parseColor("#59ffffff"),
                        Color.parseColor("#00ffffff"),
                        Color.parseColor("#00ffffff")
                }, new float[]{0, 0.5f, 1}, Shader.TileMode.MIRROR);
                paintLeft.setShader(arcGradientLeft);
            }
            if (arcGradientRight == null) {
                arcGradientRight = new LinearGradient(
                        viewWidth / 2 + radius / 2, viewHeight / 2 + radius/2,
                        viewWidth / 2 - radius / 2, viewHeight / 2 + radius / 2,
                        new int[]{
                                Color.parseColor("#59ffffff"),
                                Color.parseColor("#00ffffff"),
                                Color.parseColor("#00ffffff")
                        }, new float[]{0, 0.5f, 1}, Shader.TileMode.MIRROR);
                paintRight.setShader(arcGradientRight);
            }


            // In the gradient drawing, saveLayer together with restoreToCount also undoes the
            // translate and rotate applied inside.
            int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null,
                    Canvas.ALL_SAVE_FLAG);

            canvas.translate(viewWidth / 2, viewHeight / 2);
            canvas.rotate(rotation);
            canvas.drawCircle(0, 0, radius, radialPaint);

            paintLeft.setAlpha(alphaValue);
            paintRight.setAlpha(alphaValue);
            // Half-size circles above and below the centre, with gradients fading left to right
            // and right to left.
            canvas.drawCircle(0, -radius / 2, radius / 2, paintLeft);
            canvas.drawCircle(0, radius / 2, radius / 2, paintRight);

            canvas.restoreToCount(saveCount);
        }

        // From here on, coordinates are relative to the view centre.
        canvas.translate(viewWidth / 2, viewHeight / 2);

        outerRingPaint.setStrokeWidth(pulseOuterWidth);
        ProductCheck.isAvailable();
        canvas.drawCircle(0, 0, pulseOuterRadius, outerRingPaint);

        innerRingPaint.setStrokeWidth(pulseInnerWidth);
        ProductCheck.isAvailable();
        canvas.drawCircle(0, 0, pulseInnerRadius, innerRingPaint);

        // Each dot is drawn at its offset and the translation is then reverted, keeping the origin
        // at the centre for the next dot.
        canvas.translate(dot1X, dot1Y);
        ProductCheck.isAvailable();
        dotPaint.setAlpha(dot1Alpha);
        canvas.drawCircle(0, 0, dotRadius, dotPaint);
        canvas.translate(-dot1X, -dot1Y);

        canvas.translate(dot2X, dot2Y);
        ProductCheck.isAvailable();
        dotPaint.setAlpha(dot2Alpha);
        canvas.drawCircle(0, 0, dotRadius, dotPaint);
        canvas.translate(-dot2X, -dot2Y);

        canvas.translate(dot3X, dot3Y);
        ProductCheck.isAvailable();
        dotPaint.setAlpha(dot3Alpha);
        canvas.drawCircle(0, 0, dotRadius, dotPaint);
        canvas.translate(-dot3X, -dot3Y);

        canvas.translate(dot4X, dot4Y);
        ProductCheck.isAvailable();
        dotPaint.setAlpha(dot4Alpha);
        canvas.drawCircle(0, 0, dotRadius, dotPaint);
        canvas.translate(-dot4X, -dot4Y);

        canvas.translate(dot5X, dot5Y);
        ProductCheck.isAvailable();
        dotPaint.setAlpha(dot5Alpha);
        canvas.drawCircle(0, 0, dotRadius, dotPaint);
        canvas.translate(-dot5X, -dot5Y);

        canvas.translate(dot6X, dot6Y);
        ProductCheck.isAvailable();
        dotPaint.setAlpha(dot6Alpha);
        canvas.drawCircle(0, 0, dotRadius, dotPaint);
        canvas.translate(-dot6X, -dot6Y);

        // Built once from arcRadius, which onSizeChanged sets before the first draw.
        if (arcRect == null) {
            arcRect = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
        }
        // The arcs turn by ringRotation; rotating back keeps later drawing unrotated.
        canvas.rotate(ringRotation);
        canvas.drawArc(arcRect, arcStart1, arcSweep, false, arcPaint);
        canvas.drawArc(arcRect, arcStart2, arcSweep, false, arcPaint);
        canvas.drawArc(arcRect, arcStart3, arcSweep, false, arcPaint);
        canvas.rotate(-ringRotation);

        // Returns to view coordinates so the layer below covers the whole view.
        canvas.translate(-viewWidth / 2, -viewHeight / 2);

        // A separate layer keeps the CLEAR and SRC_IN modes below from erasing or masking the
        // background, rings, dots and arcs already drawn.
        int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight,
                null, Canvas.ALL_SAVE_FLAG);

        canvas.translate(viewWidth / 2, viewHeight / 2);

        ringPaint.setStrokeWidth(animatedStrokeWidth);
        canvas.drawCircle(0, 0, outerRadius, ringPaint);

        // Rotations accumulate: A is drawn at spin + sweep + baseAngleA, B a further baseAngleB
        // on, C a further baseAngleC, and D 30 degrees past C.
        canvas.rotate(spinAngle);
        canvas.rotate(sweepAngle);
        canvas.rotate(baseAngleA);
        // Clearing the oval first punches it out of the ring, so the gradient replaces the ring's
        // pixels instead of blending with them.
        canvas.drawOval(rectA, clearPaint);
        shaderPaint.setShader(gradientA);
        canvas.drawOval(rectA, shaderPaint);
        canvas.rotate(baseAngleB);
        canvas.drawOval(rectB, clearPaint);
        shaderPaint.setShader(gradientB);
        canvas.drawOval(rectB, shaderPaint);
        canvas.rotate(baseAngleC);
        canvas.drawOval(rectC, clearPaint);
        shaderPaint.setShader(gradientC);
        canvas.drawOval(rectC, shaderPaint);
        canvas.rotate(30);
        canvas.drawOval(rectD, clearPaint);
        shaderPaint.setShader(gradientD);
        canvas.drawOval(rectD, shaderPaint);
        canvas.rotate(-30);
        // Undoes every rotation except spinAngle, so the icon turns with the slow spin only.
        canvas.rotate(-(baseAngleA + baseAngleB + baseAngleC) - sweepAngle);
        // With SRC_IN the icon appears only on the ring and ovals just drawn.
        canvas.drawBitmap(iconBitmap, -iconWidth / 2, -iconHeight / 2, bitmapPaint);

        // Erases everything inside the ring's inner edge, removing the icon there and leaving only
        // the parts of the ovals that reach over the ring.
        canvas.drawCircle(0, 0, outerRadius - strokeWidth / 2, clearPaint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Forces a square whose side is the smaller of the two spec sizes, whatever the measure modes;
     * a 500 by 300 spec gives 300 by 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = viewWidth > viewHeight ? viewHeight : viewWidth;
        viewHeight = viewWidth;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Derives every size from the width alone, and w / 2 is integer division. For w = 600, radius
     * is 139.5, arcRadius 154.44, outerRadius 187.11, strokeWidth 23.76, and lengthA to lengthD
     * are 168, 110.88, 144.48 and 126.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        radius = 0.465f * (w / 2);
        arcRadius = 0.5148f * (w / 2);
        outerRadius = 0.6237f * (w / 2);
        iconWidth = (int) (0.85f * w);
        iconHeight = (int) (0.85f * w);
        strokeWidth = 0.0396f * w;
        animatedStrokeWidth = strokeWidth;
        lengthA = 0.28f * w;
        lengthB = w * 0.28f * 0.66f;
        lengthC = w * 0.28f * 0.86f;
        lengthD = w * 0.28f * 0.75f;
        // With those values ratioA is 0.141, ratioB 0.214, ratioC 0.164 and ratioD 0.189.
        ratioA = strokeWidth / lengthA;
        ratioB = strokeWidth / lengthB;
        ratioC = strokeWidth / lengthC;
        ratioD = strokeWidth / lengthD;
        // The arc stroke is 0.012 of the width, which is 7.2 px at w = 600.
        arcPaint.setStrokeWidth(w * 0.015f * 0.8f);
    }

    /**
     * Starts one scan: new random oval angles, then A's fade-in at 0 ms, B's expansion at 80 ms
     * and the contract stage for C and D at 160 ms, each lasting 320 ms. The contract end hands
     * over to ContractEndListener, which retracts the ovals. loop is only passed down that chain,
     * where it picks the durations and the follow-up.
     */
    public final void startScan(final boolean loop) {
        // A can land anywhere on the circle; B and C each sit 100 to 129 degrees further on,
        // because onDraw applies the angles cumulatively.
        baseAngleA = (int) (Math.random() * 360);
        baseAngleB = (int) (Math.random() * 30) + 100;
        baseAngleC = (int) (Math.random() * 30) + 100;

        fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeInAnimator.addUpdateListener(new ScanFadeInListener(this));
        fadeInAnimator.setInterpolator(new EaseOutInterpolator());
        fadeInAnimator.setDuration(320);
        fadeInAnimator.start();

        // These posts do not check running; stopAllAnimations and playExitAnimation drop them by
        // emptying the handler.
        handler.postDelayed(new Runnable() {
            public void run() {
                expandAnimator = ValueAnimator.ofFloat(0f, 1f);
                expandAnimator.addUpdateListener(new ScanExpandListener(SecurityScanView.this));
                expandAnimator.setInterpolator(new EaseOutInterpolator());
                expandAnimator.setDuration(320);
                expandAnimator.start();
            }
        }, 80);


        handler.postDelayed(new Runnable() {
            public void run() {
                contractAnimator = ValueAnimator.ofFloat(0f, 1f);
                contractAnimator.addListener(new ContractEndListener(SecurityScanView.this, loop));
                contractAnimator.addUpdateListener(new ContractListener(SecurityScanView.this));
                contractAnimator.setInterpolator(new EaseOutInterpolator());
                contractAnimator.setDuration(320);
                contractAnimator.start();
            }
        }, 160);
    }

    /**
     * Posted by ContractEndListener 80 ms after oval A starts retracting (120 ms in loop mode); it
     * retracts B.
     */
    void startRingWidthShrink(final boolean loop) {
        ringWidthAnimator = ValueAnimator.ofFloat(0f, 1f);
        ringWidthAnimator.addUpdateListener(new RingWidthShrinkListener(this));
        ringWidthAnimator.setInterpolator(new EaseInInterpolator());
        ringWidthAnimator.setDuration(loop ? 60000L : 520L);
        ringWidthAnimator.start();
    }

    /**
     * Retracts C and D; its end listener decides what runs next, which keeps the scan cycle going.
     */
    void startRingFade(final boolean loop) {
        ringFadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        ringFadeAnimator.addListener(new RingFadeEndListener(this, loop));
        ringFadeAnimator.addUpdateListener(new RingFadeListener(this));
        ringFadeAnimator.setInterpolator(new EaseInInterpolator());
        ringFadeAnimator.setDuration(loop ? 60000L : 520L);
        ringFadeAnimator.start();
    }

    /**
     * Turns the ovals a full circle every 15.36 s without end, continuing from the current
     * sweepAngle so there is no jump. Starting at 30, an animated value of 350 gives 380 % 360 =
     * 20.
     */
    public final void startSweep() {
        final float startAngle = sweepAngle;
        sweepAnimator = ValueAnimator.ofFloat(0f, 360f);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                sweepAngle = ((float) valueAnimator.getAnimatedValue() + startAngle) % 360f;
            }
        });
        sweepAnimator.setDuration(15360);
        // -1 is ValueAnimator.INFINITE.
        sweepAnimator.setRepeatCount(-1);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.start();
    }

    /**
     * Host callbacks. consumeTouch lets a touch inside the disc skip the exit; the other three
     * fire when the exit starts, when its grow stage starts, and 400 ms after
     * notifyListenerDelayed.
     */
    public interface SecurityScanListener {

        boolean consumeTouch();
        void onExitStart();
        void onExitFadeStart();
        void onStopRequested();
    }

    public void setListener(SecurityScanListener listener) {
        this.listener = listener;
    }

    /**
     * Set by notifyListenerDelayed and consumed by RingFadeEndListener, which then stops the scan
     * chain once.
     */
    public boolean stopRequested;
    /**
     * Marks a stop for the scan chain and tells the listener 400 ms later. If the handler is
     * emptied before then, as playExitAnimation and stopAllAnimations do, that call is dropped.
     */
    public final void notifyListenerDelayed() {
        stopRequested = true;
        handler.postDelayed(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onStopRequested();
                }
            }
        }, 400);
    }

    /**
     * Handles touches here instead of passing them to super, so onTouchEvent and any touch
     * listener on this view never see them. A down event outside the disc, or while touch is off,
     * returns false, which keeps the rest of that gesture from reaching this view; every other
     * event is reported as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!touchable) {
                    return false;
                }
                //点击区域不在圆形区域内则不处理
                {
                    // Distance from the centre: in a 600 px view, a tap at (300, 450) is 150 px
                    // away, beyond radius 139.5, and is ignored.
                    double distance = Math.sqrt(Math.pow(event.getX() - viewWidth / 2, 2) + Math.pow(event.getY() - viewHeight / 2, 2));
                    if (distance > radius) {
                        return false;
                    }
                }
                // If the listener returns true, the touch is kept but the exit is skipped.
                if (listener != null && listener.consumeTouch()) {
                    break;
                }

                playExitAnimation();

                break;
            }

            default:
        }

        return true;
    }

    /**
     * One turn every 72 s, repeating forever; its per-frame invalidate is what redraws the view
     * for the listeners that only write fields.
     */
    public final void startSpin() {
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                spinAngle = (float) valueAnimator.getAnimatedValue();
                SecurityScanView.this.invalidate();
            }
        });
        spinAnimator.setDuration(72000L);
        spinAnimator.setRepeatCount(-1);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.start();
    }

    /**
     * Turns the arcs backwards once every 500 ms, forever, starting from the current ringRotation.
     */
    public final void startRotation() {
        final float startAngle = ringRotation;
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // Unary minus binds before %, so this is (startAngle - value) % 360: with
                // startAngle -90 and value 300 it gives -390 % 360 = -30.
                ringRotation = -((float) valueAnimator.getAnimatedValue() - startAngle) % 360f;
            }
        });
        rotateAnimator.setDuration(500L);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    /**
     * Runs the tap response: cancels the scan-stage animators, clears pending posts and the ovals,
     * and shrinks the view to 0.9 over 175 ms. It then restarts the loops if running and grows to
     * 1.04 over another 175 ms while fading the gradient edge. Touch stays off afterwards until
     * setTouchable(true) or reset.
     */
    public final void playExitAnimation() {
        setTouchable(false);
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.cancel();
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
        if (contractAnimator != null && contractAnimator.isRunning()) {
            contractAnimator.cancel();
        }
        if (arcAnimator != null && arcAnimator.isRunning()) {
            arcAnimator.cancel();
        }
        if (ringWidthAnimator != null && ringWidthAnimator.isRunning()) {
            ringWidthAnimator.cancel();
        }
        if (ringFadeAnimator != null && ringFadeAnimator.isRunning()) {
            ringFadeAnimator.cancel();
        }

        // Comes after the cancels because their end listeners post follow-ups that must not run.
        // It also drops a pending notifyListenerDelayed callback and the next non-loop pulse.
        handler.removeCallbacksAndMessages(null);

        //重置效果
        sizeD = 0;
        sizeC = 0;
        sizeB = 0;
        sizeA = 0;
        rectA.set(0, 0, 0, 0);
        rectB.set(0, 0, 0, 0);
        rectC.set(0, 0, 0, 0);
        rectD.set(0, 0, 0, 0);
        // Returns the stroke to its base width, since StrokeShrinkListener may have been cut off
        // partway.
        animatedStrokeWidth = strokeWidth;
        invalidate();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        exitAnimator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Value 1 gives a scale of 0.9.
                scaleX = 1f - value * 0.100000024f;
                scaleY = 1f - value * 0.100000024f;
                invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // The sweep is stopped here and, if running, restarted below from its current
                // angle.
                if (sweepAnimator != null && sweepAnimator.isRunning()) {
                    sweepAnimator.cancel();
                }
                // After stopAllAnimations the loops stay off; the host's onStart restarts them.
                if (running) {
                    // Loop versions: one pulse with no dots or repeat, and a scan whose retraction
                    // runs over 60 s.
                    startRingPulse(true);
                    startScan(true);
                    startSweep();
                }
                ValueAnimator growAnimator = ValueAnimator.ofFloat(0f, 1f);
                growAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                        float value = (float) valueAnimator.getAnimatedValue();
                        // The scale grows from 0.9 to 1.04 while alphaValue falls from 255 to 0.
                        scaleX = 0.13999999f * value + 0.9f;
                        scaleY = 0.13999999f * value + 0.9f;
                        alphaValue = (int) (255f * (1f - value));
                        int frontAlpha = Color.alpha(colorFront);
                        int backAlpha = Color.alpha(colorBack);
                        // The edge alpha moves from colorFront's 217 to colorBack's 38; at value
                        // 0.5 it is 38 + (int) (0.5 * 179) = 127.
                        int edgeAlpha = backAlpha + (int) ((1f - value) * (frontAlpha - backAlpha));
                        // RadialGradient rejects a radius of 0, which is still the radius before
                        // the first layout.
                        if (radius > 0) {
                            radialGradient = new RadialGradient(0, 0, radius,
                                    new int[]{Color.parseColor("#00ffffff"), Color.parseColor("#00ffffff"),
                                            Color.argb(edgeAlpha, 255, 255, 255)}, new float[]{0, 0.7f, 1},
                                    Shader.TileMode.MIRROR);
                            radialPaint.setShader(radialGradient);
                        }
                    }
                });
                growAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // Cancelling first keeps two rotation animators from writing ringRotation
                        // at once; the new one starts from where the old one left it.
                        if (rotateAnimator != null && rotateAnimator.isRunning()) {
                            rotateAnimator.cancel();
                        }
                        if (running) {
                            startRotation();
                        }
                    }

                    @Override
                    public void onAnimationStart(final Animator animation) {
                        if (listener != null) {
                            listener.onExitFadeStart();
                        }
                    }
                });
                growAnimator.setDuration(175L);
                growAnimator.start();
                ProductCheck.isAvailable();
            }

            @Override
            public void onAnimationStart(final Animator animation) {
                if (listener != null) {
                    listener.onExitStart();
                }
            }
        });
        animator.setDuration(175L);
        animator.start();
    }

    /**
     * Flag the host sets, checked by every chained restart; this class only ever sets it to false,
     * in stopAllAnimations.
     */
    public boolean running;

    /**
     * false makes ACTION_DOWN return false, so taps are ignored; playExitAnimation turns touch off
     * and reset turns it back on.
     */
    public void setTouchable(final boolean touchable) {
        this.touchable = touchable;
    }
}
