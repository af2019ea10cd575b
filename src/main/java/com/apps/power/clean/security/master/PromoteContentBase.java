package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A card of the security report that promotes one feature: an icon, a title, a message and a
 * button that opens the feature.
 */
public abstract class PromoteContentBase implements CardItemProvider, CardItemView {
    private final String name;
    private final int iconRes;
    private final int titleRes;
    private final int messageRes;
    private final int buttonRes;

    PromoteContentBase(String name, int iconRes, int titleRes, int messageRes, int buttonRes) {
        this.name = name;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.buttonRes = buttonRes;
    }

    /** The page the button opens. */
    abstract Intent createIntent(Context context);

    @Override
    public final String getModuleName() {
        return name;
    }

    @Override
    public final String getContentName() {
        return name;
    }

    @Override
    public final CardItemView getCardItem() {
        return this;
    }

    @Override
    public final View getView() {
        final Context context = AppContext.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.security_report_promote_content, null);
        ((ImageView) view.findViewById(R.id.promote_content_image)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.promote_content_title)).setText(titleRes);
        ((TextView) view.findViewById(R.id.promote_content_content)).setText(messageRes);
        TextView button = (TextView) view.findViewById(R.id.promote_content_button);
        button.setText(buttonRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = createIntent(context);
                intent.putExtra("EXTRA_ORIGIN_NAME", "SecurityReport");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                EventTracker.logEvent("Content_Clicked", "Placement_Content", "SecurityReport_" + name);
            }
        });
        EventTracker.logEvent("Content_Viewed", "Placement_Content", "SecurityReport_" + name);
        return view;
    }

    /** Opens the main page at one of its functions, as the notifications do. */
    static Intent jumpTo(Context context, String function) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", function);
        return intent;
    }

    static boolean olderThanHours(long time, float defaultHours, String content) {
        float hours = RemoteConfigReader.getFloat(defaultHours, "Application", "ContentRecommendRule", "Content", content,
                "TimeIntervalInHour");
        return System.currentTimeMillis() - time >= (long) (hours * 60 * 60 * 1000);
    }
}
