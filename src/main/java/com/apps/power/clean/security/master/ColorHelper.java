package com.apps.power.clean.security.master;

import android.content.Context;
import android.util.TypedValue;

/**
 * The app's theme colours, read from the colour resources. applyTheme reloads them, so a screen
 * calls it before it returns its theme.
 */
public class ColorHelper {
    private static ColorHelper instance;

    int primaryColor;
    int accentColor;
    int backgroundColor;
    int highlightColor;

    ColorHelper() {
        load();
    }

    public static synchronized ColorHelper getInstance() {
        if (instance == null) {
            instance = new ColorHelper();
        }
        return instance;
    }

    private void load() {
        Context context = AppContext.getContext();
        primaryColor = ColorCompat.getColor(context, R.color.primary_color);
        accentColor = ColorCompat.getColor(context, R.color.accent_color);
        backgroundColor = ColorCompat.getColor(context, R.color.primary_color);
        highlightColor = ColorCompat.getColor(context, R.color.accent_color);
    }

    public static void applyTheme() {
        getInstance().load();
    }

    public static int getPrimaryColor() {
        return getInstance().primaryColor;
    }

    /** The main theme colour: the primary colour. */
    public static int getThemeColor() {
        return getInstance().primaryColor;
    }

    public static int getAccentColor() {
        return getInstance().accentColor;
    }

    public static int getBackgroundColor() {
        return getInstance().backgroundColor;
    }

    public static int getHighlightColor() {
        return getInstance().highlightColor;
    }

    /** The centre image of the junk clean circle in the current theme. */
    public static int getDrawableResId(Context context) {
        return R.drawable.junk_clean_center_circle;
    }

    /** The data of a theme attribute: a colour, a number or a resource id; 0 when unset. */
    public static int resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.data;
    }

    /** A colour attribute of the context's theme. */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return value.resourceId != 0 ? ColorCompat.getColor(context, value.resourceId) : value.data;
    }

    public static int resolveColor(Context context, int attr) {
        return getAttrColor(context, attr);
    }
}
