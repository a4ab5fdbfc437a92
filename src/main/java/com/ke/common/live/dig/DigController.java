/*
 * Keeps view and click tracking entries keyed by their event string and sends them to the upload
 * callback registered with LiveInitializer. addView and addClick store an entry and can report it
 * at once, onView and onClick report every stored entry again, and clear drops them all. Before
 * each upload, onDig fills an Action's missing digs map from that Action's own fields by
 * reflection. The static generators build business entries with an optional plan id in digs.
 */
package com.ke.common.live.dig;

import android.text.TextUtils;

import com.ke.common.live.entity.LiveHostInfo;
import com.ke.live.basic.neteork.LiveInitializer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DigController {
    /**
     * Keyed by event, so a later entry with the same event replaces the earlier one; HashMap
     * iteration order in onView and onClick is unspecified.
     */
    private final Map<String, LiveHostInfo.View> mViews = new HashMap<>();
    private final Map<String, LiveHostInfo.Click> mClicks = new HashMap<>();

    public DigController() {
    }

    public void addView(LiveHostInfo.View view, boolean onExpo) {
        if (view == null) {
            return;
        }
        mViews.put(view.event, view);
        if (onExpo) {
            onDig(view.evt, view.event, view.pid, view.uicode, view.action);
        }
    }

    public void addClick(LiveHostInfo.Click click, boolean onExpo) {
        if (click == null) {
            return;
        }
        mClicks.put(click.event, click);
        if (onExpo) {
            onDig(click.evt, click.event, click.pid, click.uicode, click.action);
        }
    }

    public void onView() {
        for (Map.Entry<String, LiveHostInfo.View> entry : mViews.entrySet()) {
            LiveHostInfo.View view = entry.getValue();
            if (view == null) {
                continue;
            }
            onDig(view.evt, view.event, view.pid, view.uicode, view.action);
        }
    }

    public void onClick() {
        for (Map.Entry<String, LiveHostInfo.Click> entry : mClicks.entrySet()) {
            LiveHostInfo.Click click = entry.getValue();
            if (click == null) {
                continue;
            }
            onDig(click.evt, click.event, click.pid, click.uicode, click.action);
        }
    }

    /**
     * ensureDig runs even when no callback is registered, so digs may be filled although nothing
     * is uploaded; a null action uploads null digs.
     */
    public void onDig(String evt, String event, String pid, String uicode, LiveHostInfo.Action actionData) {
        ensureDig(actionData);
        LiveInitializer.DigUploadCallBack callBack = LiveInitializer.getInstance().getDigUploadCallBack();
        if (callBack != null) {
            callBack.digUpload(evt, event, pid, uicode, actionData != null ? actionData.digs : null);
        }
    }

    public void clear() {
        mViews.clear();
        mClicks.clear();
    }

    /**
     * 确保数据非空，在以前的数据中，各个字段都是散落在digs中的，这里确保其非空，因为底层并没有处理
     * 之前，action为空，也没有问题
     *
     * @param actionData actionData
     */
    private void ensureDig(LiveHostInfo.Action actionData) {
        // An existing digs map, even an empty one, is kept as it is; only a null digs is rebuilt.
        if (actionData == null || actionData.digs != null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        try {
            Class<? extends LiveHostInfo.Action> aClass = actionData.getClass();
            // getDeclaredFields returns only fields declared by the runtime class. For a plain
            // Action with zhibo_room_id "101" and zhibo_status "1", digs becomes
            // {zhibo_room_id=101, zhibo_status=1}; the null digs field and null strings are
            // skipped.
            Field[] allFields = aClass.getDeclaredFields();
            if (allFields.length <= 0) {
                return;
            }
            for (Field field : allFields) {
                field.setAccessible(true);
                Object value = field.get(actionData);
                if (value != null) {
                    map.put(field.getName(), value);
                }
            }
            // Assigned even if the map is empty, so later calls return early instead of reflecting
            // again.
            actionData.digs = map;
        } catch (Exception e) {
            // 反射失败时不填充digs
        }
    }

    /**
     * digs is always non-null and holds e_plan only for a non-empty planId; because event is
     * empty, adding two such views to one controller keeps only the last.
     */
    public static LiveHostInfo.View generateBusinessView(String planId) {
        LiveHostInfo.View view = new LiveHostInfo.View();
        view.evt = "13750";
        view.pid = "";
        view.event = "";
        view.uicode = "";
        view.action = new LiveHostInfo.Action();
        view.action.digs = new HashMap<>();
        if (!TextUtils.isEmpty(planId)) {
            view.action.digs.put("e_plan", planId);
        }
        return view;
    }

    /**
     * Same construction as generateBusinessView, with its own evt, producing a Click.
     */
    public static LiveHostInfo.Click generateBusinessClick(String planId) {
        LiveHostInfo.Click click = new LiveHostInfo.Click();
        click.evt = "13756";
        click.pid = "";
        click.event = "";
        click.uicode = "";
        click.action = new LiveHostInfo.Action();
        click.action.digs = new HashMap<>();
        if (!TextUtils.isEmpty(planId)) {
            click.action.digs.put("e_plan", planId);
        }
        return click;
    }
}
