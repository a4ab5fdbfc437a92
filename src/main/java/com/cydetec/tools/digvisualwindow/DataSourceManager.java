/*
 * Process-wide singleton that collects tracking events for an on-screen viewer and files each one
 * both in the ALL list and in the list for its type. visualData checks an event against the
 * current SettingInfoBean switches and name patterns. It then hands a lazily built DataSet to add,
 * which stores the entry only while DigVisualWindow is open, trims the oldest entries first and
 * stamps the time. Registered DataObservers are notified after each add, trim and clear. The list
 * and settings methods are synchronized on the single instance.
 */
package com.cydetec.tools.digvisualwindow;

import android.database.Observable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.google.gson.JsonObject;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.tools.digvisualwindow.model.DataInfo;
import com.cydetec.tools.digvisualwindow.model.SettingInfoBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 把埋点数据进行分类整理，新增导航数据，以及开关数据的维护
 */
public class DataSourceManager {


    /**
     * SimpleDateFormat is not thread-safe by itself; within this class it is only formatted inside
     * the synchronized add.
     */
    @NonNull
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    // 类型定义，在DigVisualWindow中的Switch开关中，需要添加对应的字段
    @StringDef({ALL, LOCAL_DIG_1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public final static String ALL = "ALL";//全部
    public final static String LOCAL_DIG_1 = "LOCAL_DIG_1";//本地埋点数据

    private static DataSourceManager mInstance = new DataSourceManager();

    /**
     * Keyed by type string in insertion order; the ALL list and each type list hold the same
     * DataInfo objects.
     */
    private Map<String, List<DataInfo>> datas = new LinkedHashMap<>();

    private final DataObservable mObservable = new DataObservable();

    private SettingInfoBean mSettingInfoBean = new SettingInfoBean();

    /**
     * Limit for the ALL list; once it is reached, trimToSize drops the oldest fifth.
     */
    private int maxSize = 100;

    private DataSourceManager() {
    }

    public static DataSourceManager getInstance() {
        return mInstance;
    }

    /**
     * 缓存的数据，默认100条
     *
     * @param maxSize
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Builds a new list of the ALL entries whose type is in the set, in arrival order; an empty
     * ALL list is created if none exists yet.
     */
    public synchronized List<DataInfo> getData(@NonNull Set<String> type) {
        List<DataInfo> dataInfos = new ArrayList<>();

        /**
         * 过滤
         */
        List<DataInfo> all = datas.get(ALL);
        if (all == null) {
            all = new ArrayList<>();
            datas.put(ALL, all);
        }
        for (DataInfo info : all) {
            if (type.contains(info.type)) {
                dataInfos.add(info);
            }
        }
        return dataInfos;
    }


    /**
     * 保存开关数据
     */
    public synchronized void setSettingBean(SettingInfoBean settingInfoBean) {
        mSettingInfoBean = settingInfoBean;
    }


    public synchronized SettingInfoBean getSettingBean() {
        return mSettingInfoBean;
    }

    /**
     * Unlike the Set overload, this returns the live stored list and creates and stores an empty
     * one for an unknown type, so later adds appear in it.
     */
    public synchronized List<DataInfo> getData(@NonNull @Type String type) {
        List<DataInfo> dataInfos = datas.get(type);
        if (dataInfos == null) {
            dataInfos = new ArrayList<>();
            datas.put(type, dataInfos);
        }
        return dataInfos;
    }


    public synchronized void clear() {
        // Removes every type key, not just the contents; getData recreates the lists on demand.
        datas.clear();
        mObservable.notifyDatasetChanged();
    }

    /**
     * 埋点本地可视化展示数据的添加，仅限本地埋点数据
     *
     * @param digData
     */
    public synchronized void visualData(final DigPostItemData digData) {
        if (digData == null) {
            return;
        }

        //不可视化2.0
        if (digData.toString().contains("\"tracking_ver\":\"2.0\"")) {
            return;
        }

        final String event = digData.event.toLowerCase();
        final String evt_id = digData.getEventId();
        String filterEventName = "";
        boolean sw_code = true;
        boolean sw_nocode = true;
        boolean sw_otherevent = true;
        // With no settings bean, every switch stays on and no pattern applies, so every non-2.0
        // event goes on to add.
        if (mSettingInfoBean != null) {
            filterEventName = mSettingInfoBean.getFilterEventName().toLowerCase();
            sw_code = mSettingInfoBean.isSw_code();
            sw_nocode = mSettingInfoBean.isSw_nocode();
            sw_otherevent = mSettingInfoBean.isSw_otherevent();

            //预置事件过滤
            String yuzhi = "AppViewScreen|HouseDetailView|Page_View|Page_Disapper|.*expo.*|.*exp.*|.*show.*|Module_View|.*Click.*|AppInstall|AppStart|AppCall|AppEnd|App_Start|App_Quit|.*Requst.*|Service_Trigger|System_CheckCustom_Track";

            if (!sw_otherevent) {//开启预置事件
                // The whole preset list is lowercased to match the lowercased event, and matches()
                // needs the full name: with the switch off, 'app_start' is kept but 'app_start_x'
                // is dropped.
                Pattern pattern = Pattern.compile(yuzhi.toLowerCase());
                boolean matches = pattern.matcher(event).matches();
                if (!matches) {
                    return;
                }
            }

            //自定义规则过滤
            if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(filterEventName)) {
                // Compiles the user filter on every call; an invalid pattern filters nothing.
                try {
                    Pattern pattern = Pattern.compile(filterEventName);
                    boolean matches = pattern.matcher(event).matches();
                    // A full match excludes the event, so this pattern names events to hide;
                    // because the pattern is lowercased too, 'Page_.*' hides 'page_view'.
                    if (matches) {
                        return;
                    }
                } catch (PatternSyntaxException ignored) {
                }
            }

            if (!sw_code) {//开启有埋点
                // With sw_code off, an evt_id of exactly "1,4" or "1,3", or one with five or more
                // characters such as "10023", is dropped; an empty evt_id is kept.
                if (!TextUtils.isEmpty(evt_id)
                        && (evt_id.equals("1,4") || evt_id.equals("1,3") || evt_id.length() >= 5)) {
                    return;
                }
            }

            if (!sw_nocode) {//开启无埋点
                // The complement with sw_nocode off: any other non-empty evt_id shorter than five
                // characters, e.g. "12", is dropped, so with both switches off only events without
                // an evt_id remain.
                if (!TextUtils.isEmpty(evt_id)
                        && !(evt_id.equals("1,4") || evt_id.equals("1,3"))
                        && evt_id.length() < 5) {
                    return;
                }
            }
        }

        // 界面开启时缓存最新的 maxSize 条，在缓存中进行过滤

        getInstance().add(new DataSet() {
            @Override
            public DataInfo formatBean() {
                DataInfo info = new DataInfo();
                JsonObject ext = new JsonObject();

                // 1、本地埋点
                if (!digData.toString().contains("\"tracking_ver\":\"2.0\"")) {
                    info.typeCode = false; // 有码无码
                    info.type = DataSourceManager.LOCAL_DIG_1; // 本地埋点
                    if (!TextUtils.isEmpty(digData.getUiCode())) {
                        info.uicode = digData.getUiCode();
                        ext.addProperty("uicode", info.uicode);
                    }
                }

                if (!TextUtils.isEmpty(digData.getProductId())) {
                    info.pid = digData.getProductId(); // 关键信息pid保存
                    ext.addProperty("pid", info.pid);
                }

                if (!TextUtils.isEmpty(digData.getEventId())) {
                    info.evt_id = digData.getEventId();
                    ext.addProperty("evt_id", info.evt_id);
                }

                if (!TextUtils.isEmpty(digData.event)) {
                    info.event = digData.event;
                    ext.addProperty("event", info.event);
                }

                ext.add("action", digData.getAction()); // 直接把整个JsonArray追加
                info.originData = digData; // 整个原始数据保存起来
                info.luopanOrLocal = 1;

                ext.addProperty("ucid", digData.getUcid());

                // 过滤掉json外围的花括号{}，以便整体做到完美的缩进，不会有某一行始终无缩进
                String string = Util.toPrettyJsonString(digData);
                info.format = string.substring(1, string.length() - 1);
                return info;
            }
        });
    }

    public synchronized void add(@NonNull DataSet bean) {
        if (bean == null) {
            return;
        }

        //开关开启时候才缓存数据
        if (!DigVisualWindow.getInstance().isOpen()) {
            return;
        }

        // maxSize default = 100
        trimToSize();
        DataInfo extras = bean.formatBean();
        // A null result leaves any trim already done in place.
        if (extras == null) {
            return;
        }
        extras.ctime = DATE_FORMAT.format(System.currentTimeMillis());
        // The same object goes into ALL and into its type list, so trimToSize can find it in both.
        getData(ALL).add(extras);
        getData(extras.type).add(extras);
        mObservable.notifyDatasetChanged();
    }

    private void trimToSize() {
        if (getData(ALL).size() >= maxSize) {
            // Removes maxSize / 5 entries using integer division, e.g. 20 for 100 or 2 for 12,
            // always taking them from the head, which is the oldest.
            for (int i = 0; i < maxSize / 5; i++) {
                List<DataInfo> infos = datas.get(ALL);
                if (infos != null) {
                    DataInfo info = infos.remove(0);
                    // The type list was created when the item was added, so this lookup finds it.
                    datas.get(info.type).remove(info);
                }
            }
            mObservable.notifyDatasetChanged();
        }
    }

    /**
     * Uses android.database.Observable, which throws on a null observer or on registering the same
     * observer twice.
     */
    public void registerDataObserver(DataObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataObserver(DataObserver observer) {
        mObservable.unregisterObserver(observer);
    }


    public interface DataSet {
        DataInfo formatBean();
    }

    public interface DataObserver {
        void onDataSetChanged();
    }

    private static class DataObservable extends Observable<DataObserver> {

        public void notifyDatasetChanged() {
            // Walks from the end so that an observer which unregisters itself in its callback does
            // not shift the ones still to be called.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onDataSetChanged();
            }
        }

    }


}
