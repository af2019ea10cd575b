/*
 * Maps a loosely typed setting to one of two view-switch animations. Each constant holds one
 * strategy instance for its lifetime, and play forwards calls to that strategy.
 */
package com.apps.power.clean.security.master;

import android.view.View;

public enum AnimationStyle {

    SwitchStyle1(new SlideAnimationStrategy()), SwitchStyle2(new FadeAnimationStrategy());

    private static final AnimationStyle DEFAULT_STYLE = AnimationStyle.SwitchStyle1;

    private static AnimationStyle[] ALL_STYLES = AnimationStyle.values();

    private AnimationStrategy strategy;

    AnimationStyle(AnimationStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * Resolves a style. A null value or any other type gives SwitchStyle1. A String is first
     * matched by name, ignoring case, and then parsed as an index into values(). An Integer is
     * used directly as an index. For example, "switchstyle2", "1" and 1 all give SwitchStyle2,
     * while "5" or -1 goes out of range and falls back to the default.
     */
    public static AnimationStyle fromValue(Object style) {
        if (style == null) {
            return DEFAULT_STYLE;
        }

        if (style instanceof String) {
            String styleName = (String) style;
            for (AnimationStyle animationStyle : AnimationStyle.values()) {
                if (styleName.equalsIgnoreCase(animationStyle.name())) {
                    return animationStyle;
                }
            }
            int index = -1;
            try {
                index = Integer.parseInt(styleName);
                return ALL_STYLES[index];
            } catch (Exception e) {
                try {
                    ErrorReporter.getInstance().report(e);
                } catch (Throwable noInit) {
                }
                return DEFAULT_STYLE;
            }
        } else if (style instanceof  Integer) {
            try {
                int index = (int) style;
                return ALL_STYLES[index];
            } catch (Exception e) {
                try {
                    ErrorReporter.getInstance().report(e);
                } catch (Throwable noInit) {
                }
                return DEFAULT_STYLE;
            }
        } else {
            return DEFAULT_STYLE;
        }
    }

    public final void play(AdLoadCallback container, View oldView, View newView, Runnable runnable) {
        strategy.play(container, oldView, newView, runnable);
    }
}
