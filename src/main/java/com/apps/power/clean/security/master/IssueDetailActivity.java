/*
 * Shows one scan's security issue cards and walks the user through resolving them. onCreate loads
 * danger and safe cards from IssueRepository and builds IssueCardAdapter with a listener; as cards
 * disappear, that listener keeps the header counts, labels, stored counts and header color in
 * sync. The entrance animation is split between LayoutHeightUpdater and
 * DecorationAnimationUpdater. Once every section reaches zero, any extra cards slide out, then
 * HeaderTransitionRunnable and ExitAnimatorListener lead to the done page. The lifecycle callbacks
 * pause and resume the adapter's queue and restore an in-progress resolve after recreation.
 */
package com.apps.power.clean.security.master;

import android.support.v7.app.ActionBar;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;
import com.bridazo.test.view.TouchableRecycleView;

import java.util.List;

/**
 * Fields that are not private are read or written by the helper classes in this package (the
 * updaters, the runnable and the exit listener), so renaming them or making them private affects
 * those classes.
 */
public class IssueDetailActivity extends ToolbarActivity {
    // 是否resume
    boolean isResumed;
    // 是否需要在在onResume回调里关闭该页面
    boolean finishOnResume;

    Toolbar toolbar;

    AppBarLayout appBarLayout;
    FlashButton resolveButton;
    private LinearLayout headerLayout;
    TextView subtitleText;
    TextView titleText;
    ImageView bottomImage;
    private AppCompatImageView headerIcon;

    private TextView virusCountText;
    private TextView riskCountText;
    private TextView suggestionCountText;

    private TextView virusLabel;
    private TextView riskLabel;
    private TextView suggestionLabel;

    TouchableRecycleView issueList;
    private IssueCardAdapter issueAdapter;
    /**
     * DecorationAnimationUpdater changes its headSpacing and itemSpacing on every frame; the
     * starting values are captured just before that animator starts.
     */
    CardSpacingDecoration spacingDecoration;

    // 为1时表示从文件扫描进入
    int issueType;

    /**
     * Both overlays are set fully transparent in onCreate and faded in by
     * DecorationAnimationUpdater.
     */
    View overlayFirst;
    View overlaySecond;

    /**
     * Holds the last header color applied. animateHeader interpolates from it, and the update
     * listener keeps it current, so a replaced animation continues from the color actually on
     * screen.
     */
    private int currentColor;
    /**
     * Holds the single running header color animation; animateHeader cancels and drops the
     * previous one before starting another.
     */
    private ValueAnimator colorAnimator;

    /**
     * Used to delay the card slide-out after all sections become empty.
     */
    private Handler handler = new Handler();

    /**
     * 设置标题栏颜色
     *
     * @param color
     */
    private void setHeaderColor(int color) {
        appBarLayout.setBackgroundColor(color);
        toolbar.setBackgroundColor(color);
        // The same color goes to the app bar, the toolbar and the status bar.
        StatusBarHelper.setStatusBarColor(this, color);
    }

    /**
     * 设置普通/未处理安全隐患时的标题栏颜色
     *
     * @param isPassed      是否普通，true为普通，false为未处理风险
     * @param isTitleChange 是否修改标题文字
     */
    private void animateHeader(boolean isPassed, final boolean isTitleChange) {
        // The earlier animation is stopped so that only one animator writes currentColor at a
        // time; the next one starts from whatever color was reached.
        if (colorAnimator != null) {
            colorAnimator.removeAllListeners();
            colorAnimator.cancel();
            colorAnimator = null;
        }

        // Passed selects color key 0, otherwise key 20; these are the same keys onCreate uses for
        // the initial color.
        final int endColor = ScanSettings.getIssueColor(isPassed ? 0 : 20, this);
        // When the header already shows the target color, nothing runs and the title text stays
        // unchanged, because the text update sits inside this branch.
        if (currentColor != endColor) {
            colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, endColor);
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Every frame records the displayed color, so a later call can start from it.
                    currentColor = (int) valueAnimator.getAnimatedValue();
                    setHeaderColor(currentColor);
                }
            });
            colorAnimator.setDuration(500);
            colorAnimator.start();

            if (isTitleChange) {
                if (isPassed) {
                    titleText.setText(R.string.issue_detail_title_passed);
                } else {
                    titleText.setText(R.string.issue_detail_title);
                }
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_activity_issue_detail);
        getWindow().setBackgroundDrawable(null);

        Intent intent = getIntent();
        // The value is -1 when the extra is missing. Only 1 gets the file-scan title and keeps the
        // layout's icon; any other value, including -1, takes the antivirus title and icon.
        issueType = intent.getIntExtra("EXTRA_KEY_VIRUS_TYPE", -1);
        // 设置Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.colorWhite));
        if (issueType == 1) {
            toolbar.setTitle(R.string.action_scan_card_name);
        } else {
            toolbar.setTitle(R.string.toolbar_title_anti_virus);
        }
        Drawable navigationIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back, null);
        // VectorDrawableCompat.create can return null, so the tint is applied only when a drawable
        // exists.
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(ColorCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setNavigationIcon(navigationIcon);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        appBarLayout = findViewById(R.id.app_bar_layout);
        headerLayout = findViewById(R.id.issue_header_layout);
        subtitleText = findViewById(R.id.issue_header_subtitle);
        titleText = findViewById(R.id.issue_header_title);
        bottomImage = findViewById(R.id.issue_header_color_image);
        headerIcon = findViewById(R.id.issue_detail_icon);
        if (issueType != 1) {
            headerIcon.setImageResource(R.drawable.ic_header_antivirus);
        }

        virusCountText = findViewById(R.id.issue_detail_header_virus);
        riskCountText = findViewById(R.id.issue_detail_header_risk);
        suggestionCountText = findViewById(R.id.issue_detail_header_suggestion);

        virusLabel = findViewById(R.id.issue_detail_header_virus_label);
        riskLabel = findViewById(R.id.issue_detail_header_risk_label);
        suggestionLabel = findViewById(R.id.issue_detail_header_suggestion_label);

        // 初始化RecyclerView
        issueList = findViewById(R.id.issue_detail_issues_list);

        resolveButton = findViewById(R.id.resolve_button);

        overlayFirst = findViewById(R.id.issue_detail_overlay_first);
        overlaySecond = findViewById(R.id.issue_detail_overlay_second);

        overlayFirst.setAlpha(0);
        overlaySecond.setAlpha(0);

        DonePageLauncher.preloadAds();

        // 获取数据
        List<CardProvider> dangerItems = IssueRepository.Holder.getInstance().getDangerCards(issueType);
        List<SafeCard> safeItems = IssueRepository.Holder.getInstance().getSafeCards(issueType);

        // Logs one viewed event per card name, for danger cards and safe cards separately.
        for (CardProvider item : dangerItems) {
            new StringBuilder("dangerItem: ").append(item.getName());
            EventTracker.logEvent("Security_PageIssuesDetail_DangerCards_Viewed", "Content", item.getName());
        }
        for (SafeCard item : safeItems) {
            new StringBuilder("safeItem: ").append(item.getName());
            EventTracker.logEvent("Security_PageIssuesDetail_SafeCards_Viewed", "Content", item.getName());
        }

        // The adapter's callbacks drive every header change after creation; onItemRemoved runs
        // each time a card leaves a section.
        issueAdapter = new IssueCardAdapter(this, dangerItems, safeItems, new IssueCardAdapter.Listener() {
            @Override
            public void onItemRemoved() {
                // Index 0 is viruses, 1 is risks and 2 is suggestions, matching the text views and
                // the stored counts below.
                int[] sectionCounts = issueAdapter.getSectionCounts();
                virusCountText.setText(String.valueOf(sectionCounts[0]));
                riskCountText.setText(String.valueOf(sectionCounts[1]));
                suggestionCountText.setText(String.valueOf(sectionCounts[2]));
                // A count of 0 or 1 takes the singular label; 2 or more takes the plural.
                if (sectionCounts[0] <= 1) {
                    virusLabel.setText(R.string.issue_detail_header_label_virus);
                } else {
                    virusLabel.setText(R.string.issue_detail_header_label_viruses);
                }
                if (sectionCounts[1] <= 1) {
                    riskLabel.setText(R.string.issue_detail_header_label_risk);
                } else {
                    riskLabel.setText(R.string.issue_detail_header_label_risks);
                }
                if (sectionCounts[2] <= 1) {
                    suggestionLabel.setText(R.string.issue_detail_header_label_suggestion);
                } else {
                    suggestionLabel.setText(R.string.issue_detail_header_label_suggestions);
                }

                // Hands the remaining counts to AppPackageHelper after every removal, not only at
                // the end.
                AppPackageHelper.setVirusCount(IssueDetailActivity.this, sectionCounts[0]);
                AppPackageHelper.setRiskCount(IssueDetailActivity.this, sectionCounts[1]);
                AppPackageHelper.setSuggestionCount(IssueDetailActivity.this, sectionCounts[2]);

                new StringBuilder("onIssueItemRemoved(), virus = ").append(sectionCounts[0])
                        .append(" risks = ").append(sectionCounts[1]).append(" suggestions = ").append(sectionCounts[2]);

                // When all three sections are empty, the icon fades out, and 400 ms later the
                // extra cards either count as already cleared or are slid out first.
                if (sectionCounts[0] == 0 && sectionCounts[1] == 0 && sectionCounts[2] == 0) {
                    // 移除额外安全项，关闭页面
                    if (headerIcon.getVisibility() == View.VISIBLE) {
                        // The icon fades over 200 ms and then becomes INVISIBLE, so the same
                        // visibility check in the click handler will not fade it again.
                        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(headerIcon, "alpha", 1f, 0f);
                        alphaAnimator.setDuration(200);
                        alphaAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                headerIcon.setVisibility(View.INVISIBLE);
                            }
                        });
                        alphaAnimator.start();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IssueCardAdapter adapter = issueAdapter;
                            // With no extra cards, onExtraCleared is called directly and the
                            // slide-out is skipped.
                            if (adapter.extraItems.isEmpty()) {
                                adapter.listener.onExtraCleared();
                            } else {
                                // 依次将剩余卡片向左滑出
                                long delay;
                                // With zero children the delay is 0, which avoids dividing by
                                // zero.
                                if (adapter.recyclerView.getChildCount() == 0) {
                                    delay = 0;
                                } else {
                                    // The 500 ms stagger is shared among the visible children.
                                    // With 4 children each card starts 125 ms after the previous
                                    // one, sliding left by its own width and fading out over 250
                                    // ms.
                                    delay = 500L / adapter.recyclerView.getChildCount();
                                }
                                for (int i = 0; i < adapter.recyclerView.getChildCount(); i++) {
                                    View child = adapter.recyclerView.getChildAt(i);
                                    child.animate().translationX(-child.getWidth()).setDuration(250)
                                            .setStartDelay(i * delay).start();
                                    child.animate().alpha(0f).setDuration(250).setStartDelay(i * delay).start();
                                }
                                // CardExitRunnable runs 500 ms later on the adapter's own handler.
                                adapter.handler.postDelayed(new CardExitRunnable(adapter), 500);
                            }
                        }
                    }, 400);
                } else {
                    // With cards still left, the header switches to the passed color, and its
                    // title changes, only when viruses and risks are both zero; remaining
                    // suggestions alone still count as passed.
                    animateHeader(sectionCounts[0] == 0 && sectionCounts[1] == 0, true);
                }
            }

            @Override
            public void onAllResolved() {
                // Re-enables the button and list touch that the click handler disabled; a
                // clickable button again allows back and home to close the page.
                resolveButton.setText(R.string.do_resolve_button_text);
                resolveButton.setClickable(true);
                issueList.setTouchable(true);
            }

            @Override
            public void onItemResolving(int index) {
                // An index outside the adapter's range is ignored instead of scrolled to.
                if (index >= 0 && index < issueAdapter.getItemCount()) {
                    issueList.scrollToPosition(index);
                }
            }

            @Override
            public void onExtraCleared() {
                // Switches the header to the passed color without changing the title; 500 ms
                // later, after that color animation's duration, the title/subtitle transition
                // starts.
                animateHeader(true, false);
                appBarLayout.postDelayed(new HeaderTransitionRunnable(IssueDetailActivity.this), 500);
            }
        });

        // Initial header: a section with a count of zero or less hides both its number and its
        // label.
        int[] sectionCounts = issueAdapter.getSectionCounts();
        if (sectionCounts[0] <= 0) {
            virusCountText.setVisibility(View.GONE);
            virusLabel.setVisibility(View.GONE);
        } else {
            virusCountText.setVisibility(View.VISIBLE);
            virusLabel.setVisibility(View.VISIBLE);
            virusCountText.setText(String.valueOf(sectionCounts[0]));
            if (sectionCounts[0] <= 1) {
                virusLabel.setText(R.string.issue_detail_header_label_virus);
            } else {
                virusLabel.setText(R.string.issue_detail_header_label_viruses);
            }
        }
        if (sectionCounts[1] <= 0) {
            riskCountText.setVisibility(View.GONE);
            riskLabel.setVisibility(View.GONE);
        } else {
            riskCountText.setVisibility(View.VISIBLE);
            riskLabel.setVisibility(View.VISIBLE);
            riskCountText.setText(String.valueOf(sectionCounts[1]));
            if (sectionCounts[1] <= 1) {
                riskLabel.setText(R.string.issue_detail_header_label_risk);
            } else {
                riskLabel.setText(R.string.issue_detail_header_label_risks);
            }
        }
        if (sectionCounts[2] <= 0) {
            suggestionCountText.setVisibility(View.GONE);
            suggestionLabel.setVisibility(View.GONE);
        } else {
            suggestionCountText.setVisibility(View.VISIBLE);
            suggestionLabel.setVisibility(View.VISIBLE);
            suggestionCountText.setText(String.valueOf(sectionCounts[2]));
            if (sectionCounts[2] <= 1) {
                suggestionLabel.setText(R.string.issue_detail_header_label_suggestion);
            } else {
                suggestionLabel.setText(R.string.issue_detail_header_label_suggestions);
            }
        }

        AppPackageHelper.setRiskCount(this, sectionCounts[1]);
        AppPackageHelper.setSuggestionCount(this, sectionCounts[2]);

        AppPackageHelper.setVirusCount(this, sectionCounts[0]);
        AppPackageHelper.setRiskCount(this, sectionCounts[1]);
        AppPackageHelper.setSuggestionCount(this, sectionCounts[2]);

        // The initial title and color follow the same rule as animateHeader. Setting currentColor
        // here means the first animation starts from this color.
        if (sectionCounts[0] == 0 && sectionCounts[1] == 0) {
            titleText.setText(R.string.issue_detail_title_passed);
            currentColor = ScanSettings.getIssueColor(0, this);
        } else {
            titleText.setText(R.string.issue_detail_title);
            currentColor = ScanSettings.getIssueColor(20, this);
        }

        setHeaderColor(currentColor);

        issueList.setLayoutManager(new LinearLayoutManager(this));
        issueList.setHasFixedSize(true);
        issueList.setAdapter(issueAdapter);
        // The entrance animation below captures this decoration's starting spacings.
        spacingDecoration = new CardSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing_top),
                getResources().getDimensionPixelSize(R.dimen.card_spacing_bottom));
        issueList.addItemDecoration(spacingDecoration);

        // 首次展示时让按钮闪烁
        if (!AppPackageHelper.isPromptShown(this)) {
            // Flashes for five repeats, then marks the prompt as shown, so later visits do not
            // flash.
            resolveButton.setRepeatCount(5);
            resolveButton.startFlash();
            AppPackageHelper.markPromptShown(this);
        }

        resolveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerIcon.getVisibility() == View.VISIBLE) {
                    ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(headerIcon, "alpha", 1f, 0f);
                    alphaAnimator.setDuration(200);
                    alphaAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            headerIcon.setVisibility(View.INVISIBLE);
                        }
                    });
                    alphaAnimator.start();
                }
                // Starts resolving, then shows the resolving text and makes the button
                // unclickable. Back and home handling, onSaveInstanceState and onAllResolved all
                // read that clickable state.
                issueAdapter.startScan();
                resolveButton.setText(R.string.do_resolving_button_text);
                resolveButton.setClickable(false);
                issueList.setTouchable(false);
                // Resolve-all is recorded only when the page was not opened from file scanning.
                if (issueType != 1) {
                    AppPackageHelper.recordResolveAll(IssueDetailActivity.this);
                }
                EventTracker.logEvent("Security_PageIssuesDetail_BtnResolveAll_Clicked");
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset goes from 0 when expanded to -range when fully collapsed, so absRange
                // falls from range to 0 and scale falls from 1 to 0.
                float range = appBarLayout.getTotalScrollRange();
                float absRange = range + offset;
                // Alpha is 5/3 × scale − 2/3: it is 1 when expanded, 0 at scale 0.4, and about 0.5
                // at scale 0.7. The negated check also catches NaN, which occurs when the range is
                // 0.
                float alpha = 1.6666666f * absRange / range - 0.6666666f;
                if (!(alpha >= 0f)) {
                    alpha = 0f;
                }
                float scale = absRange / range;
                headerIcon.setAlpha(alpha);
                headerIcon.setScaleX(scale);
                headerIcon.setScaleY(scale);
                // Shifting by half the size lost keeps each view's top-left corner in place while
                // it scales about its center.
                headerIcon.setTranslationX(-headerIcon.getWidth() * (1f - scale) / 2f);
                headerIcon.setTranslationY(-headerIcon.getHeight() * (1f - scale) / 2f);
                float baseShift = -titleText.getHeight() * (1f - scale);
                titleText.setAlpha(alpha);
                titleText.setScaleX(scale);
                titleText.setScaleY(scale);
                titleText.setTranslationX(-titleText.getWidth() * (1f - scale) / 2f);
                titleText.setTranslationY(baseShift / 2f);
                subtitleText.setAlpha(alpha);
                subtitleText.setScaleX(scale);
                subtitleText.setScaleY(scale);
                subtitleText.setTranslationX(-subtitleText.getWidth() * (1f - scale) / 2f);
                subtitleText.setTranslationY(baseShift / 2f);
                headerLayout.setAlpha(alpha);
                headerLayout.setScaleX(scale);
                headerLayout.setScaleY(scale);
                headerLayout.setTranslationX(-headerLayout.getWidth() * (1f - scale) / 2f);
                // The header layout also moves up by the height the title loses.
                headerLayout.setTranslationY(baseShift + (-headerLayout.getHeight() * (1f - scale) / 2f));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From API 21, the toolbar gets 4 dp of elevation only when the bar is fully
                    // collapsed.
                    if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                        toolbar.setElevation(BitmapUtils.dpToPx(4));
                    } else {
                        toolbar.setElevation(0);
                    }
                }
            }
        });

        // Calling finish here does not stop onCreate, so the entrance-type event at the end is
        // still logged.
        if (dangerItems.isEmpty()) {
            // 危险项为空，打开完成页
            ScanSettings.openDonePage(issueType, this);
            finish();
        } else {
            // 播放页面进入动画
            appBarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The app bar height animates from its current measured height to the header
                    // dimension. Starting 50 ms later, the spacing and overlay animator runs
                    // alongside it.
                    final ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(appBarLayout.getHeight(),
                            getResources().getDimensionPixelSize(R.dimen.issue_detail_header_height));
                    valueAnimator.setDuration(275);
                    valueAnimator.addUpdateListener(new LayoutHeightUpdater(IssueDetailActivity.this, params));
                    valueAnimator.start();

                    // The starting spacings are read now, when the animation begins, and passed to
                    // the updater.
                    final int startTop = spacingDecoration.headSpacing;
                    final int startBottom = spacingDecoration.itemSpacing;
                    ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(1f, 0f);
                    valueAnimator2.setDuration(375);
                    valueAnimator2.addUpdateListener(new DecorationAnimationUpdater(IssueDetailActivity.this, startTop, startBottom));
                    valueAnimator2.setStartDelay(50);
                    valueAnimator2.start();
                }
            }, 300);
        }

        if (issueType == 1) {
            EventTracker.logEvent("Security_PageIssuesDetail_Viewed", "Entrance", "Scan Files");
        } else {
            EventTracker.logEvent("Security_PageIssuesDetail_Viewed", "Entrance", "Antivirus");
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.security_done_menu, menu);
        return true;
    }

    protected void onDestroy() {
        IssueCardAdapter adapter = issueAdapter;
        // 记录并释放返回时仍未处理的卡片
        for (CardProvider item : adapter.virusItems) {
            EventTracker.logEvent("Security_PageIssuesDetail_BackRemainCards", "Content", item.getName());
            item.onHidden();
        }
        for (CardProvider item : adapter.riskItems) {
            EventTracker.logEvent("Security_PageIssuesDetail_BackRemainCards", "Content", item.getName());
            item.onHidden();
        }
        for (CardProvider item : adapter.suggestionItems) {
            EventTracker.logEvent("Security_PageIssuesDetail_BackRemainCards", "Content", item.getName());
            item.onHidden();
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, but it closes the page only while the button is clickable,
        // which means no resolve is in progress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resolveButton.isClickable()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home follows the same rule as back.
            case android.R.id.home:
                if (resolveButton.isClickable()) {
                    finish();
                }
                return true;
            case R.id.action_ignore_list:
                startActivity(new Intent(this, IssueSettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onPause() {
        super.onPause();
        // The isResumed flag lets ExitAnimatorListener choose between finishing now and deferring
        // to onResume.
        isResumed = false;
        IssueCardAdapter adapter = issueAdapter;
        // The adapter is marked inactive and its pending queue step is removed, so processing
        // halts while paused; onResume posts it again.
        adapter.isActive = false;
        adapter.handler.removeCallbacks(adapter.processQueueRunnable);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Type 1 is written by onSaveInstanceState while a resolve is running; here the scan
            // restarts and the button goes back to its resolving state.
            int type = savedInstanceState.getInt("EXTRA_KEY_LAST_ACTION_TYPE", 0);
            switch (type) {
                // 1: 正在处理中
                case 1:
                    issueAdapter.startScan();
                    resolveButton.setText(R.string.do_resolving_button_text);
                    resolveButton.setClickable(false);
                    break;
                default:
                    break;
            }
        }
    }

    protected void onResume() {
        super.onResume();
        isResumed = true;
        IssueCardAdapter adapter = issueAdapter;
        adapter.isActive = true;
        // 回到页面后继续处理
        if (adapter.currentItem == null) {
            if (adapter.isResolving) {
                adapter.handler.postDelayed(adapter.processQueueRunnable, 400);
            }
        } else if (adapter.currentItem.shouldShow(adapter.context)) {
            adapter.handler.postDelayed(new DelayedScanRunnable(adapter), 400);
        } else if (adapter.isResolving) {
            adapter.handler.postDelayed(adapter.processQueueRunnable, 400);
        }

        // ExitAnimatorListener sets this when the exit animation ended while the page was paused,
        // so the done page opens here instead.
        if (finishOnResume) {
            ScanSettings.openDonePage(issueType, this);
            finish();
            overridePendingTransition(R.anim.fast_fade_in_anim, R.anim.fast_fade_in_anim);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // An unclickable button means a resolve is running; this is saved as action type 1 for
            // onRestoreInstanceState.
            if (!resolveButton.isClickable()) {
                outState.putInt("EXTRA_KEY_LAST_ACTION_TYPE", 1);
            }
        }
    }
}
