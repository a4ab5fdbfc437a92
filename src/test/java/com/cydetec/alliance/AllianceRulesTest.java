/*
 * Each test builds its own objects and shares no state with the others, so the tests can run in
 * any order. The tests that touch views run under Robolectric, which supplies the application
 * context, the activity lifecycle and the shadows (input method manager, latest popup window) that
 * several assertions read.
 */
package com.cydetec.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseFocusCustomer;
import com.cydetec.alliance.common.model.house.HouseFollowCommunityVo;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.util.ChineseNumUtil;
import com.cydetec.alliance.common.util.SoftInputUtil;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.EditInputFilter;
import com.cydetec.alliance.common.view.image.ImageBrowser;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.alliance.common.view.selection.ThreeLevelListPopWindowFactory;
import com.cydetec.alliance.common.widget.IndicatorModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

/**
 * Rules that the alliance pages rest on: reading a list page, the number input filter of the
 * template forms, Chinese digits in phone-number checks, serializable list items, the keyboard
 * helper, the tab indicator and the three-level filter popup.
 */
@RunWith(RobolectricTestRunner.class)
public class AllianceRulesTest {

    @Test
    public void listPageReadsItemsMoreAndTotalUnderEitherKey() {
        // The anonymous TypeToken subclass keeps the ListVo<String> type argument that erasure
        // would otherwise drop, so Gson knows the element type.
        ListVo<String> page = new Gson().fromJson("{\"list\":[\"a\",\"b\"],\"more\":true,\"total\":7}",
                new TypeToken<ListVo<String>>() { }.getType());
        assertEquals(2, page.voList.size());
        assertEquals(true, page.more);
        assertEquals(7, page.total);
        // This payload uses the other key names, voList, hasMore and totalCount, and the
        // assertions show that they fill the same fields as list, more and total.
        ListVo<String> old = new Gson().fromJson("{\"voList\":[\"c\"],\"hasMore\":false,\"totalCount\":1}",
                new TypeToken<ListVo<String>>() { }.getType());
        assertEquals("c", old.voList.get(0));
        assertEquals(1, old.total);
    }

    @Test
    public void numberFilterKeepsDecimalsAndMaximum() {
        // The maximum is 999999999.99 with two decimal places. filter follows the InputFilter
        // contract: null keeps the typed text and an empty string rejects it. Typing 5 after 12.3
        // gives 12.35, which is kept; after 12.34 it would be a third decimal, so it is rejected,
        // and so is a non-digit like x.
        EditInputFilter twoDecimals = new EditInputFilter(999999999.99, 2);
        assertNull(twoDecimals.filter("5", 0, 1, new SpannableStringBuilder("12.3"), 4, 4));
        assertEquals("", twoDecimals.filter("5", 0, 1, new SpannableStringBuilder("12.34"), 5, 5));
        assertEquals("", twoDecimals.filter("x", 0, 1, new SpannableStringBuilder("12"), 2, 2));
        // With zero decimals a dot is refused. 9 after 999 would make 9999, which is above 999,
        // while 9 after 99 makes 999, equal to the maximum, which passes.
        EditInputFilter whole = new EditInputFilter(999, 0);
        assertEquals("", whole.filter(".", 0, 1, new SpannableStringBuilder("12"), 2, 2));
        assertEquals("", whole.filter("9", 0, 1, new SpannableStringBuilder("999"), 3, 3));
        assertNull(whole.filter("9", 0, 1, new SpannableStringBuilder("99"), 2, 2));
    }

    @Test
    public void chineseDigitsBecomeDigitsAndOtherTextStays() {
        // Plain and formal digit characters (一, 壹) and 零 all convert, an ASCII 0 stays as it is,
        // and non-digit words such as the leading label are kept.
        assertEquals("电话1380013", ChineseNumUtil.cnNumToNum("电话一三八零0壹3"));
        // 〇 and 洞 both come out as 0 here; null input gives null rather than throwing.
        assertEquals("13800", ChineseNumUtil.cnNumToNum("一三八〇洞"));
        assertNull(ChineseNumUtil.cnNumToNum(null));
    }

    @Test
    public void sharedHouseLinkCarriesTheAgentAsItsOwnParameter() {
        // The link already has a query string, so the agent id is appended after an ampersand as
        // its own agUCId parameter.
        assertEquals("http://m.estate.example/wap/a.html?from=app&agUCId=U1",
                UriUtil.getUriAgentHouseWap("http://m.estate.example/wap/a.html?from=app", "U1"));
    }

    @Test
    public void followCommunityItemWithItsCustomersSerializes() throws Exception {
        HouseListOtherTypeVo item = new HouseListOtherTypeVo(HouseListOtherTypeVo.FOLLOW_COMMUNITY_ITEM);
        item.followCommunity = new HouseFollowCommunityVo("C1", "望京花园", true, "已关注");
        item.customers = Collections.singletonList(new HouseFocusCustomer());
        // writeObject throws if the item, its community or any customer in the list cannot be
        // serialized, so finishing without an exception is the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(item);
    }

    @Test
    public void keyboardShowsForTheWindowTokenOfAFocusedField() {
        // Only create runs at first, so the field is attached and focused before start, resume and
        // window focus; its window token is then non-null when handed to showSoftInput.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
        Activity activity = screen.get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        screen.start().resume().visible().windowFocusChanged(true);
        SoftInputUtil.showSoftInput(activity, field.getWindowToken());
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void indicatorSelectedAfterItsRowWentToAnotherTabLeavesThatTabUnmarked() {
        // A single row holder is bound to two models in turn, the way a recycled RecyclerView row
        // is reused.
        OrdinaryAdapter.ViewHolderWrapper row = new OrdinaryAdapter.ViewHolderWrapper(LayoutInflater
                .from(RuntimeEnvironment.getApplication()).inflate(R.layout.model_indicator_layout, null));
        IndicatorModel first = new IndicatorModel("基本信息", false);
        row.bind(first, null);
        row.bind(new IndicatorModel("房源动态", false), null);
        // Selecting the first model after the row has moved on must not change the row: the title
        // stays disabled and the line invisible.
        first.setSelection(true);
        assertFalse(row.findViewById(R.id.tv_title).isEnabled());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.view_line).getVisibility());
        // Binding the now-selected model again is what enables the title.
        row.bind(first, null);
        assertTrue(row.findViewById(R.id.tv_title).isEnabled());
    }

    @Test
    public void imagesSwipedAfterAnEmptyImageListCameStillShowTheirPage() {
        ImageBrowser browser = new ImageBrowser(RuntimeEnvironment.getApplication());
        browser.setIsCycle(false);
        browser.setPagerAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        }, 3);
        // A null adapter with count 0 replaces the three-page one; after that, swiping to item 2
        // must still update the index that getPagerIndex reports.
        browser.setPagerAdapter(null, 0);
        ((ViewPager) browser.findViewById(R.id.pager)).setCurrentItem(2);
        assertEquals(2, browser.getPagerIndex());
    }

    @Test
    public void threeLevelPopupOpensOnItsSavedThirdLevelList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectionTabGroup tabs = new SelectionTabGroup(activity, null);
        activity.setContentView(tabs);
        // The arrays are nested by level: second-level row i belongs to first-level item i, and
        // third-level lists are indexed by first and second positions, so [1][1] holds 不限, 两居 and
        // 三居.
        ThreeLevelListPopWindowFactory rooms = new ThreeLevelListPopWindowFactory(tabs, new String[]{"不限", "住宅"},
                new String[][]{{"不限"}, {"不限", "普通住宅"}},
                new String[][][]{{{"不限", "全部"}}, {null, {"不限", "两居", "三居"}}}, (first, second, third) -> { });
        // The saved selection points to 住宅, then 普通住宅, then 三居, so the popup should open with that
        // three-item third-level list showing.
        rooms.setInitSelection(1, 1, 2);
        tabs.addTab(rooms);
        ((View) tabs.findViewById(R.id.text).getParent()).performClick();
        RecyclerView third = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.third_list);
        assertEquals(View.VISIBLE, third.getVisibility());
        assertEquals(3, third.getAdapter().getItemCount());
    }
}
