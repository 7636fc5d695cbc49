// Stand-in for Umeng analytics (a tracking service): keeps the events the app reports, in order,
// once the SDK was started.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        if (UMConfigure.isInit()) {
            events.add(eventId);
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        onEvent(context, eventId);
    }

    public static List<String> reportedEvents() {
        return events;
    }
}
