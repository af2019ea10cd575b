/*
 * Plays the closing animation after a memory boost and then hands off to a done page. onCreate
 * reads the freed byte total and cleaned-app count from the intent, hides the icons and texts, and
 * prebuilds the icon and text animators. After the first layout, the meteor and floating-icon
 * animations start together. When MeteorView reports its meteor finished, the icon and text
 * animators run and the three icon drawables start animating. When the number count-up ends, a
 * delayed step fades the overlay, opens the done page and finishes, but only while the visible
 * flag set in onStart still holds.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.bridazo.test.view.MeteorView;

public class BoostResultActivity extends ToolbarActivity {

    /**
     * Faded from opaque to clear just before the done page opens; only the delayed step after the
     * count-up touches it.
     */
    View overlayView;
    private MeteorView meteorView;
    private AppCompatImageView floatingIcon;
    AppCompatImageView firstIcon;
    AppCompatImageView secondIcon;
    AppCompatImageView thirdIcon;
    TextView sizeText;
    private TextView labelText;

    /**
     * Assigned only in applyToolbarColor; the layout listener in onCreate reads it, so that method
     * must have run before onCreate reaches that listener.
     */
    private View contentView;
    /**
     * meteorAnimator and floatAnimator need the laid-out height, so they are built in the first
     * layout pass; iconAnimator and textAnimator are built in onCreate and held until the meteor
     * finishes.
     */
    private AnimatorSet floatAnimator;
    private AnimatorSet meteorAnimator;
    private AnimatorSet iconAnimator;
    private AnimatorSet textAnimator;

    /**
     * Bytes freed, read from the intent; 0 when the extra is missing.
     */
    long totalBoostSize;
    /**
     * Number of apps cleaned, read from the intent; above zero, it replaces the byte total both in
     * the count-up and in the done page's message.
     */
    int cleanedAppSize;
    /**
     * True between onStart and onStop; the delayed fade and the done-page launch both check it, so
     * nothing opens once the screen has stopped.
     */
    boolean visible;

    @Override
    public final int getThemeResId() {
        // The color theme is applied through ColorHelper before the theme resource is handed back.
        ColorHelper.applyTheme();
        return 2131886099;
    }

    @Override
    protected final void applyToolbarColor() {
        contentView = findViewById(2131363391);
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            // Top padding equal to the status bar height keeps the content below the status bar
            // made transparent just above.
            contentView.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * With the 3600 ms rise below, the icon covers 90% of its travel in the first 360 ms and the
     * last 10% over the remaining 3240 ms.
     */
    final class BoostInterpolator implements TimeInterpolator {
       // Sine ease-out up to 0.9 during the first tenth, then linear up to 1.0
       @Override
       public final float getInterpolation(final float input) {
          final float xTmp = 0.1F;
          final float yTmp = 0.9F;

          final float small = 0.9F;

          if (input <= xTmp) {
             // Input 0.05 gives sin(45°)·0.9 ≈ 0.636; input 0.1 gives exactly 0.9, so both pieces
             // meet without a jump.
             final double sinValue = Math.sin(Math.toRadians(90.0 * input / xTmp));
             return (float) (sinValue * small);
          } else {
             // Input 0.55 gives (0.45/0.9)·0.1 + 0.9 = 0.95; input 1.0 gives 1.0, so the animation
             // lands on its end value.
             return (input - xTmp) / yTmp * xTmp + yTmp;
          }
       }
    }

    /**
     * Created along with the activity; it carries the 800 ms wait after the count-up, and onStop
     * empties its queue.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492914);

        if (getIntent() != null) {
            totalBoostSize = getIntent().getLongExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", 0);
            cleanedAppSize = getIntent().getIntExtra("EXTRA_CLEANED_APP_SIZE", 0);
        }

        final Toolbar toolbar = (Toolbar) findViewById(2131363824);
        setToolbar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        // The up arrow's click is handled by the navigation listener below, which finishes the
        // activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(2131821418);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        overlayView = findViewById(2131361895);
        meteorView = (MeteorView) findViewById(2131363000);
        meteorView.setMeteorListener(new MeteorView.MeteorListener() {
            @Override
            public void onMeteorFinished() {
                // The result icons and numbers start only once the meteor is done; the casts below
                // require each of the three icons to hold an Animatable drawable.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(iconAnimator, textAnimator);
                animatorSet.start();
                ((Animatable) firstIcon.getDrawable()).start();
                ((Animatable) secondIcon.getDrawable()).start();
                ((Animatable) thirdIcon.getDrawable()).start();
            }
        });
        floatingIcon = (AppCompatImageView) findViewById(2131362051);
        // Everything that appears later starts hidden: the floating icon and the texts through
        // view alpha, the three icons through drawable alpha (0–255), which their alpha animators
        // raise again.
        floatingIcon.setAlpha(0.0f);
        firstIcon = (AppCompatImageView) findViewById(2131362054);
		firstIcon.getDrawable().setAlpha(0);
        secondIcon = (AppCompatImageView) findViewById(2131362055);
		secondIcon.getDrawable().setAlpha(0);
        thirdIcon = (AppCompatImageView) findViewById(2131362056);
		thirdIcon.getDrawable().setAlpha(0);
        sizeText = (TextView) findViewById(2131362052);
        sizeText.setAlpha(0.0f);
        labelText = (TextView) findViewById(2131362053);
        labelText.setAlpha(0.0f);

        // Waits for the first layout so contentView has a real height; the listener removes itself
        // so later layouts don't rebuild and restart the animations.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                meteorAnimator = meteorView.createMeteorAnimator();
                final float contentH = contentView.getHeight();
                // For a height of 1000 px the icon rises from y=900 to y=300 and, under
                // BoostInterpolator, is already near y=360 after the first 360 ms.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(floatingIcon, "Y", contentH * 0.9f, contentH * 0.3f);
                animator1.setDuration(3600);
                animator1.setInterpolator(new BoostInterpolator());
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(floatingIcon, "alpha", 0.0f, 1.0f);
                animator2.setDuration(100);
                animator2.setInterpolator(new LinearInterpolator());
                AnimatorSet temp = new AnimatorSet();
                temp.playTogether(animator1, animator2);
                // Both the rise and the 100 ms fade-in begin 200 ms after the combined set, and
                // with it the meteor, starts.
                temp.setStartDelay(200);
                floatAnimator = temp;

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(meteorAnimator, floatAnimator);
                animatorSet.start();
            }
        });

        // Shared settings for the three icons: drawable alpha from 0 to 255, a 150 px translation
        // down the Y axis and 480 degrees of rotation.
        final int alphaFrom = 0;
        final int alphaTo = 255;
        final float transHeight = 150f;
        final float fixedRotation = 480f;
		final float fixedTranDur = 2600f;
		final float fixedRotDur = 2600f;
        // Animates the drawable's alpha rather than the view's, undoing the setAlpha(0) on the
        // drawables; full opacity comes at 1200 ms while the motion carries on.
        ValueAnimator alpha1 = ValueAnimator.ofInt(alphaFrom, alphaTo);
        alpha1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
				firstIcon.getDrawable().setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        alpha1.setDuration(1200);
        // With a single target value, the translation and rotation start from the view's current
        // values.
        ObjectAnimator animatorT1 = ObjectAnimator.ofFloat(firstIcon, "translationY", transHeight);
        animatorT1.setDuration((long) fixedTranDur);
        ObjectAnimator animatorR1 = ObjectAnimator.ofFloat(firstIcon, "rotation", fixedRotation);
        animatorR1.setDuration((long) fixedRotDur);
        AnimatorSet icon1 = new AnimatorSet();
        icon1.playTogether(alpha1, animatorR1, animatorT1);

		final float fixedTranDur2 = 2400f;
		final float fixedRotDur2 = 2400f;
        ValueAnimator alpha2 = ValueAnimator.ofInt(alphaFrom, alphaTo);
        alpha2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
				secondIcon.getDrawable().setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        alpha2.setDuration(1200);
        ObjectAnimator animatorT2 = ObjectAnimator.ofFloat(secondIcon, "translationY", transHeight);
        animatorT2.setDuration((long) fixedTranDur2);
        ObjectAnimator animatorR2 = ObjectAnimator.ofFloat(secondIcon, "rotation", fixedRotation);
        animatorR2.setDuration((long) fixedRotDur2);
        AnimatorSet icon2 = new AnimatorSet();
        icon2.playTogether(alpha2, animatorR2, animatorT2);
        // Delays of 0, 200 and 400 ms with durations of 2600, 2400 and 2200 ms make all three
        // icons stop moving together at 2600 ms.
        icon2.setStartDelay(200);

		final float fixedTranDur3 = 2200f;
		final float fixedRotDur3 = 2200f;
        ValueAnimator alpha3 = ValueAnimator.ofInt(alphaFrom, alphaTo);
        alpha3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
				thirdIcon.getDrawable().setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        alpha3.setDuration(1200);
        ObjectAnimator animatorT3 = ObjectAnimator.ofFloat(thirdIcon, "translationY", transHeight);
        animatorT3.setDuration((long) fixedTranDur3);
        ObjectAnimator animatorR3 = ObjectAnimator.ofFloat(thirdIcon, "rotation", fixedRotation);
        animatorR3.setDuration((long) fixedRotDur3);
        AnimatorSet icon3 = new AnimatorSet();
        icon3.playTogether(alpha3, animatorR3, animatorT3);
        icon3.setStartDelay(400);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(icon1, icon2, icon3);
        // The linear interpolator set on the outer set is passed to every child, so alpha, motion
        // and rotation all run at constant speed.
        animatorSet.setInterpolator(new LinearInterpolator());
        iconAnimator = animatorSet;

        ValueAnimator sizeAnimator = null;
        // A positive app count takes priority: the label text is replaced and the count-up shows
        // "<n> <unit>" instead of a byte size.
        if (cleanedAppSize > 0) {
            labelText.setText(getResources().getString(2131820713));
            sizeAnimator = ValueAnimator.ofInt(0, cleanedAppSize);
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int appSize = (Integer) animation.getAnimatedValue();
                    String string = String.valueOf(appSize).concat(" ").concat(getString(2131821028));
                    SpannableString valueString = new SpannableString(string);
                    int numberSize = 36;
                    int apps = 34;
                    // For n = 12 the text is "12 " plus the unit string: indices 0–2 get 36 dp,
                    // the space keeps the default size and the unit from index 3 to the end gets
                    // 34 dp.
                    valueString.setSpan(new AbsoluteSizeSpan(numberSize, true), 0, String.valueOf(appSize).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    valueString.setSpan(new AbsoluteSizeSpan(apps, true), String.valueOf(appSize).length() + 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sizeText.setText(valueString);
                }
            });
        } else {
            // ValueAnimator has no long factory, so this evaluator interpolates Long values
            // through double: from 0 to 500,000,000 at fraction 0.5 it gives 250,000,000.
            sizeAnimator = ValueAnimator.ofObject(new TypeEvaluator() {
                @Override
                public Object evaluate(float fraction, Object startValue, Object endValue) {
                    Long start = (Long) startValue;
                    Long end = (Long) endValue;
                    long result = start.longValue() + (long) ((end - start) * (double) fraction);
                    return result;
                }
            }, 0L, totalBoostSize);
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame builds a new FileSizeFormatter from the current value and styles
                    // the value and the unit the same way as the app count, at 36 dp and 34 dp.
                    FileSizeFormatter sizeFormatter = new FileSizeFormatter((Long) animation.getAnimatedValue());
                    String string = sizeFormatter.value + " " + sizeFormatter.unit;
                    SpannableString spannableString = new SpannableString(string);
                    spannableString.setSpan(new AbsoluteSizeSpan(36, true), 0, sizeFormatter.value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(34, true), sizeFormatter.value.length() + 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sizeText.setText(spannableString);
                }
            });
        }

        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(sizeText, "alpha", 0.0f, 1.0f);
        textAlpha.setDuration(400);
        ObjectAnimator labelAlpha = ObjectAnimator.ofFloat(labelText, "alpha", 0.0f, 1.0f);
        labelAlpha.setDuration(400);
        AnimatorSet text = new AnimatorSet();
        text.playTogether(textAlpha, labelAlpha, sizeAnimator);
        // Measured from the meteor's end: both fades run from 740 to 1140 ms, while the number,
        // with its own 200 ms delay and 1000 ms duration, counts from 940 to 1940 ms.
        text.setStartDelay(740);
		
		// The end of the count-up leads to the exit: wait 800 ms, then, if still visible, fade the
		// overlay for 225 ms, then open the done page.
		sizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // visible is checked here and again after the fade, because onStop can
                        // come at either point; onStop also drops this runnable if it hasn't run
                        // yet.
                        if (visible) {
                            ObjectAnimator temp = ObjectAnimator.ofFloat(overlayView, "alpha", 1.0f, 0.0f);
                            temp.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (visible) {
                                        // Same order as the count-up: app count first, then a
                                        // positive byte total, otherwise the nothing-freed
                                        // message.
                                        if (cleanedAppSize > 0) {
                                            String message = getString(2131820711);
                                            SpannableString content = new SpannableString(message);
                                            content.setSpan(new ForegroundColorSpan(BitmapUtils.getHighlightColor()), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            DonePageLauncher.startPromoteActivity(BoostResultActivity.this, "MemoryBoost", getString(2131821418), null, content);
                                        } else if (totalBoostSize > 0) {
                                            FileSizeFormatter sizeFormatter = new FileSizeFormatter(totalBoostSize);
                                            String 内存优化 = sizeFormatter.value + " " + sizeFormatter.unit;
                                            SpannableString content = new SpannableString(内存优化);
                                            // The value and the rest (space plus unit) get
                                            // different theme-attribute colors and sizes; here the
                                            // split falls right at the value's end, so the space
                                            // takes the unit's style, unlike in the count-up.
                                            content.setSpan(new ForegroundColorSpan(ColorHelper.getAttrColor(BoostResultActivity.this, 2130968656)), 0, String.valueOf(sizeFormatter.value).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            content.setSpan(new ForegroundColorSpan(ColorHelper.getAttrColor(BoostResultActivity.this, 2130968657)), String.valueOf(sizeFormatter.value).length(), 内存优化.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            content.setSpan(new AbsoluteSizeSpan(36, true), 0, String.valueOf(sizeFormatter.value).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            content.setSpan(new AbsoluteSizeSpan(34, true), String.valueOf(sizeFormatter.value).length(), 内存优化.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            DonePageLauncher.startPromoteActivity(BoostResultActivity.this, "MemoryBoost", getString(2131821418), content, getString(2131820713));
                                        } else {
                                            String message = getString(2131820714);
                                            SpannableString content = new SpannableString(message);
                                            content.setSpan(new ForegroundColorSpan(BitmapUtils.getHighlightColor()), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            DonePageLauncher.startPromoteActivity(BoostResultActivity.this, "MemoryBoost", getString(2131821418), null, content);
                                        }
                                        // Zero transition animations make the switch to the done
                                        // page immediate.
                                        overridePendingTransition(0, 0);
                                        finish();
                                    }
                                }
                            });
                            temp.setDuration(225).start();
                        }
                    }
                }, 800);
            }
        });
        // Set after the animator joined the text set but before anything starts, so these values
        // are in place when textAnimator runs.
        sizeAnimator.setDuration(1000);
        sizeAnimator.setStartDelay(200);
        textAnimator = text;
		
		//NO RAM
        if (totalBoostSize <= 0 && cleanedAppSize == 0) {
            sizeText.setVisibility(View.INVISIBLE);
            labelText.setVisibility(View.VISIBLE);
            labelText.setAlpha(0);
            labelText.setText(2131820712);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
        if (getIntent() != null) {
            // A missing extra counts as 2; any value other than 1 or 2 logs nothing.
            int enterBoostResultFrom = getIntent().getIntExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 2);
            switch(enterBoostResultFrom) {
                case 1:
                EventTracker.logEvent("MainPageBoost_DoneAnimation_Viewed", new String[] {"from", "PhoneBoost"});
                    break;
                case 2:
                EventTracker.logEvent("MainPageBoost_DoneAnimation_Viewed", new String[] {"from", "BoostBtn"});
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the pending 800 ms step; with visible false, a fade that is already running won't
        // open the done page.
        handler.removeCallbacksAndMessages(null);
        visible = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
