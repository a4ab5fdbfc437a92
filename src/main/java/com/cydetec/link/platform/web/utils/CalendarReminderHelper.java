/*
 * Writes schedule entries into the Android calendar provider and keeps one file per day that maps
 * each scheduleId to the event id it received. Adding first makes sure the app's own local
 * calendar exists, then parses the JSON into CalendarVo. It inserts each event and an optional
 * alert reminder, then records the mapping in the file named after the start date. Update and
 * delete read that mapping back to find the event id. The mapping folder is the shared state:
 * getFile reads it, saveFile overwrites it, deleteScheRelateCalId edits it, and clearFile prunes
 * it after each add.
 */
package com.cydetec.link.platform.web.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.storage.StorageUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.platform.web.model.CalendarDataVo;
import com.cydetec.link.platform.web.model.CalendarVo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建日历提醒事务
 */
public class CalendarReminderHelper {

    /**
     * Content URIs of the provider's calendars, events and reminders tables, under the
     * com.android.calendar authority that CalendarContract uses.
     */
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    // 这是内部调用的calendar，所以accoudID和accountName可以随意设定。但保证每个app只生成一个calendar是有必要的
    private static String CALENDARS_NAME = "system";

    /**
     * Account name and type identify the app's calendar. checkCalendarAccount matches on both, and
     * addCalendarAccount creates the calendar with the same pair.
     */
    private static String CALENDARS_ACCOUNT_NAME = "System Calendar";

    private static String CALENDARS_ACCOUNT_TYPE = "local";

    private static String CALENDARS_DISPLAY_NAME = "System";

    /**
     * Fixed location that getContentValues writes into every event.
     */
    private static String CALENDARS_EVENT_LOCATION = "星河";

    /**
     * 文件夹名字
     **/
    private static String fileDictoryName = "link/calendar";
    /**
     * 文件最大保存数量
     **/
    private static int fileMaxLength = 30;


    public static class SaveCalendarVo {
        public long calendarEventId;//插入日历的eventid
        public long scheduleId;//接口给我们的
        public long scheduleStartTime;
        public long scheduleEndTime;
    }


    /***
     * 检查是否已经添加了日历账户，如果没有添加先添加一个日历账户再查询
     * 返回日历账户id，失败返回-1
     */
    public static int checkAndAddCalendarAccount(Context context) {
        // Returns at once when the calendar is already there, so repeated calls create at most one
        // calendar per account name and type.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // After a successful insert, the calendar is queried again, so the caller gets the
                // _ID read from the provider. If that query still finds nothing, the result is -1.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查是否存在上面创建的日历账户
     *
     * @return
     */
    private static int checkCalendarAccount(Context context) {
        // Only the app's own local calendar is looked up, never a calendar of another account.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null,
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);
        // A null cursor is treated the same as no matching calendar.
        if (null == cursor) {
            return -1;
        }
        // Despite its name, count holds the _ID of the first matching row, or -1 when nothing
        // matches. When several rows match, only the first is used.
        int count = 0;
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                count = -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 添加日历账户，只对第一次添加的时候生效
     *
     * @return
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // The calendar's time zone is the device default at creation time. This code never changes
        // it afterwards.
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
        // The calendar provider accepts inserts into the calendars table only from a sync adapter.
        // The URI therefore carries CALLER_IS_SYNCADAPTER together with the account name and type.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // Returns the new row id parsed from the result URI, or -1 when the insert returned null.
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }

    /**
     * Runs addCalendarEvent only after calendar permission is granted. On denial nothing happens
     * and the listener is never called.
     */
    public static void requestAddCalendarEvent(final Context context, final String data, final OnAddCalendarEventListener listener) {
        PermissionHelper.requestCalendars(context, new PermissionHelper.OnRequestResultListener2() {
            @Override
            public void onGranted() {
                addCalendarEvent(context, data, listener);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * 添加日历提醒事件
     *
     * @param context
     * @param listener
     */
    public static void addCalendarEvent(Context context, final String data, final OnAddCalendarEventListener listener) {
        if (context == null) {
            return;
        }
        // If the app calendar can't be found or created, the call returns before parsing, without
        // notifying the listener and without running clearFile.
        int calID = checkAndAddCalendarAccount(context);
        if (calID < 0) {
            return;
        }

        CalendarVo vo = GsonUtils.getInstance().fromJson(data, CalendarVo.class);
        if (vo != null && CollectionUtil.isNotEmpty(vo.list)) {
            List<CalendarDataVo> list = vo.list;
            if (CollectionUtil.isNotEmpty(list)) {
                boolean addResult = false;
                JSONObject result;
                JSONArray failDataArray;
                try {
                    result = new JSONObject();
                    failDataArray = new JSONArray();
                    // "status" is written only when the list has exactly one item. "data" gets the
                    // scheduleId of every non-null item that addSingleCalendar failed to add.
                    for (int i = 0; i < list.size(); i++) {
                        // Each item is added on its own, so a failure on one item doesn't stop the
                        // rest. addResult only reflects the item just processed.
                        addResult = addSingleCalendar(context, list.get(i));
                        CalendarDataVo dataBean = list.get(i);
                        if (dataBean != null && !addResult) {
                            failDataArray.put(dataBean.scheduleId);
                        }
                        if (list.size() == 1) {
                            if (addResult) {
                                result.put("status", "1");
                            } else {
                                result.put("status", "0");
                            }
                        }
                    }
                    // Example: a single item whose scheduleId is already recorded for its day
                    // gives {"status":"0","data":["<that scheduleId>"]}. Two items that both
                    // succeed give {"data":[]}.
                    result.put("data", failDataArray);
                    if (listener != null) {
                        // The listener is called even when some or all items failed. Callers tell
                        // the outcomes apart by the payload.
                        listener.addCalendarsSuccess(result.toString());
                    }
                } catch (JSONException e) {
                    // On a JSONException the listener is not called, but clearFile below still
                    // runs.
                    e.printStackTrace();
                }
            }
        }
        //清理过期的记录文件
        clearFile(context);
    }

    /**
     * Adds one event and, if remindType is not 0, an alert reminder, then records scheduleId to
     * eventId in the start day's file. It returns false for null input, a duplicate scheduleId, a
     * failed insert or any exception.
     */
    public static boolean addSingleCalendar(Context context, CalendarDataVo vo) {
        if (vo == null) {
            return false;
        }
        //同一天内重复添加调用日历接口没用，所以按照日期分文件夹保存，查看重复。以及删除共用同一个文件
        String scheculeDate = getDate(vo.scheduleStartTime);
        // getFile returns an empty string when the file is missing or unreadable, so a new day
        // starts with an empty map.
        String fileResult = getFile(context, scheculeDate);
        Map<String, String> fileMap = null;
        if (!TextUtils.isEmpty(fileResult)) {
            fileMap = JsonTools.fromJsonToMap(fileResult);
        }
        if (fileMap == null) {
            fileMap = new HashMap<>();
        } else {
            // A scheduleId already in that day's map counts as a duplicate. It is reported as a
            // failure without touching the calendar.
            if (fileMap.containsKey(vo.scheduleId)) {
                return false;
            }
        }
        try {
            ContentValues event = getContentValues(context, vo);
            //获取插入日历的eventId
            Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
            // A null URI means the provider did not insert the event, so nothing is recorded.
            if (newEvent == null) {
                return false;
            }
            // 事件提醒的设定
            if (!(vo.remindType == 0)) {

                // Every nonzero remindType adds exactly one alert. The RemindType values aren't
                // told apart here; only remindTime sets the offset.
                long eventID = ContentUris.parseId(newEvent);
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, eventID);
                // remindTime以秒为单位，转换为分钟
                values.put(CalendarContract.Reminders.MINUTES, vo.remindTime / 60);
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                ContentResolver cr = context.getContentResolver();
                Uri reminderUri = cr.insert(Uri.parse(CALENDER_REMINDER_URL), values);
                // If the reminder insert fails, the event just created is deleted again, so no
                // event is left behind without a mapping entry.
                if (reminderUri == null) {
                    cr.delete(newEvent, null, null);
                    return false;
                }
            }
            // The mapping is written only after the event and any reminder exist. The whole day
            // map is rewritten with the new entry added.
            fileMap.put(vo.scheduleId, String.valueOf(ContentUris.parseId(newEvent)));
            saveFile(context, scheculeDate, JsonTools.toJson(fileMap));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Edits one recorded event. It finds the event id through the mapping files, rewrites the
     * event fields from getContentValues, and moves the mapping when the start day has changed.
     */
    public static void updateCalendarEvent(Context context, String data, OnUpdateCalendarEventListener listener) {
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }
        CalendarVo vo = GsonUtils.getInstance().fromJson(data, CalendarVo.class);
        if (vo == null || vo.list.isEmpty()) {
            return;
        }

        // Only the first entry is updated. The mapping is looked up in the day file of its start
        // time, then in the other day files.
        CalendarDataVo dataVo = vo.list.get(0);
        String scheculeDate = getDate(dataVo.scheduleStartTime);
        String mapDate = findScheduleDate(context, scheculeDate, dataVo.scheduleId);
        // mapDate equals scheculeDate unless the entry was found in another day's file. When the
        // id is in no file, mapDate stays scheculeDate and the lookup below finds nothing.
        String fileResult = getFile(context, mapDate);

        Map<String, String> fileMap = null;
        if (!TextUtils.isEmpty(fileResult)) {
            fileMap = JsonTools.fromJsonToMap(fileResult);//新的map
        }
        int eventID = -1;
        if (fileMap != null) {//有这个文件
            if (fileMap.containsKey(dataVo.scheduleId)) {//有这条数据
                // The stored value is the event id as decimal text, as written by
                // addSingleCalendar.
                eventID = Integer.valueOf(!TextUtils.isEmpty(fileMap.get(dataVo.scheduleId)) ? fileMap.get(dataVo.scheduleId) : "");
            }
        }

        // An event is only updated when its mapping is found in a day file.
        if (eventID == -1) {//如果当天日期中没有，则返回
            return;
        }
        Uri uri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), eventID);

        // With REPEAT_NO, no RRULE key is sent, so the update doesn't ask the provider to change
        // an existing rule.
        ContentValues event = getContentValues(context, dataVo);
        int isUpdateSuccess = context.getContentResolver().update(uri, event, null, null);
        // Observers of the events table are notified whether or not the update matched a row.
        context.getContentResolver().notifyChange(Uri.parse(CALENDER_EVENT_URL), null);
        // When no row is updated, the call ends with no mapping change and no listener call.
        if (isUpdateSuccess <= 0) {
            return;
        }
        // Example: an entry found in day A's file whose new start falls on day B is removed from
        // A's file and written into B's file under the same event id. If B's file doesn't exist
        // yet, it starts from an empty map.
        if (!mapDate.equals(scheculeDate)) {
            deleteScheRelateCalId(context, mapDate, dataVo.scheduleId);
            String newResult = getFile(context, scheculeDate);
            Map<String, String> newMap = TextUtils.isEmpty(newResult) ? null : JsonTools.fromJsonToMap(newResult);
            if (newMap == null) {
                newMap = new HashMap<>();
            }
            newMap.put(dataVo.scheduleId, String.valueOf(eventID));
            saveFile(context, scheculeDate, JsonTools.toJson(newMap));
        }
        if (listener != null) {
            // Called after every successful update, including when the day did not change.
            listener.updateCalendarsSuccess();
        }
    }

    /**
     * 删除指定事件
     *
     * @param context
     * @param data
     * @param listener
     */
    public static void deleteCalendarEvent(Context context, String data, OnDeleteCalendarEventListener listener) {
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }
        CalendarVo vo = GsonUtils.getInstance().fromJson(data, CalendarVo.class);
        if (vo == null || vo.list.isEmpty()) {
            return;
        }

        CalendarDataVo dataVo = vo.list.get(0);
        // Unlike updateCalendarEvent, only the file for this start day is checked. The caller must
        // therefore send the start time under which the entry was recorded.
        String scheculeDate = getDate(dataVo.scheduleStartTime);

        String cursorFileResult = getFile(context, scheculeDate);
        // 同时也要把那个文件的引用关系也删除
        int eventID = -1;//当前手机上通过scheduleID保存的日历事件ID
        Map<String, String> fileMap = null;
        if (!TextUtils.isEmpty(cursorFileResult)) {
            fileMap = JsonTools.fromJsonToMap(cursorFileResult);//新的map
        }

        if (fileMap != null && fileMap.containsKey(dataVo.scheduleId)) {
            //获取手机上日历提醒，字段为eventId数据
            eventID = Integer.valueOf(!TextUtils.isEmpty(fileMap.get(dataVo.scheduleId)) ? fileMap.get(dataVo.scheduleId) : "");
        }

        // Reads every row of the events table and scans it for the stored id.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null,
                null, null, null);
        try {
            // With no stored id or no cursor, nothing is deleted. The finally block still closes
            // the cursor.
            if (cursor == null || eventID == -1) {
                return;
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The events row id is read through the Calendars._ID constant. Both constants
                    // name the same _id column from BaseColumns.
                    int anInt = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                    if (anInt == eventID) {
                        anInt = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), anInt);
                        int isDeleteSuccess = context.getContentResolver().delete(deleteUri, null, null);
                        if (isDeleteSuccess == -1) {
                            return;
                        }
                        // After the event is deleted, its scheduleId is dropped from that day's
                        // file.
                        deleteScheRelateCalId(context, scheculeDate, dataVo.scheduleId);
                        if (listener != null) {
                            listener.deleteCalendarsSuccess();
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds the event row shared by add and update. It makes sure the app calendar exists and
     * uses its id, and returns null if any step throws.
     */
    public static ContentValues getContentValues(Context context, CalendarDataVo vo) {
        ContentValues event = new ContentValues();
        try {
            // A -1 from the account lookup is put into CALENDAR_ID unchanged.
            int calendarId = checkAndAddCalendarAccount(context);
            event.put(CalendarContract.Events.DTSTART, vo.scheduleStartTime);
            event.put(CalendarContract.Events.DTEND, vo.scheduleEndTime);
            event.put(CalendarContract.Events.TITLE, vo.title);
            // The description is content, a space, then detailUrl. Java string concatenation turns
            // a null field into the text null.
            event.put(CalendarContract.Events.DESCRIPTION, vo.content + " " + vo.detailUrl);
            //插入何种账户上
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            // 日历地点
            event.put(CalendarContract.Events.EVENT_LOCATION, CALENDARS_EVENT_LOCATION);

            //重复周期
            //无重复 不需要设置rrule
            //每日重复（date） FREQ=DAILY;COUNT=5;INTERVAL=2
            //每周重复（weekly）FREQ=WEEKLY;COUNT=5;INTERVAL=2
            //每月重复（monthly）FREQ=MONTHLY;COUNT=5;INTERVAL=2
            //每年重复（year） FREQ=YEARLY;COUNT=3;INTERVAL=1
            switch (vo.repeatType) {
                // repeatTime becomes COUNT and repeatInterval becomes INTERVAL. A repeatType
                // outside 1 to 4 adds no RRULE, so the event occurs once.
                case CalendarDataVo.RepeatType.REPEAT_NO:
                    break;
                case CalendarDataVo.RepeatType.REPEAT_CYCLE_DAILY:
                    event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=" + vo.repeatTime + ";INTERVAL=" + vo.repeatInterval);
                    break;
                case CalendarDataVo.RepeatType.REPEAT_CYCLE_WEEKLY:
                    event.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;COUNT=" + vo.repeatTime + ";INTERVAL=" + vo.repeatInterval);
                    break;
                case CalendarDataVo.RepeatType.REPEAT_CYCLE_MONTHLY:
                    event.put(CalendarContract.Events.RRULE, "FREQ=MONTHLY;COUNT=" + vo.repeatTime + ";INTERVAL=" + vo.repeatInterval);
                    break;
                case CalendarDataVo.RepeatType.REPEAT_CYCLE_YEARLY:
                    event.put(CalendarContract.Events.RRULE, "FREQ=YEARLY;COUNT=" + vo.repeatTime + ";INTERVAL=" + vo.repeatInterval);
                    break;
            }

            //必须设置一下 否则报错
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            return event;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface OnUpdateCalendarEventListener {
        void updateCalendarsSuccess();
    }

    /**
     * Receives the JSON built by addCalendarEvent: status for a single item, and the failed
     * scheduleIds under data.
     */
    public interface OnAddCalendarEventListener {
        void addCalendarsSuccess(String data);
    }

    public interface OnDeleteCalendarEventListener {
        void deleteCalendarsSuccess();
    }

    //委托表相关方法

    /**
     * 按日期保存 scheduleId -> eventId 的对应关系，覆盖写入
     */
    public static void saveFile(Context context, String fileName, String fileContent) {
        BufferedWriter writer = null;
        try {
            File Folder = StorageUtil.getFileDir(context, fileDictoryName);
            File file = new File(Folder, fileName + ".txt");
            // The file is opened in overwrite mode with the platform default charset, the same
            // charset getFile reads with. Errors are printed and swallowed, so callers can't tell
            // whether the write happened.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)));
            writer.write(fileContent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过schID删除指定内容
     * 1、fileMap中删除set数据
     * 2、删除文件
     * 3、添加一个新的文件
     */
    public static void deleteScheRelateCalId(Context context, String fileName, String scheID) {
        String fileResult = getFile(context, fileName);
        // A missing or empty file means there is nothing to remove.
        if (TextUtils.isEmpty(fileResult)) {
            return;
        }
        // If parsing yields null, the file is still deleted below and is not written again.
        Map<String, String> fileMap = JsonTools.fromJsonToMap(fileResult);
        if (fileMap != null) {
            fileMap.remove(scheID);
        }

        File Folder = StorageUtil.getFileDir(context, fileDictoryName);
        //获取文件，删除文件
        File file = new File(Folder, fileName + ".txt");
        // Deleting before rewriting means a map left empty leaves no file for that day.
        if (file.exists()) {
            file.delete();
        }
        //添加一个新的文件
        if (fileMap != null && !fileMap.isEmpty()) {
            saveFile(context, fileName, JsonTools.toJson(fileMap));
        }
    }

    /**
     * Returns the day key of the file holding scheID. It checks the given day first, then takes
     * the first .txt file in listing order that contains the id, and otherwise returns the given
     * day unchanged.
     */
    private static String findScheduleDate(Context context, String date, String scheID) {
        File[] array = StorageUtil.getFileDir(context, fileDictoryName).listFiles();
        if (hasSchedule(context, date, scheID) || array == null) {
            return date;
        }
        for (File item : array) {
            String name = item.getName();
            // Stripping the four-character .txt suffix gives the day key that getFile expects, so
            // X.txt becomes X.
            if (name.endsWith(".txt") && hasSchedule(context, name.substring(0, name.length() - 4), scheID)) {
                return name.substring(0, name.length() - 4);
            }
        }
        return date;
    }

    /**
     * Reads and parses the file again on every call, so each candidate file is parsed once per
     * search.
     */
    private static boolean hasSchedule(Context context, String date, String scheID) {
        String content = getFile(context, date);
        Map<String, String> map = TextUtils.isEmpty(content) ? null : JsonTools.fromJsonToMap(content);
        return map != null && map.containsKey(scheID);
    }

    /**
     * Formats in the device's default time zone, so the file a timestamp lands in depends on that
     * zone.
     */
    private static String getDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date dateTemp = new Date();
        dateTemp.setTime(time);
        return format.format(dateTemp);
    }

    /**
     * Returns local midnight of the given day in milliseconds, or 0 when the text doesn't parse.
     */
    private static long getTime(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long time = 0;
        try {
            time = format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long getCurrentMillis() {
        // Today's local midnight, found by formatting the current time to yyyy-MM-dd and parsing
        // it back.
        return getTime(getDate(System.currentTimeMillis()));
    }


    private static void clearFile(Context context) {
        try {
            String path = StorageUtil.getFileDir(context, fileDictoryName).getPath();
            File file = new File(path);
            if (file.isDirectory()) {
                File[] array = file.listFiles();
                // Only when the folder holds more than fileMaxLength entries is each file whose
                // name, up to its first dot, parses to a day before today deleted. Today's and
                // future files stay, so with 31 files, all past days go at once. A name that
                // doesn't parse gives time 0 and is deleted too.
                if (array != null && array.length > fileMaxLength) {
                    for (int i = 0; i < array.length; i++) {
                        if (array[i] != null) {
                            String fileName = array[i].getName();
                            if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
                                fileName = fileName.substring(0, fileName.indexOf("."));
                                long fileTime = getTime(fileName);
                                if (fileTime < getCurrentMillis()) {
                                    array[i].delete();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and ignored, so cleanup never fails the add call.
            e.printStackTrace();
        }
    }

    /**
     * 读取指定日期的关联文件内容
     * map： schedID <-> eventID
     *
     * @return 文件内容，读取失败返回空字符串
     */
    public static String getFile(Context context, String fileName) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            File Folder = StorageUtil.getFileDir(context, fileDictoryName);
            File file = new File(Folder, fileName + ".txt");
            // A missing file throws FileNotFoundException. It is caught and turned into the empty
            // string that callers test with TextUtils.isEmpty.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String tempString;
            while ((tempString = reader.readLine()) != null) {
                // Line breaks are dropped when lines are joined. JSON from saveFile reads back
                // intact as long as it contains none.
                sb.append(tempString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
