/*
 * Writes step records into the StepNum table and reads back the ones whose start time falls on the
 * current local day. insert maps a StepBean's end, start and count onto columns, while
 * queryTodayStep filters by local midnight in SQL, sorts by start, then converts rows back into
 * beans. Both methods are synchronized on the instance and share one helper and one date
 * formatter.
 */
package com.cydetec.link.platform.sensor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetec.link.platform.sensor.model.StepBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StepDao implements IStepDao {

    /**
     * 步数
     */
    public static final String STEP = "step";
    /**
     * 开始时间戳
     */
    public static final String START_TIMESTAMP = "start_ts";
    /**
     * 结束时间戳
     */
    public static final String END_TIMESTAMP = "end_ts";

    public static final String PRIMARY_KEY = "_id";

    public static final String TABLE_NAME = "StepNum";

    private StepDBHelper mStepDBHelper;

    private SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd");

    private StepDao(Context context) {
        mStepDBHelper = new StepDBHelper(context);
    }

    /**
     * Each call builds a separate instance with its own helper, so synchronization only covers
     * calls on the same object.
     */
    public static StepDao newInstance(Context context) {
        return new StepDao(context);
    }

    @Override
    public synchronized void insert(StepBean step) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(END_TIMESTAMP, step.timeStamp);
        contentValues.put(START_TIMESTAMP, step.lastTimeStamp);
        contentValues.put(STEP, step.steps);
        SQLiteDatabase sqLiteDatabase = mStepDBHelper.getWritableDatabase();
        sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
        // The database is closed after every insert, so each call reopens it through the helper.
        sqLiteDatabase.close();
    }

    @Override
    public synchronized List<StepBean> queryTodayStep() {
        SQLiteDatabase sqLiteDatabase = mStepDBHelper.getReadableDatabase();
        // Only rows starting at or after today's local midnight match, in ascending start order,
        // so the earliest record comes first.
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, null, START_TIMESTAMP + " >= ?",
                new String[] {String .valueOf(getTodayTime())}, null, null,
                START_TIMESTAMP + " ASC");
        if (cursor == null) {
            return new ArrayList<>();
        }
        List<StepBean> stepList = getTodayStepDataList(cursor);
        cursor.close();
        return stepList;
    }

    /**
     * Truncates the current local time to midnight; at 15:30 it returns that day's 00:00:00.000 in
     * epoch milliseconds.
     */
    private long getTodayTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private List<StepBean> getTodayStepDataList(Cursor cursor) {
        List<StepBean> stepBeanList = new ArrayList<>();
        String today = mDayFormat.format(new Date());
        // rows are sorted by start time, so stop at the first one not from today
        while (cursor.moveToNext()) {
            long startStamp = cursor
                    .getLong(cursor.getColumnIndex(START_TIMESTAMP));
            // Days are compared as yyyy-MM-dd strings, so a row starting on a later date, such as
            // tomorrow, ends the loop.
            String startDay = mDayFormat.format(new Date(startStamp));
            if (today.equals(startDay)) {
                StepBean stepBean = new StepBean();
                stepBean.lastTimeStamp = startStamp;
                stepBean.timeStamp = cursor
                        .getLong(cursor.getColumnIndex(END_TIMESTAMP));
                stepBean.steps = cursor
                        .getInt(cursor.getColumnIndex(STEP));
                stepBeanList.add(stepBean);
            } else {
                break;
            }
        }
        return stepBeanList;
    }
}
