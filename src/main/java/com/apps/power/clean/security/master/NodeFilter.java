package com.apps.power.clean.security.master;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the accessibility service looks for: windows of one package (any when empty), reached by
 * the given event types, and in them the nodes whose view id or text is listed. The matching node
 * gets the filter's action (a click by default). It crosses processes through HSAccPartnerService.
 */
public class NodeFilter implements Parcelable {
    public String packageName;
    public int eventTypes;
    public final List<String> viewIds = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();
    public int action = AccessibilityNodeInfo.ACTION_CLICK;

    public NodeFilter(String packageName, int eventTypes) {
        this.packageName = packageName;
        this.eventTypes = eventTypes;
    }

    protected NodeFilter(Parcel in) {
        packageName = in.readString();
        eventTypes = in.readInt();
        in.readStringList(viewIds);
        in.readStringList(texts);
        action = in.readInt();
    }

    public NodeFilter addViewId(String viewId) {
        viewIds.add(viewId);
        return this;
    }

    public NodeFilter addText(String text) {
        texts.add(text);
        return this;
    }

    public boolean acceptsEvent(int eventType, CharSequence eventPackage) {
        return (eventTypes == 0 || (eventTypes & eventType) != 0)
                && (TextUtils.isEmpty(packageName) || TextUtils.equals(packageName, eventPackage));
    }

    public boolean matches(AccessibilityNodeInfo node) {
        String viewId = node.getViewIdResourceName();
        if (viewId != null && viewIds.contains(viewId)) {
            return true;
        }
        CharSequence text = node.getText();
        if (text != null) {
            for (String wanted : texts) {
                if (wanted.equalsIgnoreCase(text.toString().trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(eventTypes);
        dest.writeStringList(viewIds);
        dest.writeStringList(texts);
        dest.writeInt(action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NodeFilter> CREATOR = new Creator<NodeFilter>() {
        @Override
        public NodeFilter createFromParcel(Parcel in) {
            return new NodeFilter(in);
        }

        @Override
        public NodeFilter[] newArray(int size) {
            return new NodeFilter[size];
        }
    };
}
