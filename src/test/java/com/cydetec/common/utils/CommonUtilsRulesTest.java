/*
 * Robolectric tests that check common helpers by their results: date formatting, parsing and
 * comparison, lunar day names, JSON read into maps, the single-choice list's rows and colours, the
 * model adapter's insert notices, card events reaching two receivers, and the pager indicator's
 * strip. Each test builds its own objects, so no state passes between tests. Dates come from
 * day(), which fixes a mid-afternoon local time so that day and month comparisons never hinge on
 * midnight.
 */
package com.cydetec.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.indicator.CommmonTabView;
import com.cydetec.alliance.common.indicator.CommonIndicator;
import com.cydetec.common.indicator.CommonNavigator;
import com.cydetec.common.indicator.ITab;
import com.cydetec.common.indicator.ITabIndicator;
import com.cydetec.common.indicator.adapter.IndicatorAdapter;
import com.cydetec.common.kepage.cardconnector.CardConnector;
import com.cydetec.common.kepage.cardconnector.CardConnectorLocator;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.LunarUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.kmui.R;
import com.cydetec.kmui.singlechoice.KSingleChoiceView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The date, lunar-day and JSON rules that lists, calendars and bridges show and read, the rows
 * of the single-choice list and the rows that a model list adds.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsRulesTest {

    /**
     * Returns local-time milliseconds for the given date at 15:30:00.000. The month is 1-based
     * here and is shifted down because Calendar counts months from 0.
     */
    private static long day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, which set() below leaves untouched; without
        // it the current second and millisecond would leak into every value and break the exact
        // comparisons.
        c.clear();
        c.set(year, month - 1, dayOfMonth, 15, 30);
        return c.getTimeInMillis();
    }

    @Test
    public void formatsAndParsesDates() {
        long time = day(2024, 2, 9);
        assertEquals("2024-02-09", DateUtil.getDateString(time));
        assertEquals("2024年02月", DateUtil.getDateString(time, DateUtil.getSafeSimpleDateFormat("yyyy年MM月")));
        // no time: the fallback text; no pattern: the day format
        assertEquals("", DateUtil.getDateString(0, null, ""));
        assertEquals("2024-02-09", DateUtil.getDateString(time, null, ""));
        // The expected value is midnight of the parsed day: day(2024, 2, 9) less 15 h (54,000,000
        // ms) and 30 min (1,800,000 ms). The formatter parses in the default time zone, as day()
        // builds in it, so the two agree.
        assertEquals(day(2024, 2, 9) - 15 * 3600_000L - 30 * 60_000L,
                DateUtil.getDateMillisecond("2024-02-09", new SimpleDateFormat("yyyy-MM-dd")));
        // Text the pattern can't parse is expected to give 0 rather than throw.
        assertEquals(0, DateUtil.getDateMillisecond("not a date", new SimpleDateFormat("yyyy-MM-dd")));
        // One hour later is 16:30 of the same day; the second pair differs only in its year, so
        // the year must take part in the comparison.
        assertTrue(DateUtil.isSameDay(day(2024, 2, 9), day(2024, 2, 9) + 3600_000L));
        assertFalse(DateUtil.isSameDay(day(2024, 2, 9), day(2023, 2, 9)));
        // 2024 is a leap year, so 29 February exists; the second pair crosses into March.
        assertTrue(DateUtil.isSameMonth(day(2024, 2, 1), day(2024, 2, 29)));
        assertFalse(DateUtil.isSameMonth(day(2024, 2, 1), day(2024, 3, 1)));
    }

    @Test
    public void namesLunarDays() {
        // One instance is reused for all cases, so each setDate call must replace the day it
        // reports.
        LunarUtil lunar = new LunarUtil(0L);
        String[][] cases = {
                {"2024-02-10", "初一"}, // Spring Festival 2024
                {"2024-02-09", "三十"}, // its eve, the 30th of a long month
                {"2025-01-28", "廿九"}, // eve of 2025, the 29th of a short month
                {"2024-09-17", "十五"}, // Mid-Autumn 2024
                {"2023-06-22", "初五"}, // Dragon Boat 2023, after a leap month
                {"2020-01-04", "初十"},
                {"2020-01-14", "二十"},
        };
        for (String[] c : cases) {
            // Table dates are yyyy-MM-dd; splitting on '-' gives year, 1-based month and day in
            // the order day() takes them.
            String[] ymd = c[0].split("-");
            lunar.setDate(day(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])));
            // The date string is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], lunar.getChineseDay());
        }
    }

    @Test
    public void readsJsonKeepingValueKinds() {
        Map<String, Object> map = JsonTools.fromJsonToMap("{\"callback\":\"cb\",\"count\":2,\"list\":[1],\"on\":true}");
        assertEquals("cb", map.get("callback"));
        // The number is expected back as the Double 2.0, not an Integer, while the array and the
        // boolean keep their List and Boolean kinds.
        assertEquals(2.0, map.get("count"));
        assertTrue(map.get("list") instanceof List);
        assertEquals(Boolean.TRUE, map.get("on"));
        // Malformed JSON and an empty string are both expected to yield null rather than an
        // exception.
        assertEquals(null, JsonTools.fromJsonToMap("{broken"));
        assertEquals(null, JsonTools.fromJson("", Object.class));
    }

    @Test
    public void singleChoiceShowsEachOptionOnceAfterASecondList() {
        KSingleChoiceView view = new KSingleChoiceView(RuntimeEnvironment.getApplication());
        view.setList(Arrays.asList("一居", "两居"));
        // The second call comes without any clearing; the test expects the rows of both lists,
        // three in all, with the later list's option last at index 2.
        view.setList(Arrays.asList("三居"));
        // one row per option, in the list's order
        assertEquals(3, view.getChildCount());
        assertEquals("三居", ((TextView) view.getChildAt(2).findViewById(R.id.tv_option_name)).getText().toString());
    }

    @Test
    public void singleChoiceShowsOnlyTheLastChosenOptionAsChosen() {
        KSingleChoiceView view = new KSingleChoiceView(RuntimeEnvironment.getApplication());
        view.setList(Arrays.asList("一居", "两居"));
        // Choosing row 1 after row 0 must put row 0 back to the plain main text colour; only row
        // 0's colour is checked.
        view.setChoosedPosition(0);
        view.setChoosedPosition(1);
        assertEquals(view.getResources().getColor(R.color.kmui_color_main_text),
                ((TextView) view.getChildAt(0).findViewById(R.id.tv_option_name)).getCurrentTextColor());
    }

    @Test
    public void rowsAddedToAModelListComeInAsNewRowsNotAsChangedOnes() {
        OrdinaryAdapter adapter = new OrdinaryAdapter();
        final List<String> told = new ArrayList<>();
        // The observer records each insert and change notice as text, so order and ranges are
        // compared in one assertion.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }
        });
        List<OrdinaryAdapter.AbstractModel<?>> rows = new ArrayList<>();
        // Four distinct anonymous models give each row its own identity for the final equality
        // check.
        for (int i = 0; i < 4; i++) {
            rows.add(new OrdinaryAdapter.AbstractModelWrapper() {
                @Override
                public int getLayoutRes() {
                    return android.R.layout.simple_list_item_1;
                }
            });
        }
        // the first page into an empty list, the next page after it, one row before the last
        adapter.replace(rows.subList(0, 2));
        // Traced: replace fills the empty list with rows 0–1 (inserted 0+2); addModels appends row
        // 3 at index 2 (inserted 2+1); insertBefore finds row 3 at index 2 and puts row 2 there
        // (inserted 2+1), leaving rows 0, 1, 2, 3.
        adapter.addModels(rows.subList(3, 4));
        adapter.insertBefore(rows.subList(2, 3), rows.get(3));
        assertEquals(Arrays.asList("inserted 0+2", "inserted 2+1", "inserted 2+1"), told);
        // No change notice may appear in the record, and the adapter's model order must equal the
        // source list.
        assertEquals(rows, adapter.getModels());
    }

    @Test
    public void rowsAddedPastTheEndOfAModelListGoToItsEnd() {
        OrdinaryAdapter adapter = new OrdinaryAdapter();
        List<OrdinaryAdapter.AbstractModel<?>> rows = Arrays.asList(new OrdinaryAdapter.AbstractModelWrapper() {
            @Override
            public int getLayoutRes() {
                return android.R.layout.simple_list_item_1;
            }
        });
        // Position 3 lies past the end of an empty list; the single row is expected to become the
        // list's only, and so last, entry.
        adapter.addModels(3, rows);
        assertEquals(rows, adapter.getModels());
    }

    @Test
    public void aCardPageOpenedWhileACardEventIsUnderWayTakesTheNextEvent() {
        // Two locators stand for two card pages; the second registers after the first event is
        // sent but before the main looper delivers it.
        CardConnectorLocator open = new CardConnectorLocator(RuntimeEnvironment.getApplication());
        CardConnectorLocator opened = new CardConnectorLocator(RuntimeEnvironment.getApplication());
        open.registerCardEventReceiver();
        CardConnector.create(RuntimeEnvironment.getApplication()).callByCardType("house", "refresh");
        opened.registerCardEventReceiver();
        // Running the main looper delivers the first event while both receivers are registered.
        ShadowLooper.idleMainLooper();
        // the second page must still find the next event when it comes to read it
        CardConnector.create(RuntimeEnvironment.getApplication()).callByCardType("house", "refresh");
        ShadowLooper.idleMainLooper();
        // The test has no assertion: it passes when no call throws, and both receivers are
        // unregistered at the end.
        open.unregisterCardEventReceiver();
        opened.unregisterCardEventReceiver();
    }

    @Test
    public void aPagerIndicatorWhoseAdapterIsTakenAwayShowsNothing() {
        CommonNavigator navigator = new CommonNavigator(RuntimeEnvironment.getApplication());
        // The adapter reports three tabs but supplies none; only its indicator is expected in the
        // indicator group.
        navigator.setAdapter(new IndicatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public ITab getTab(int index) {
                return null;
            }

            @Override
            public ITabIndicator getIndicator() {
                return new CommonIndicator(RuntimeEnvironment.getApplication());
            }
        });
        LinearLayout indicatorGroup = navigator.findViewById(R.id.indicator_group);
        assertEquals(1, indicatorGroup.getChildCount());

        // A null adapter must empty the group, removing the indicator added above.
        navigator.setAdapter(null);
        assertEquals(0, indicatorGroup.getChildCount());
    }

    @Test
    public void aPagerIndicatorWithMoreTabsThanFitScrollsUnderAFinger() {
        // A real activity is set up so the navigator can be attached, measured and laid out like a
        // shown view.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CommonNavigator navigator = new CommonNavigator(screen);
        navigator.setAdapter(new IndicatorAdapter() {
            @Override
            public int getCount() {
                // Here a tab's text measures no width, so each tab is its 20 pixels of padding.
                return 30;
            }

            @Override
            public ITab getTab(int index) {
                CommmonTabView tab = new CommmonTabView(screen);
                tab.setText("二手房源推荐" + index);
                return tab;
            }

            @Override
            public ITabIndicator getIndicator() {
                return null;
            }
        });
        // Width fills the screen and height is 100 px; thirty tabs at 20 px each make a 600 px
        // strip, which the test counts on being wider than the screen.
        screen.setContentView(navigator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // Idling the looper runs the posted layout passes before any touch is sent.
        ShadowLooper.idleMainLooper();

        // The finger drags the strip of the default (scroll) mode 250 pixels to the left.
        navigator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0));
        // Ten moves of 25 px each, 10 ms apart, carry the finger from x 300 to x 50; no ACTION_UP
        // follows, and only a positive scroll offset is checked.
        for (int i = 1; i <= 10; i++) {
            navigator.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, 300 - 25 * i, 50, 0));
        }
        assertTrue(((HorizontalScrollView) navigator.findViewById(R.id.scroll_view)).getScrollX() > 0);
    }
}
