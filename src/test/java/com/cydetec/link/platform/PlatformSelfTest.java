/*
 * Drives the platform screens (authenticator, treasure box, main tabs, message pages, self pages
 * and two call dialogs) through their routes against canned backend answers. Each test registers
 * JSON bodies in answers keyed by a path fragment, seeds the stores the screen reads, opens the
 * screen with open and routed, then waits with waitFor on what is shown or on the URLs gathered in
 * asked. Form bodies are read back from the mock server with body, which consumes requests in
 * order. forgetSettings runs after every test because the stores are static and would otherwise
 * carry one test's values into the next.
 */
package com.cydetec.link.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;
import com.cydetec.link.app.ProgramStart;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.link.platform.authenticator.AuthSettingActivity;
import com.cydetec.link.platform.authenticator.AuthenticatorActivity;
import com.cydetec.link.platform.authenticator.fragment.AuthSettingStartFragment;
import com.cydetec.link.platform.main.MainActivity;
import com.cydetec.link.platform.main.NewTreasureBoxActivity;
import com.cydetec.link.platform.message.ErrorCorrectionActivity;
import com.cydetec.link.platform.message.MarkUserTypeActivity;
import com.cydetec.link.platform.message.QuestionAnswerActivity;
import com.cydetec.link.platform.self.AboutAllianceActivity;
import com.cydetec.link.platform.self.AutoReplyActivity;
import com.cydetec.link.platform.self.MiniCodeEditActivity;
import com.cydetec.link.platform.self.SettingsActivity;
import com.cydetec.link.platform.self.TextSizeSettingActivity;
import com.cydetec.link.platform.self.UserProfileActivity;
import com.cydetec.link.platform.self.debug.DebugActivity;
import com.cydetec.link.platform.self.dialog.CallCompanyDialog;
import com.cydetec.link.platform.self.dialog.CallPersonalDialog;
import com.cydetec.link.platform.utils.PlatformSpInfoUtils;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.router2.Router;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** The platform screens of authenticator, main, message and self, opened through the Router with the backend's answers. */
public class PlatformSelfTest extends PlatformTestBase {

    /** The stores keep their preferences in statics across tests: what these tests set is taken back. */
    @After
    public void forgetSettings() {
        // Auto-reply switch, wait and content set by the reply and setting tests are cleared here,
        // so the next test starts with nothing stored.
        PersonalConfigSP.getInstance().getPersonalConfigSPM().clearAll();
        // The text size test stores 1.4; scale 1 is put back so later screens measure text at
        // normal size.
        ConfigSpUtils.setFontScale(1f);
        // Both the stored secret and any clock difference saved by a sync are reset, so a later
        // authenticator screen does not inherit them.
        PlatformSpInfoUtils.setAuthenticatorSecret("");
        PlatformSpInfoUtils.setAuthenticatorTimeDiff(0);
    }

    /** The decoded form body of the first request whose path holds the fragment. */
    private String body(String path) throws Exception {
        // Each take waits up to one second and yields null on timeout, which ends the loop.
        // Requests that do not match are consumed and lost, so a second call only sees requests
        // sent after the first match.
        for (RecordedRequest r; (r = server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().contains(path)) {
                // The body is form-encoded, so decoding turns "area+is+wrong" into "area is
                // wrong", the plain text the assertions compare against.
                return URLDecoder.decode(r.getBody().readUtf8(), "UTF-8");
            }
        }
        // No matching request within the waits gives an empty string, so an equality assertion
        // fails on the text rather than on a null.
        return "";
    }

    /**
     * The cast also covers EditText, a TextView subclass, so input fields can be read the same
     * way.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void authSettingRouteShowsTheUsercodeThenSendsAnSmsToTheMaskedMobile() throws Exception {
        // The mobile is written into the stored agent before the screen opens, so the masked
        // number shown later comes from it.
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        agent.mobile = "13812345678";
        ConfigSpUtils.saveAgentInfoVo(agent);
        FragmentActivity screen = open(AuthSettingActivity.class, routed("lianjiaatom://platform/authenticatorSetting"));
        // The start hint must show its placeholder filled with the usercode 20001234.
        assertTrue(shown(screen).contains(screen.getString(R.string.pl_authenticator_start_hint).replace("%s", "20001234")));
        // The commit button lives in the start fragment's own view, so that fragment is picked out
        // of the manager's list before it is clicked.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof AuthSettingStartFragment) {
                page.getView().findViewById(R.id.tv_commit).performClick();
            }
        }
        // Only the text after the placeholder is kept. The countdown is expected to show a seconds
        // count ending in "s" followed by that text, which marks the SMS as sent.
        String resend = screen.getString(R.string.pl_authenticator_get_verify).split("%s")[1];
        waitFor(() -> asked.toString().contains("shield/sms/send.json") && shown(screen).toString().contains("s" + resend));
        // The mobile 13812345678 keeps its first three and last four digits with four stars
        // between: 138****5678.
        assertTrue(shown(screen).toString().contains("138****5678"));
    }

    @Test
    public void authenticatorRouteShowsTheCodeAndTakesTheServerClockOnSync() throws Exception {
        // A stored secret lets the screen compute a code as soon as it opens.
        PlatformSpInfoUtils.setAuthenticatorSecret("JBFHX9CSUMMI2IFV");
        // The answered server time is 120 seconds ahead of the device clock, measured in whole
        // seconds.
        long serverTime = System.currentTimeMillis() / 1000 + 120;
        answers.put("shield/secret/verify.json", "{\"status\":true}");
        answers.put("shield/server/info.json", "{\"timestamp\":" + serverTime + "}");
        AuthenticatorActivity screen = open(AuthenticatorActivity.class, routed("lianjiaatom://platform/authenticator"));
        waitFor(() -> asked.toString().contains("shield/secret/verify.json"));
        // The code shown must be exactly six digits.
        assertTrue(text(screen, R.id.tv_password).matches("\\d{6}"));
        screen.findViewById(R.id.tv_sync).performClick();
        waitFor(() -> screen.getString(R.string.pl_sync_success).equals(ShadowToast.getTextOfLatestToast()));
        long diff = PlatformSpInfoUtils.getAuthenticatorTimeDiff();
        // The difference is expected in seconds. Time passing between computing serverTime and the
        // sync can only shrink it below 120, and the lower bound of 100 allows up to 20 seconds
        // for that.
        assertTrue(String.valueOf(diff), diff > 100 && diff <= 120);
        // A successful sync leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void treasureBoxRouteShowsTheSelectedAndGroupedFunctionsAndTheFixedIcons() throws Exception {
        // The answer holds three groups: one top-five entry, one custom entry, and one titled
        // group of grouped entries under voList.
        answers.put("resource/manage/search.json", "{\"topFiveResources\":[{\"title\":\"报备\",\"code\":\"T1\"}],"
                + "\"customResources\":[{\"title\":\"带看\",\"code\":\"C1\"}],"
                + "\"totalResources\":[{\"title\":\"房源工具\",\"voList\":[{\"title\":\"房源录入\",\"code\":\"F1\"}]}]}");
        Activity screen = open(NewTreasureBoxActivity.class, routed("lianjiaatom://platform/allChannels"));
        // The custom entry and the group title both appearing shows the answer was taken in.
        waitFor(() -> shown(screen).containsAll(Arrays.asList("带看", "房源工具")));
        // The grid holding the fixed functions is expected to have exactly one item, matching the
        // single top-five entry in the answer.
        GridView fixed = screen.findViewById(R.id.gv_fixed_function);
        // The fixed functions show as icons only.
        assertEquals(1, fixed.getAdapter().getCount());
    }

    @Test
    public void mainRouteShowsTheConfiguredTabsAndTheHomeCardsAndItsMeTabOpensSettingsFromItsMenu() throws Exception {
        // Four tabs are configured but only three are expected on screen; the fourth must be left
        // out. The two menu entries feed the me tab.
        IndexConfigSPUtil.getInstance().saveIndexConfig(new Gson().fromJson("{\"tabs\":["
                + "{\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/index\"},{\"title\":\"消息\",\"actionUrl\":\"lianjiaatom://tab/msg\"},"
                + "{\"title\":\"我的\",\"actionUrl\":\"lianjiaatom://tab/my\"},{\"title\":\"钱包\",\"actionUrl\":\"lianjiaatom://tab/wallet\"}],"
                + "\"mymenu\":[{\"title\":\"系统设置\",\"imageUrl\":\"lianjiaatom://mymenu_setting\",\"actionUrl\":\"lianjiaatom://platform/setting\"},"
                + "{\"title\":\"关于我们\",\"imageUrl\":\"lianjiaatom://mymenu_about\",\"actionUrl\":\"lianjiaatom://platform/aboutLink\"}]}",
                IndexConfigVo.class));
        // Two feed cards, types 18 and 16, each point at a URL answered just below, so both cards
        // load their lists from the mock server.
        MainPageConfigSPUtil.getInstance().saveMainPageConfig(new Gson().fromJson(
                "{\"feedCards\":[{\"type\":18,\"name\":\"排行榜\",\"url\":\"card/rank.json\"},"
                + "{\"type\":16,\"name\":\"平台通知\",\"url\":\"card/notice.json\"}]}", MainpageConfigVo.class));
        answers.put("card/rank.json", "{\"list\":[{\"title\":\"本周成交王\",\"orderCode\":\"R1\"}]}");
        answers.put("card/notice.json", "{\"list\":[{\"orderContentTypeName\":\"公告\",\"orderDetailList\":["
                + "{\"title\":\"五一放假通知\",\"labelName\":\"通知\"},{\"title\":\"系统升级公告\",\"labelName\":\"公告\"}]}]}");
        // The main screen is routed through the second scheme used by these tests, not the first.
        Activity screen = open(MainActivity.class, routed("lianjialink://main/main"));
        waitFor(() -> shown(screen).contains("本周成交王"));
        // Both notices are rows of the card's list, each on screen.
        waitFor(() -> shown(screen).containsAll(Arrays.asList("五一放假通知", "系统升级公告")));
        ListView notices = screen.findViewById(R.id.lv_notice_content);
        // Both notices become laid-out child rows of the notice list.
        assertEquals(2, notices.getChildCount());
        // The second row ends within the list's height, so both notices fit without scrolling.
        assertTrue(notices.getChildAt(1).getBottom() <= notices.getHeight());
        // The rank card is asked for with pageSize=4 appended to its configured URL.
        assertTrue(asked.toString(), asked.toString().contains("card/rank.json?pageSize=4"));
        List<String> shown = shown(screen);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("首页", "消息", "我的", "排行榜")));
        // The wallet tab from the config must not be shown.
        assertFalse(shown.contains("钱包"));

        // The me tab, chosen by its indicator in the tab bar: each menu row holds its icon and title.
        TabWidget tabs = screen.findViewById(android.R.id.tabs);
        // Index 2 is the third configured tab, the me tab.
        tabs.getChildTabViewAt(2).performClick();
        // The menu list only exists once the me tab's page is built, so the wait checks in order
        // that it exists, is shown and has laid out both rows.
        waitFor(() -> screen.findViewById(R.id.lv_my_menu) != null && screen.findViewById(R.id.lv_my_menu).isShown()
                && ((ListView) screen.findViewById(R.id.lv_my_menu)).getChildCount() == 2);
        ListView menu = screen.findViewById(R.id.lv_my_menu);
        View setting = menu.getChildAt(0).findViewById(R.id.rl_menu_view);
        // A height above zero shows the row was laid out, not just inflated.
        assertTrue(setting.getHeight() > 0 && texts(setting).contains("系统设置"));
        assertTrue(texts(menu.getChildAt(1).findViewById(R.id.rl_menu_view)).contains("关于我们"));
        setting.performClick();
        // Opening the intent that the click started as SettingsActivity shows the row's action URL
        // routed to the settings screen.
        open(SettingsActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void questionAnswerRouteListsTheQuestionsOfItsTab() throws Exception {
        // One question with three answers, and a menu with one order and one two-level filter.
        answers.put("faq/question/list.json", "{\"voList\":[{\"title\":\"二手房如何报备\",\"answerCount\":3}],\"more\":false,\"total\":1}");
        answers.put("faq/question/menu.json", "{\"orders\":[{\"id\":\"o1\",\"desc\":\"最新\"}],"
                + "\"filtrates\":[{\"id\":\"f1\",\"desc\":\"二手房\",\"next\":[{\"id\":\"f11\",\"desc\":\"交易\"}]}]}");
        // The tab route parameter 0 must reach the list request as tab=0.
        Activity screen = open(QuestionAnswerActivity.class, routed("lianjiaatom://platform/questionAnswer", "tab", 0));
        // The page's first ListView below the decor view holds the questions.
        ListView list = firstList(screen.getWindow().getDecorView());
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        assertTrue(asked.toString(), asked.toString().contains("list.json?tab=0"));
        // Row 0 is built straight from the adapter, so its text can be read whether or not the
        // list has laid it out.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("二手房如何报备"));
    }

    @Test
    public void errorCorrectionRouteSendsTheTextForItsItemAndCloses() throws Exception {
        // The type and id route parameters are sent back with the entered text.
        Activity screen = open(ErrorCorrectionActivity.class, routed("lianjiaatom://platform/errorCorrection", "type", "house", "id", "H1"));
        ((EditText) screen.findViewById(R.id.et_content)).setText("area is wrong");
        screen.findViewById(R.id.tv_submit).performClick();
        // A successful submit closes the screen.
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.error_correction_submitted), ShadowToast.getTextOfLatestToast());
        // The decoded form body holds type, id and content, in that order.
        assertEquals("type=house&id=H1&content=area is wrong", body("feedback/errorCorrection.json"));
    }

    @Test
    public void remarkRouteShowsTheUserAndSavesTheChosenMark() throws Exception {
        // The type, id, phone and name route parameters all reach the screen.
        Activity screen = open(MarkUserTypeActivity.class, routed("lianjiaatom://platform/remark",
                "type", 1, "id", "U5", "phone", "13900001111", "name", "钱七"));
        // The user line is built from the phone first and then the name.
        assertEquals(screen.getString(R.string.mark_info, "13900001111", "钱七"), text(screen, R.id.tv_user_info));
        // The normal mark is checked by default.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_mark_normal)).isChecked());
        ((EditText) screen.findViewById(R.id.et_remark_content)).setText("ok");
        screen.findViewById(R.id.tv_submit).performClick();
        waitFor(screen::isFinishing);
        // The screen closes with RESULT_OK after saving.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The save request carries ucId, phone and type from the route as query parameters.
        assertTrue(asked.toString(), asked.toString().contains("user/mark/add.json?ucId=U5&phone=13900001111&type=1"));
    }

    @Test
    public void aboutRouteShowsTheVersionAndTenTapsOpenDebug() throws Exception {
        Activity screen = open(AboutAllianceActivity.class, routed("lianjiaatom://platform/aboutLink"));
        // versionName can be null, so the expected text uses an empty string then; otherwise the
        // trimmed name is used.
        String version = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName;
        assertEquals(screen.getString(R.string.version, version == null ? "" : version.trim()), text(screen, R.id.tv_bottom_version));
        // Ten taps on the bottom icon are needed; the assertion below expects the debug screen to
        // be started after them.
        for (int i = 0; i < 10; i++) {
            screen.findViewById(R.id.iv_bottom_icon).performClick();
        }
        assertEquals(DebugActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoReplyRouteShowsTheStoredReplyAndSavesTheNewWait() throws Exception {
        // The switch, a five-minute wait and the reply text are stored before the screen opens, so
        // it must show them.
        PersonalConfigSP.getInstance().setAutoReplySwitcher(true);
        PersonalConfigSP.getInstance().setAutoReplyTime(5);
        PersonalConfigSP.getInstance().setAutoReplyContent("busy now");
        Activity screen = open(AutoReplyActivity.class, routed("lianjialink://platform/autoReply"));
        // The counter 8/70 starts with 8, the length of "busy now", so it reflects the stored
        // content.
        assertTrue(shown(screen).containsAll(Arrays.asList(screen.getString(R.string.minute_unit, 5), "busy now", "8/70")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_auto_reply).getVisibility());
        // One press raises the wait from 5 to 6 minutes, then the right title button saves.
        screen.findViewById(R.id.btn_add_min).performClick();
        screen.findViewById(R.id.right).performClick();
        waitFor(() -> screen.getString(R.string.save_setting_success).equals(ShadowToast.getTextOfLatestToast()));
        // The saved form ends with the switch, the content and the new wait 6.
        assertTrue(body("user/push/setting.json").endsWith("&autoReply=true&replyContent=busy now&replyWait=6"));
    }

    /** An agent who never saved an auto reply: the page shows the default reply. */
    @Test
    public void autoReplyRouteShowsTheDefaultReplyToAnAgentWhoNeverSavedOne() {
        // Clearing every personal setting makes this agent one who never stored a reply.
        PersonalConfigSP.getInstance().getPersonalConfigSPM().clearAll();
        Activity screen = open(AutoReplyActivity.class, routed("lianjialink://platform/autoReply"));
        // The returned list is unused; the call comes before the reply field is checked for being
        // shown.
        shown(screen);
        assertTrue(screen.findViewById(R.id.et_reply_content).isShown());
        assertEquals(screen.getString(R.string.chat_reply_content_default), text(screen, R.id.et_reply_content));
    }

    @Test
    public void settingRouteShowsTheStoredReplySwitchAndTheMultiAccountEntry() {
        PersonalConfigSP.getInstance().setAutoReplySwitcher(true);
        ConfigInfoV2 config = new ConfigInfoV2();
        // With "CADESK" in the switch list, the multi-account entry is expected to be visible.
        config.switchVoList = Collections.singletonList("CADESK");
        UIConfigSPUtil.getInstance().saveUIConfig(config);
        Activity screen = open(SettingsActivity.class, routed("lianjiaatom://platform/setting"));
        assertEquals(screen.getString(R.string.opened), text(screen, R.id.tv_auto_reply_status));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.multi_account_container).getVisibility());
        // Each pair is a row's view id and the string id of the label that row must show.
        int[][] rows = {{R.id.rl_auto_reply, R.string.auto_reply}, {R.id.rl_blocked_list, R.string.blocked_list},
                {R.id.rl_clean_cache, R.string.clean_cache}, {R.id.ll_msg_setting, R.string.msg_setting},
                {R.id.rl_update_password, R.string.login_update_password_title}, {R.id.rl_text_size, R.string.text_size},
                {R.id.computer_login_manage, R.string.computer_loging_manage},
                {R.id.multi_account_container, R.string.login_multi_account_title}, {R.id.tv_logout, R.string.logout}};
        shown(screen);
        for (int[] row : rows) {
            View view = screen.findViewById(row[0]);
            // Every row must be laid out with a height and show its own label; the label is the
            // failure message.
            assertTrue(screen.getString(row[1]), view.getHeight() > 0 && texts(view).contains(screen.getString(row[1])));
        }
        screen.findViewById(R.id.tv_logout).performClick();
        // Logging out closes the settings screen and starts the login screen.
        assertTrue(screen.isFinishing());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void textSizeRoutePreviewsTheStoredScale() {
        ConfigSpUtils.setFontScale(1.4f);
        Activity screen = open(TextSizeSettingActivity.class, routed("lianjiaatom://platform/textSizeSetting"));
        // The preview's base size of 16dp is scaled by the stored 1.4 and turned into pixels, for
        // example 22.4 px at density 1. The check allows 0.5 px either way.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16 * 1.4f, screen.getResources().getDisplayMetrics());
        assertEquals(expected, ((TextView) screen.findViewById(R.id.tv_text1)).getTextSize(), 0.5f);
    }

    @Test
    public void userProfileRouteShowsTheBrokerOfItsAnswer() throws Exception {
        // A broker answer (type 1, not self) with usercode, company and mobile.
        answers.put("user/detail.json", "{\"id\":\"U8\",\"name\":\"赵六\",\"usercode\":\"30005678\",\"compName\":\"德佑\","
                + "\"type\":1,\"sex\":\"M\",\"self\":false,\"mobile\":\"13700001111\"}");
        Activity screen = open(UserProfileActivity.class, routed("lianjiaatom://platform/userProfileDetail/native", "id", "U8"));
        waitFor(() -> shown(screen).contains("赵六"));
        // The route id U8 must reach the detail request as ucId=U8.
        assertTrue(asked.toString().contains("user/detail.json?ucId=U8"));
        // The usercode is shown after its label, next to the company and the mobile.
        assertTrue(shown(screen).containsAll(Arrays.asList("系统号：30005678", "德佑", "13700001111")));
        // The follow button is shown for a broker who is not the viewer.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_follow).getVisibility());
    }

    /** A client's profile: the customer card holds its title, so a touch on the title opens the card's page. */
    @Test
    public void clientProfileCardOpensItsPageWhenItsTitleIsTouched() throws Exception {
        // A client answer (type 2) with no company or mobile, and a first chat time of "0".
        answers.put("user/detail.json", "{\"id\":\"U9\",\"name\":\"钱七\",\"type\":2,\"firstChatTime\":\"0\"}");
        // The customer card's answer gives its title and the page URL it must open.
        answers.put("vip/agent/getCustomerByUserId", "{\"card_title\":\"钱七的购房意向\",\"customer_detail_url\":\"https://example.invalid/customer\"}");
        Activity screen = open(UserProfileActivity.class, routed("lianjiaatom://platform/userProfileDetail/native", "id", "U9"));
        waitFor(() -> shown(screen).contains("钱七的购房意向"));
        // The touch goes to the title text inside the card, not to the card itself.
        ProgramStart.tap(screen.findViewById(R.id.tv_info_text));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web screen receives the card's detail URL as its url extra.
        assertEquals("https://example.invalid/customer", page.getStringExtra("url"));
    }

    @Test
    public void miniCodeRouteAsksForItsCodeAndLoadsThePictureOfTheAnswer() throws Exception {
        // The QR picture URL points at the mock server, so fetching the picture shows up in asked.
        answers.put("miniprogram/createqrcodeurl", "{\"qrcode_url_outside\":\"" + server.url("/minicode/qr.png") + "\"}");
        Activity screen = open(MiniCodeEditActivity.class, routed("lianjiaatom://platform/minicodeedit",
                "params", "uid=A1", "page", "pages/card", "xcx_type", 2));
        // The introduction is filled with the stored agent's name.
        assertEquals(screen.getString(R.string.pl_introduction, "王经纪"), text(screen, R.id.tv_introduction));
        waitFor(() -> asked.toString().contains("/minicode/qr.png"));
        // The route parameters are posted back in order: params, page and xcx_type.
        assertEquals("params=uid=A1&page=pages/card&xcx_type=2", body("miniprogram/createqrcodeurl"));
    }

    @Test
    public void selfTabShowsTheAgentTheCurrentRoleAndTheMenu() throws Exception {
        // One menu entry is configured so the self tab's menu has one row to check.
        IndexConfigSPUtil.getInstance().saveIndexConfig(new Gson().fromJson(
                "{\"mymenu\":[{\"title\":\"我的二维码\",\"imageUrl\":\"lianjiaatom://mymenu_calculator\",\"actionUrl\":\"lianjiaatom://platform/minicodeedit\"}]}", IndexConfigVo.class));
        // An empty role list with a current role: the tab must show that role's name.
        answers.put("saas/role/list.json", "{\"voList\":[],\"currentRole\":{\"optionKey\":\"R2\",\"optionValue\":\"店长\"}}");
        FragmentActivity host = caller();
        // The self tab is a fragment, so it is created through the Router and attached to a plain
        // host activity.
        Fragment page = (Fragment) Router.create("lianjiaatom://platform/fragment/self").getFragment(host);
        // commitNow builds the fragment's view at once, so getView is not null in the waits below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The role name arrives from the mock answer, so it is waited for; the agent name is
        // already stored and is checked afterwards.
        waitFor(() -> texts(page.getView()).contains("店长"));
        assertTrue(texts(page.getView()).contains("王经纪"));
        ListView menu = page.getView().findViewById(R.id.lv_my_menu);
        // Row 0 is built from the adapter, showing the configured title.
        assertTrue(texts(menu.getAdapter().getView(0, null, menu)).contains("我的二维码"));
    }

    /** A broker's answer without a sex: the page shows the broker all the same. */
    @Test
    public void userProfileRouteShowsABrokerWhoseAnswerHoldsNoSex() throws Exception {
        // The answer leaves out sex and company; the page must still show the name and the follow
        // button.
        answers.put("user/detail.json", "{\"id\":\"U8\",\"name\":\"赵六\",\"type\":1,\"self\":false}");
        Activity screen = open(UserProfileActivity.class, routed("lianjiaatom://platform/userProfileDetail/native", "id", "U8"));
        waitFor(() -> shown(screen).contains("赵六"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_follow).getVisibility());
    }

    /** The contact button and the avatar, touched while no profile has come: the page stays and opens nothing. */
    @Test
    public void userProfileContactAndAvatarTouchedBeforeAnyProfileCameKeepThePage() {
        // The clicks follow the open at once, before any profile is waited for.
        Activity screen = open(UserProfileActivity.class, routed("lianjiaatom://platform/userProfileDetail/native", "id", "U8"));
        screen.findViewById(R.id.btn_contact).performClick();
        screen.findViewById(R.id.iv_avatar).performClick();
        assertFalse(screen.isFinishing());
        // Neither touch starts another screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** The call sheet, open while the screen turns: it comes back and still calls its number. */
    @Test
    public void callSheetStillCallsItsNumberAfterARotation() {
        // A bare FragmentActivity is enough to host the dialog, and its controller can recreate
        // it.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        new CallPersonalDialog(host.get(), "13800001111").show(host.get().getSupportFragmentManager(), "call");
        // Idling the main looper lets the show transaction run so the dialog is attached before
        // the rotation.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate stands in for a rotation; the fragment manager restores the dialog under its
        // tag in the new activity.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The call permission is granted before the click so the dialog can start the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        DialogFragment sheet = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("call");
        sheet.getDialog().findViewById(R.id.tv_call_mobile).performClick();
        // The restored sheet still calls the number it was created with, as a tel URI.
        assertEquals("tel:13800001111", shadowOf(host.get()).getNextStartedActivity().getDataString());
    }

    /** The company call dialog, open while the screen turns: it comes back and still calls its number. */
    @Test
    public void companyCallDialogStillCallsItsNumberAfterARotation() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The company dialog takes the same path through rotation as the personal sheet above,
        // with its own number and its own confirm button.
        new CallCompanyDialog(host.get(), "4001234567").show(host.get().getSupportFragmentManager(), "call");
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        DialogFragment dialog = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("call");
        // The confirm button, not a mobile row, starts the call in this dialog.
        dialog.getDialog().findViewById(R.id.btn_call_ensure).performClick();
        assertEquals("tel:4001234567", shadowOf(host.get()).getNextStartedActivity().getDataString());
    }
}
