// Stand-in for the Flutter one_notification plugin (com.ke.flutter.one_notification): an
// in-process notification centre; Flutter is not here, so only native observers receive posts.
package com.ke.flutter.one_notification;

import java.util.Map;

public class OneNotificationItem {
    public final String name;
    public final Object object;
    public final Map<String, Object> userInfo;

    public OneNotificationItem(String name, Object object, Map<String, Object> userInfo) {
        this.name = name;
        this.object = object;
        this.userInfo = userInfo;
    }
}
