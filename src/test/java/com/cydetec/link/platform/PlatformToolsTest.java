/*
 * Drives the module's picture, scanner, plugin, order-calendar, authenticator, gallery and web
 * screens under Robolectric. Each test opens its screen through a Router URL and checks what the
 * screen shows, which screen it starts next, or which requests reach the mock server. Tests put
 * answers in place before opening a screen, because the dispatcher reads them only when a request
 * arrives. Where work finishes on other threads, they poll with waitFor on shown texts or the
 * asked list. Some tests replace the dispatcher, install a package, set a system property or
 * register a content provider to give a screen a server failure, a map app, a location or a
 * calendar store.
 */
package com.cydetec.link.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.cydetec.alliance.common.dialog.HouseKeyDialog;
import com.cydetec.alliance.common.gallery.PictureViewerActivity;
import com.cydetec.alliance.common.lifecycle.ActivityLifeCycleMonitor;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.model.login.PushSettingVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.common.browser.BaseWebViewFragment;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.link.login.utils.UIConfig;
import com.cydetec.link.platform.authenticator.AuthSettingActivity;
import com.cydetec.link.platform.authenticator.AuthenticatorActivity;
import com.cydetec.link.platform.authenticator.fragment.AuthSettingStartFragment;
import com.cydetec.link.platform.contract.ContractCameraActivity;
import com.cydetec.link.platform.house.HouseShareWebViewActivity;
import com.cydetec.link.platform.main.MainActivity;
import com.cydetec.link.platform.plugin.LoadCloudPluginDialogActivity;
import com.cydetec.link.platform.puzzle.PuzzleEntryActivity;
import com.cydetec.link.platform.puzzle.PuzzlePlayingActivity;
import com.cydetec.link.platform.puzzle.PuzzleShareActivity;
import com.cydetec.link.platform.puzzle.PuzzleTemplateActivity;
import com.cydetec.link.platform.qrcode.CaptureActivity;
import com.cydetec.link.platform.qrcode.FlutterScanCodeActivity;
import com.cydetec.link.platform.rushi.RuShiMainActivity;
import com.cydetec.link.platform.rushi.RuShiSettingsActivity;
import com.cydetec.link.platform.rushi.RushiOrderWebView;
import com.cydetec.link.platform.rushi.calenderview.CalendarPager;
import com.cydetec.link.platform.rushi.calenderview.CalendarView;
import com.cydetec.link.platform.rushi.calenderview.CellAdapter;
import com.cydetec.link.platform.rushi.fragment.RuShiOrderFragment;
import com.cydetec.link.platform.rushi.fragment.RushiOrderWebFragment;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.link.platform.web.gallary.activity.ComGalleryActivity;
import com.cydetec.link.platform.web.gallary.view.SchoolImageBrowser;
import com.cydetec.link.platform.web.utils.CalendarReminderHelper;
import com.cydetec.router2.Router;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import shell.com.feedback_lib.FeedbackDialog;

/** Picture, scan, plugin, Rushi and web screens through the Router; the route methods PlatformRoutesTest leaves out. */
public class PlatformToolsTest extends PlatformTestBase {

    /**
     * Runs pending main-looper work first, so the fragment tagged CommonWebViewFragment has been
     * added before it is looked up. A missing fragment gives NullPointerException, and a fragment
     * of another type fails the cast.
     */
    private static String webUrl(FragmentActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((BaseWebViewFragment) screen.getSupportFragmentManager().findFragmentByTag("CommonWebViewFragment")).getCurrentUrl();
    }

    /**
     * Pops the caller's next started intent, so two calls in a row return two different starts, or
     * null once none is left.
     */
    private static Intent next(Activity caller) {
        return shadowOf(caller).getNextStartedActivity();
    }

    /**
     * The toast record is reset first, so a toast from an earlier step cannot satisfy the wait;
     * the text returned is the latest toast after the call.
     */
    private static String toastOf(Router call) throws Exception {
        ShadowToast.reset();
        call.call();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A 4 by 6 pixel PNG as Base64 without line breaks, small enough to pass as a route extra or
     * write to a file.
     */
    private static String picture() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** A Rushi month grid of the day whose adapter makes a new cell each time. */
    private static CalendarView newCellGrid(long day) {
        CalendarView grid = new CalendarView(RuntimeEnvironment.getApplication());
        grid.setDisplayDate(day);
        // The adapter returns a new View for every day and ignores the cell passed in. The grid
        // tests below can therefore count whether the grid replaces or piles up cells when its
        // date or mode changes.
        grid.setCellAdapter(new CellAdapter() {
            public View createDayCell(CalendarView parent, View cell, long date) {
                return new View(parent.getContext());
            }

            public void onDayCellClick(long date, View cell) {
            }
        });
        return grid;
    }

    @Test
    public void puzzleEntryShowsFivePostersAndItsFirstOpensThePosterPicker() {
        PuzzleEntryActivity screen = open(PuzzleEntryActivity.class, routed("lianjiaatom://platform/puzzle"));
        // The pager adapter's count is the number of posters offered.
        assertEquals(5, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        screen.findViewById(R.id.button).performClick();
        // next pops the intent that the click started; for the first poster its image_url list
        // holds four entries.
        assertEquals(4, next(screen).getStringArrayListExtra("image_url").size());
        // Three seconds on, the next page shows with the other button.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(screen.getString(R.string.puzzle_decorate_my_photo), ((TextView) screen.findViewById(R.id.button)).getText().toString());
    }

    @Test
    public void puzzleShareHidesAddingWhenAskedAndItsCloseGoesHome() {
        // action is passed as a boolean false, which is the value that hides the add-more button.
        PuzzleShareActivity screen = open(PuzzleShareActivity.class, routed("lianjiaatom://platform/puzzleShare",
                "data", "/sdcard/p.jpg", "action", false));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_add_continue).getVisibility());
        // The close control sits in the title bar's right slot; the main screen it starts is asked
        // for page index 0.
        screen.findViewById(R.id.title_bar).findViewById(R.id.right).performClick();
        Intent home = next(screen);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("pageIndex", -1));
    }

    @Test
    public void puzzleTemplateShowsTheAgentCardFromTheStoreAnswer() throws Exception {
        // The dispatcher reads answers only when a request arrives, so the answer must be in place
        // before the screen opens.
        answers.put("user/store/detail.json", "{\"name\":\"王经纪\",\"mobile\":\"13900000000\",\"orgName\":\"望京店\"}");
        PuzzleTemplateActivity screen = open(PuzzleTemplateActivity.class, routed("lianjiaatom://platform/puzzleTemplate",
                "data", "/sdcard/p.jpg", "type", "file"));
        // The card fills in only after the response is handled, so the test polls the shown texts.
        waitFor(() -> shown(screen).contains("望京店"));
        assertTrue(shown(screen).contains("13900000000"));
    }

    @Test
    public void puzzleTemplateShowsTheAnniversaryCardWhenItsSwitchIsOn() throws Exception {
        ConfigInfoV2 config = new ConfigInfoV2();
        config.switchVoList = Collections.singletonList("IS_ANNIVERSARY");
        // The anniversary card depends on IS_ANNIVERSARY appearing in the config's switch list.
        UIConfig.getInstance().saveUIConfig(config);
        try {
            answers.put("user/store/detail.json", "{\"name\":\"王经纪\",\"orgName\":\"望京店\",\"employmentDays\":\"365\"}");
            PuzzleTemplateActivity screen = open(PuzzleTemplateActivity.class, routed("lianjiaatom://platform/puzzleTemplate",
                    "data", "/sdcard/p.jpg", "type", "file"));
            // The org name is shown through a format string, so the expected text is built from
            // the same resource.
            waitFor(() -> shown(screen).contains(screen.getString(R.string.pl_orgName, "望京店")));
            // isShown also needs every ancestor to be visible, so this checks that the card is
            // really on screen.
            assertTrue(screen.findViewById(R.id.view_anniversary).isShown());
        } finally {
            // the switch lives in the config's singleton, which outlives this test
            UIConfig.getInstance().clear();
        }
    }

    @Test
    public void puzzleHouseTemplateShowsAShortRoomDescriptionWhole() throws Exception {
        answers.put("user/store/detail.json", "{\"name\":\"王经纪\",\"mobile\":\"13900000000\"}");
        // from FROM_HOUSE selects the house template, and info carries the house JSON whose roomCn
        // must appear as a whole text.
        PuzzleTemplateActivity screen = open(PuzzleTemplateActivity.class, routed("lianjiaatom://platform/puzzleTemplate",
                "data", "/sdcard/p.jpg", "type", "file", "from", PuzzleTemplateActivity.FROM_HOUSE,
                "info", "{\"houseCode\":\"H9\",\"delType\":1,\"roomCn\":\"开间\"}"));
        waitFor(() -> shown(screen).contains("开间"));
        // The phone may be part of a longer text here, so every text is searched with contains; on
        // failure, the message lists all the texts.
        assertTrue(shown(screen).toString(), shown(screen).stream().anyMatch(t -> t.contains("13900000000")));
    }

    @Test
    public void puzzlePlayingStitchesThePicturesIntoTheHouseTemplate() throws Exception {
        // The picture is written to a real file in the cache dir, so the playing screen can load
        // it by path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(picture(), Base64.DEFAULT));
        }
        String item = "{\"imageUrl\":\"" + file.getPath() + "\"}";
        // Two identical items give two pictures to stitch; from carries the house JSON, which
        // reaches the template intent's info extra.
        PuzzlePlayingActivity screen = open(PuzzlePlayingActivity.class, routed("lianjiaatom://platform/puzzlePlaying",
                "data", "[" + item + "," + item + "]", "from", "{\"houseCode\":\"H9\",\"delType\":1}"));
        // The screen finishes itself once stitching is done; the template it starts is told the
        // result comes as a bitmap.
        waitFor(screen::isFinishing);
        Intent template = next(screen);
        assertEquals("bitmap", template.getStringExtra("type"));
        assertTrue(template.getStringExtra("info").contains("H9"));
    }

    @Test
    public void rushiOrderWebLoadsThePageOfItsLink() {
        RushiOrderWebView screen = open(RushiOrderWebView.class,
                routed("lianjiaatom://platform/rushiOrderWebview?htmlurlstring=https%3A%2F%2Fexample.invalid%2Forder.html"));
        assertEquals("https://example.invalid/order.html", webUrl(screen));
    }

    @Test
    public void rushiOrderListOpensOnTheOrdersTabWithTheDaysOrders() throws Exception {
        answers.put("rushi/cameraman/order/list.json", "{\"totalOrders\":1,\"cameramanOrderVos\":[{\"resblockName\":\"望京花园\",\"status\":2}]}");
        RuShiMainActivity screen = open(RuShiMainActivity.class, routed("lianjiaatom://rushi/orderlist"));
        Fragment orders = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RuShiOrderFragment && f.isVisible()).findFirst().get();
        ListView list = orders.getView().findViewById(R.id.list);
        // Row 0 is the day's statistics header.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 1 is built fresh with no recycled view, and its texts are searched for the block
        // name.
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("望京花园"));
    }

    @Test
    public void rushiOrderCalendarsAreAsTallAsTheirPagers() {
        RuShiMainActivity screen = open(RuShiMainActivity.class, routed("lianjiaatom://rushi/orderlist"));
        // shown runs the pending layout work, so both pagers are measured before their heights are
        // compared.
        shown(screen);
        for (int id : new int[]{R.id.calendar_month, R.id.calendar_week}) {
            CalendarPager pager = screen.findViewById(id);
            // Each pager's current page must take the pager's full measured height.
            assertEquals(pager.getMeasuredHeight(), pager.getCurrView().getMeasuredHeight());
        }
    }

    @Test
    public void rushiPushSwitchThatTheServerRejectsIsNotSaved() throws Exception {
        // A blank push setting is stored, and its status must still read false after the server
        // rejects the change.
        AgentInfoVo agent = ConfigSpUtils.getAgentInfoVo();
        agent.setting = new PushSettingVo();
        ConfigSpUtils.saveAgentInfoVo(agent);
        // For this test only, every request fails with a non-zero errno and a message; the next
        // test's startServer gives its own server the usual dispatcher.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":20001,\"error\":\"无权限\"}");
            }
        });
        RuShiSettingsActivity screen = open(RuShiSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RuShiSettingsActivity.class));
        ShadowToast.reset();
        screen.findViewById(R.id.cb_switch).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's error text.
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
        assertFalse(ConfigSpUtils.getAgentInfoVo().setting.status);
    }

    @Test
    public void rushiOrderTodayBringsTheMonthCalendarBackFromAnotherMonth() {
        RuShiMainActivity screen = open(RuShiMainActivity.class, routed("lianjiaatom://rushi/orderlist"));
        shown(screen);
        CalendarPager week = screen.findViewById(R.id.calendar_week);
        // Five weeks on is another month, which the month calendar follows.
        week.setCurrentItem(week.getCurrentItem() + 5, false);
        shown(screen);
        screen.findViewById(R.id.tv_totoday).performClick();
        // Each shown call runs the paging and click work queued on the main looper before the next
        // step reads the pagers.
        shown(screen);
        CalendarPager month = screen.findViewById(R.id.calendar_month);
        assertTrue(DateUtil.isSameMonth(System.currentTimeMillis(), month.getCurrView().getDisplayDate()));
    }

    @Test
    public void rushiCalendarGridPutsNewCellsInPlaceOfTheOldOnes() {
        long now = System.currentTimeMillis();
        CalendarView grid = newCellGrid(now);
        // Forty days on always falls in another month. A month grid holds 42 cells (six weeks of
        // seven), so the count stays 42 only if the old cells were removed as the new ones came.
        grid.setDisplayDate(now + TimeUnit.DAYS.toMillis(40));
        assertEquals(42, grid.getChildCount());
    }

    @Test
    public void rushiCalendarGridSwitchedToWeekModeKeepsOneWeek() {
        CalendarView grid = newCellGrid(System.currentTimeMillis());
        grid.setDisplayMode(CalendarView.MODE_WEEK);
        // Week mode keeps one row of seven cells.
        assertEquals(7, grid.getChildCount());
    }

    @Test
    public void cloudPluginOffersTheDownloadAndReportsTheFailedInstall() {
        LoadCloudPluginDialogActivity screen = open(LoadCloudPluginDialogActivity.class, routed("lianjiaatom://platform/loadCloudPlugin",
                "cloud_plugin_info", "{\"pluginDownloadUrl\":\"" + server.url("/zhidao.apk") + "\"}",
                "cloud_plugin_packagename", "com.cydetec.zhidao"));
        // The expected prompt is built from the same resource with the display name the screen
        // shows for this package.
        assertTrue(shown(screen).contains(screen.getString(R.string.pl_ask_cloud_plugin_download, "入职道")));
        screen.findViewById(R.id.btn_sure).performClick();
        // The toast is read straight after the click without waiting, so the failure is reported
        // during the click itself.
        assertEquals(screen.getString(R.string.pl_cloud_plugin_install_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scannerReturnsAPlainCodeAndAsksAboutAScannedHouseKey() throws Exception {
        CaptureActivity screen = open(CaptureActivity.class, routed("lianjiaatom://platform/qrCode", CaptureActivity.NEED_RESULT, true));
        // With NEED_RESULT set, the decoded code goes back to the caller as the result's data
        // extra.
        screen.handleDecode("6901234567892");
        assertEquals("6901234567892", shadowOf(screen).getResultIntent().getStringExtra("data"));

        answers.put("secondhand/house/key/richscan.json", "{\"status\":1,\"address\":\"望京西路1号\",\"room\":\"2室1厅\",\"area\":80}");
        // Opened without NEED_RESULT, a houseCode= code is handled as a house key: the key scan is
        // requested with houseId, and a HouseKeyDialog shows the answer.
        CaptureActivity keys = open(CaptureActivity.class, routed("lianjiaatom://platform/qrCode"));
        keys.handleDecode("houseCode=H7");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HouseKeyDialog);
        List<String> dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(asked.toString().contains("houseId=H7"));
        // The room and the area are joined by two spaces in the dialog.
        assertTrue(dialog.toString(), dialog.toString().contains("望京西路1号") && dialog.toString().contains("2室1厅  80"));
        // A key that nobody holds can be borrowed.
        assertTrue(dialog.contains(keys.getString(R.string.recipients)));
    }

    @Test
    public void lockScannerQueriesTheMiddlePartOfTheCode() throws Exception {
        answers.put("tiesuo/lock/name/query", "{\"lockId\":7,\"snCode\":\"SN123\"}");
        FlutterScanCodeActivity screen = open(FlutterScanCodeActivity.class, routed("lianjiaatom://flutter/qrCode", "bindType", "1"));
        assertTrue(shown(screen).contains(screen.getString(R.string.pl_flt_qrcode_title)));
        // The code has three space-separated parts; only the middle one, SN123, is sent as snCode.
        // The screen finishes once the query is answered.
        screen.handleDecode("LOCK SN123 V2");
        waitFor(screen::isFinishing);
        assertTrue(asked.toString(), asked.toString().contains("snCode=SN123"));
    }

    @Test
    public void commonWebLoadsTheLinkItWasOpenedWithUnderItsTitle() {
        // A plain https URL routes to the common web screen, and its title extra becomes the bar
        // text.
        CommonWebViewActivity web = open(CommonWebViewActivity.class, routed("https://example.invalid/notice.html", "title", "公告"));
        assertEquals("https://example.invalid/notice.html", webUrl(web));
        assertTrue(shown(web).contains("公告"));
        CommonWebViewActivity campaign = open(CommonWebViewActivity.class,
                routed("lianjiaatom://web/compaign?htmlurlstring=https%3A%2F%2Fexample.invalid%2Fa.html"));
        assertEquals("https://example.invalid/a.html", webUrl(campaign));
    }

    @Test
    public void houseShareWebAddsTheAgentToThePageAndOffersSending() {
        HouseShareWebViewActivity screen = open(HouseShareWebViewActivity.class, routed("lianjialink://platform/houseShareWeb",
                "url", PAGE, "from", "U1", "need_send", true));
        // from becomes the agUCId parameter added to the page URL, and need_send shows the send
        // button.
        assertEquals(PAGE + "?agUCId=U1", webUrl(screen));
        assertTrue(shown(screen).contains(screen.getString(R.string.send)));
    }

    @Test
    public void routeMethodsStartTheirScreens() {
        // Method routes hand back their Intent from call without starting it.
        Intent rushi = (Intent) Router.create("lianjiaatom://platform/method/getRushiMainActivityIntent").call();
        assertEquals(RuShiMainActivity.class.getName(), rushi.getComponent().getClassName());
        Intent camera = (Intent) Router.create("lianjiaatom://platform/method/getStartContractCameraActivityIntent").call();
        assertEquals(ContractCameraActivity.class.getName(), camera.getComponent().getClassName());

        FragmentActivity caller = caller();
        // Given a context, these routes start their screen from it, and next pops each start in
        // order.
        Router.create("lianjiaatom://rushi/index").with("context", caller).call();
        assertEquals(RuShiMainActivity.class.getName(), next(caller).getComponent().getClassName());
        Router.create("lianjiaatom://ershou/platform/authenticator").with("context", caller).call();
        assertEquals(AuthenticatorActivity.class.getName(), next(caller).getComponent().getClassName());
        Router.create("lianjiaatom://community").with("context", caller).with("url", PAGE).call();
        assertEquals(PAGE, next(caller).getStringExtra("url"));
        // urls is split at commas into the viewer's image_url list, and an index given as the
        // string "1" arrives as the int 1.
        Router.create("lianjiaatom://component/imgbrowser/magic").with("context", caller).with("urls", "a.jpg,b.jpg").with("index", "1").call();
        Intent browser = next(caller);
        assertEquals(PictureViewerActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("[a.jpg, b.jpg]1", browser.getStringArrayListExtra("image_url").toString() + browser.getIntExtra("index", 0));

        // A messages app is there to take the text.
        ResolveInfo messages = new ResolveInfo();
        messages.activityInfo = new ActivityInfo();
        messages.activityInfo.packageName = "sms.app";
        messages.activityInfo.name = "sms.app.Compose";
        // The resolve entry is registered for exactly this SENDTO intent and smsto URI, so the
        // route finds an app to start.
        shadowOf(caller.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:10086")), messages);
        Router.create("lianjiaatom://tel/message").with("context", caller).with("phone", "10086").with("message", "到了").call();
        assertEquals("到了", next(caller).getStringExtra("sms_body"));
    }

    @Test
    public void pictureRouteMethodsSaveThePictureOrOpenItsTemplate() throws Exception {
        FragmentActivity caller = caller();
        // A data URL holding a valid PNG saves with the success toast; a single letter is not a
        // picture and gives the failure toast.
        assertEquals(caller.getString(R.string.pl_save_picture_success), toastOf(Router.create("lianjiaatom://sharepicture")
                .with("context", caller).with("data", "data:image/png;base64," + picture())));
        assertEquals(caller.getString(R.string.pl_save_picture_failed), toastOf(Router.create("lianjiaatom://component/saveimage")
                .with("context", caller).with("data", "a")));

        // Raw Base64 without the data: prefix; the file is written off the main thread, so the
        // test waits for the start before popping it.
        Router.create("lianjiaatom://picstitchingmain").with("context", caller).with("data", picture()).call();
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent template = next(caller);
        assertEquals("file", template.getStringExtra("type"));
        // The template gets the path of a non-empty file, with type file and from FROM_OTHER.
        assertTrue(new File(template.getStringExtra("data")).length() > 0);
        assertEquals(PuzzleTemplateActivity.FROM_OTHER, template.getIntExtra("from", 0));
    }

    @Test
    public void shareAndStatisticsRouteMethodsShowTheDialogAndPostTheEvents() throws Exception {
        FragmentActivity caller = caller();
        Router.create("lianjiaatom://web_path_compaign/share").with("context", caller).with("articleTitle", "好房推荐")
                .with("requestUrl", PAGE).call();
        // The share route shows its ShareDialog at once.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        Router.create("lianjiaatom://postScreenShotButtonClicked").with("event", "share_click").call();
        Router.create("lianjiaatom://postScreenShotDialogShowed").call();
        Router.create("lianjiaatom://postShareType").with("url", PAGE).with("media", "wechat").call();
        String posted = "";
        // Bodies are read in arrival order and joined, since takeRequest also yields other
        // requests from this test. Reading stops once all four markers are seen, and fails if five
        // seconds pass with no new request.
        while (!(posted.contains("17274") && posted.contains("share_click") && posted.contains("17271") && posted.contains("wechat"))) {
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(posted, request);
            posted += request.getBody().readUtf8();
        }

        // With shake feedback on, a shake opens the feedback screen over the top page.
        PersonalConfigSP.getInstance().setShakeFeedback(true);
        Router.create("lianjialink://platform/method/onShake").call();
        // The feedback start is read from the application's shadow, not from a caller activity.
        Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackDialog.class.getName(), feedback.getComponent().getClassName());
        // controller_name holds the class of the activity that was on top when the shake came.
        assertEquals(ActivityLifeCycleMonitor.getTopActivity().getComponentName().getClassName(), feedback.getStringExtra("controller_name"));
    }

    @Test
    public void authVerifyPageOffersTheResendLinkWhenTheFirstSmsFails() throws Exception {
        // The usual dispatcher is kept and still consulted, so asked goes on recording paths; only
        // SMS sends get a 500.
        Dispatcher answering = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                MockResponse answer = answering.dispatch(request);
                return request.getPath().contains("shield/sms/send.json") ? new MockResponse().setResponseCode(500) : answer;
            }
        });
        FragmentActivity screen = open(AuthSettingActivity.class, routed("lianjiaatom://platform/authenticatorSetting"));
        // The start page is a fragment of the setting screen, and its commit button sends the
        // first SMS.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof AuthSettingStartFragment) {
                page.getView().findViewById(R.id.tv_commit).performClick();
            }
        }
        waitFor(() -> asked.toString().contains("shield/sms/send.json"));
        String resend = screen.getString(R.string.pl_authenticator_verify_resend);
        // After the failed send, the verify page shows the resend link.
        waitFor(() -> shown(screen).contains(resend));
        screen.findViewById(R.id.tv_send).performClick();
        // The resend must reach the server, which makes two matching paths in asked.
        waitFor(() -> asked.stream().filter(path -> path.contains("shield/sms/send.json")).count() == 2);
    }

    @Test
    public void galleryOpensOnPhotosWithANullGroupAndShowsThePhotosOfTheOthers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComGalleryActivity.class).putExtra("data_json",
                "{\"showBar\":true,\"photos\":[null,{\"title\":\"卧室\",\"list\":[\"b.jpg\",\"c.jpg\"]}]}");
        ComGalleryActivity screen = open(ComGalleryActivity.class, intent);
        shown(screen);
        assertEquals(2, ((SchoolImageBrowser) screen.findViewById(R.id.imageBrowser)).getList().size());
    }

    @Test
    public void rushiNavigationGivesAmapTheWholeNameAndItsOwnCoordinates() throws Exception {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // An installed package with this name is the map app the screen finds.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        // The location property holds latitude, then longitude. It is cleared in finally because
        // system properties outlive the test.
        System.setProperty("link.location", "39.92,116.41");
        try {
            RushiOrderWebView screen = open(RushiOrderWebView.class,
                    routed("lianjiaatom://platform/rushiOrderWebview?htmlurlstring=https%3A%2F%2Fexample.invalid%2Forder.html"));
            shadowOf(Looper.getMainLooper()).idle();
            ((RushiOrderWebFragment) screen.getSupportFragmentManager().findFragmentByTag("CommonWebViewFragment"))
                    .actionWithUrlInNativeForRouter("lianjiaatom://openNaviMap?destination=" + Uri.encode("万科城&3号楼")
                            + "&longitude=116.404&latitude=39.915");
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Uri map = next(screen).getData();
            // dname must keep the & after decoding.
            assertEquals("万科城&3号楼", map.getQueryParameter("dname"));
            // Amap takes GCJ-02: turned back into BD-09, its point is the page's.
            LatLng back = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(new LatLng(
                    Double.parseDouble(map.getQueryParameter("dlat")), Double.parseDouble(map.getQueryParameter("dlon")))).convert();
            assertEquals(39.915, back.latitude, 1e-4);
            assertEquals(116.404, back.longitude, 1e-4);
        } finally {
            System.clearProperty("link.location");
        }
    }

    /** A phone that already syncs an account's calendar: a page's reminder goes into the app's own calendar. */
    @Test
    public void pageReminderGoesIntoTheAppsOwnCalendarBesideASyncedOne() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name, account_name, account_type, calendar_displayName,"
                + " visible, calendar_color, calendar_access_level, sync_events, calendar_timezone, ownerAccount, canOrganizerRespond)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, dtstart, dtend, title, description, calendar_id, eventLocation, eventTimezone)");
        // One calendar belonging to a synced account, whose type is not local.
        db.execSQL("INSERT INTO calendars (account_name, account_type) VALUES ('agent@example.com', 'com.google')");
        // Registered under the calendar authority so the helper's resolver calls reach this
        // database; delete and update change nothing and return 0.
        ShadowContentResolver.registerProviderInternal("com.android.calendar", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                return db.query(uri.getLastPathSegment(), columns, where, args, null, null, order);
            }
            public Uri insert(Uri uri, ContentValues values) {
                return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
            }
            public String getType(Uri uri) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // One schedule item in the JSON form a page sends; the helper must file it in a local
        // calendar rather than the synced one.
        CalendarReminderHelper.addCalendarEvent(RuntimeEnvironment.getApplication(), "{\"list\":[{\"scheduleId\":\"S1\","
                + "\"title\":\"带看\",\"scheduleStartTime\":1767261600000,\"scheduleEndTime\":1767265200000}]}", null);
        // The join finds the calendar that the new event went into, and that calendar's account
        // type must be local.
        assertEquals("local", DatabaseUtils.stringForQuery(db,
                "SELECT account_type FROM calendars JOIN events ON calendars._id = events.calendar_id", null));
    }
}
