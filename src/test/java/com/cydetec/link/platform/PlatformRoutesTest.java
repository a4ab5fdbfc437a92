/*
 * Drives the platform's route keys through the Router under Robolectric and checks that each
 * screen or route method does what a user expects. Each test first registers canned backend bodies
 * in answers by request path, then opens a screen from a routed Intent. It then simulates touches,
 * either with ProgramStart.tap or with MotionEvents dispatched through the view tree. Requests the
 * code makes are checked through asked, or read from the MockWebServer with takeRequest. Work
 * posted to the main thread only runs when the main looper is idled, so most steps idle it or poll
 * with waitFor before asserting.
 */
package com.cydetec.link.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.app.ProgramStart;
import com.cydetec.link.login.activity.ForgetPasswordActivity;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.link.platform.main.MainActivity;
import com.cydetec.link.platform.main.NewTreasureBoxActivity;
import com.cydetec.link.platform.qrcode.CaptureActivity;
import com.cydetec.link.platform.message.SimpleMessageActivity;
import com.cydetec.link.platform.message.UserMarkDetailActivity;
import com.cydetec.link.platform.puzzle.PuzzleEntryActivity;
import com.cydetec.link.platform.puzzle.PuzzleGalleryActivity;
import com.cydetec.link.platform.puzzle.PuzzlePosterSelectActivity;
import com.cydetec.link.platform.puzzle.PuzzleShareActivity;
import com.cydetec.link.platform.puzzle.PuzzleTemplateActivity;
import com.cydetec.link.platform.self.AboutAllianceActivity;
import com.cydetec.link.platform.self.ModifyAvatorAcitiviy;
import com.cydetec.link.platform.self.SelectRoleActivity;
import com.cydetec.link.platform.self.TextSizeSettingActivity;
import com.cydetec.link.platform.self.UserAvatorActivity;
import com.cydetec.link.platform.self.UserProfileActivity;
import com.cydetec.link.platform.utils.SelectPictureHandlerActivity;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.router2.Router;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The platform part's screens and route methods, reached through the Router as the Application
 * registers the platform route tables, with the backend's answers from a MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformRoutesTest extends PlatformTestBase {
    /** Every screen key of the platform tables opens its screen (activities) or gives its page (fragments). */
    @Test
    public void everyPlatformRouteOpensItsScreen() {
        // Activity route keys, across several URL schemes; each one is routed with the shared
        // "url" extra, and the component of the resulting Intent is built as an activity.
        String[] activities = {"lianjiaatom://platform/aboutLink", "lianjiaatom://platform/authenticatorSetting",
                "lianjiaatom://platform/authenticator", "lianjiaatom://platform/commonWeb",
                "linkalliance://platform/marketingContent", "lianjiaatom://platform/ershou/platform/attachmentDetail",
                "lianjiaatom://platform/contract/contractDetail", "lianjiaatom://platform/contract/list",
                "lianjiaatom://platform/contract/receipt/refund/entry", "lianjiaatom://platform/debug",
                "lianjiaatom://platform/errorCorrection", "lianjiaatom://platform/filePreview",
                "lianjiaatom://flutter/qrCode", "lianjiaatom://platform/loadCloudPlugin", "lianjiaatom://platform/remark",
                "lianjiaatom://platform/minicodeedit", "lianjiaatom://platform/allChannels",
                "lianjiaatom://platform/openCityExam", "lianjiaatom://platform/puzzle", "lianjiaatom://platform/puzzleGallery",
                "lianjiaatom://platform/puzzlePlaying", "lianjiaatom://platform/puzzleShare",
                "lianjiaatom://platform/puzzleTemplate", "lianjiaatom://platform/questionAnswer",
                "lianjiaatom://platform/contract/refund_request", "lianjiaatom://platform/rushiMain",
                "lianjiaatom://platform/rushiOrderWebview", "lianjiaatom://platform/sale/report/input",
                "lianjiaatom://selectRole", "lianjiaatom://platform/setting", "lianjiaatom://platform/simpleMessage",
                "lianjiaatom://platform/textSizeSetting", "lianjiaatom://platform/userMark",
                "lianjiaatom://platform/userProfileDetail/native", "lianjiaatom://platform/qrCode",
                "lianjialink://main/main", "lianjialink://platform/houseShareWeb"};
        // Registered before the loop, so any listed screen that requests these paths while it
        // starts gets a well-formed body.
        answers.put("shield/secret/verify.json", "{\"status\":true}");
        answers.put("contract/config.json", "{\"voList\":[]}");
        // Failures are collected rather than thrown, so a single run reports every broken route;
        // the final assertion prints them all.
        List<String> failed = new ArrayList<>();
        for (String url : activities) {
            try {
                Intent intent = routed(url, "url", PAGE);
                // asSubclass throws ClassCastException when a route names a class that is not an
                // Activity, and that lands in the catch like any other failure; setup() takes the
                // screen through create, start and resume.
                Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                // Idling runs the tasks the screen posted while starting, so a crash in posted
                // work is raised inside this try and charged to this URL.
                shadowOf(Looper.getMainLooper()).idle();
                assertNotNull(screen.getWindow().getDecorView());
            } catch (Throwable e) {
                // Throwable also catches errors such as a missing class or a failed assertion.
                // where(e) adds the place of the failure to the message.
                failed.add(url + ": " + e + " @" + where(e));
            }
        }
        String[] fragments = {"lianjiaatom://platform/fragment/chat/btn", "lianjiaatom://platform/fragment/common/webView",
                "lianjiaatom://platform/fragment/home/webView", "lianjiaatom://platform/fragment/message/list",
                "lianjiaatom://platform/fragment/home", "lianjiaatom://platform/fragment/self"};
        for (String url : fragments) {
            try {
                // A fresh host for each fragment, so one page's broken state cannot affect the
                // next.
                FragmentActivity host = caller();
                // getFragment returns Object; the cast on the next line turns a non-Fragment
                // result into a recorded ClassCastException.
                Object page = Router.create(url).with("url", PAGE).getFragment(host);
                // commitNow attaches the fragment synchronously into the activity's content frame,
                // so its view creation runs inside this try.
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) page).commitNow();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                failed.add(url + ": " + e + " @" + where(e));
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }

    /** The puzzle entry's real-house button opens the poster page; a drag turns to the second poster and the finger-high Confirm opens its template. */
    @Test
    public void puzzlePosterPageConfirmsThePosterTurnedToByTouch() throws Exception {
        // The puzzle entry is opened through its route; the poster screen is then opened from
        // whatever Intent the button started, so its extras are the real ones.
        PuzzleEntryActivity entry = open(PuzzleEntryActivity.class, routed("lianjiaatom://platform/puzzle"));
        ProgramStart.tap(entry.findViewById(R.id.button));
        Intent intent = shadowOf(entry).getNextStartedActivity();
        PuzzlePosterSelectActivity screen = open(PuzzlePosterSelectActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // A finger drags the pager from its right towards its left.
        View pager = screen.findViewById(R.id.poster_view_pager);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The drag starts at 80% of the pager's width and travels 60% of it. For a pager 1000 px
        // wide at window x 0, it runs from 800 down to 200, at half the pager's height.
        float x = at[0] + pager.getWidth() * 0.8f, y = at[1] + pager.getHeight() / 2f, by = pager.getWidth() * 0.6f;
        // All event times are offsets from one base time, so the gesture has a consistent
        // velocity.
        long now = android.os.SystemClock.uptimeMillis();
        View root = pager.getRootView();
        // Dispatching at the root lets normal hit-testing route the events to the pager by their
        // coordinates, as a real finger would.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves 20 ms apart, each advancing by a tenth of the distance (60 px in the
            // example), then the lift at 220 ms.
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20 * step, android.view.MotionEvent.ACTION_MOVE, x - by * step / 10, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 220, android.view.MotionEvent.ACTION_UP, x - by, y, 0));
        // One second of looper time lets the pager settle on the page it was flung to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The index label's text joined to the total label's text must read "2/4": the second of
        // four posters.
        assertEquals("2/4", ((TextView) screen.findViewById(R.id.poster_index)).getText() + "" + ((TextView) screen.findViewById(R.id.poster_total)).getText());

        // Storage granted, the second poster saved earlier: Confirm opens its template.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Index 1 of the image_url list is the second poster, the one the drag turned to.
        String url = intent.getStringArrayListExtra("image_url").get(1);
        File file = ImageUtil.getImageSavePath(screen, url);
        // mkdirs comes first because createNewFile throws when the parent folder does not exist;
        // the empty file makes the poster count as saved before.
        file.getParentFile().mkdirs();
        file.createNewFile();
        View confirm = screen.findViewById(R.id.poster_confirm_btn);
        // 48 dp is the minimum finger height; density converts it to pixels, so at density 2.0 the
        // button needs at least 96 px. The message shows the measured height.
        assertTrue(confirm.getHeight() + " px", onScreen(confirm) && confirm.getHeight() >= 48 * screen.getResources().getDisplayMetrics().density);
        ProgramStart.tap(confirm);
        Intent template = shadowOf(screen).getNextStartedActivity();
        assertNotNull(template);
        assertEquals(PuzzleTemplateActivity.class.getName(), template.getComponent().getClassName());
        // The template receives the saved file's absolute path in its data extra.
        assertEquals(file.getAbsolutePath(), template.getStringExtra("data"));
    }

    /** 全部应用 sets no retry: when its first request fails it says the load failed, with no 'Touch to try again'. */
    @Test
    public void allChannelsWhoseFirstRequestFailsSaysSoWithoutATouchToRetry() throws Exception {
        NewTreasureBoxActivity box = open(NewTreasureBoxActivity.class, routed("lianjiaatom://platform/allChannels"));
        View root = box.getWindow().getDecorView();
        // No body is registered in this test for the list request, so the first load fails.
        ArrayList<View> failed = new ArrayList<>();
        // waitFor polls until a shown view's text contains "Load failed".
        waitFor(() -> {
            root.findViewsWithText(failed, "Load failed", View.FIND_VIEWS_WITH_TEXT);
            return !failed.isEmpty() && failed.get(0).isShown();
        });
        ArrayList<View> retry = new ArrayList<>();
        // findViewsWithText matches text that contains the phrase, ignoring case, so any retry
        // prompt anywhere in the window is counted.
        root.findViewsWithText(retry, "Touch to try again", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, retry.size());
    }

    @Test
    public void simpleMessageRouteListsTheMessagesOfItsType() throws Exception {
        // Two messages in one page: more is false and total is 2, so the list holds exactly these
        // rows.
        answers.put("message/system/list.json", "{\"voList\":[{\"key\":\"订单\",\"info\":\"订单已发货\",\"time\":0},"
                + "{\"key\":\"词典\",\"info\":\"新楼盘已收录\",\"time\":0}],\"more\":false,\"total\":2}");
        Activity screen = open(SimpleMessageActivity.class, routed("lianjiaatom://platform/simpleMessage",
                "type", SimpleMessageActivity.TYPE_CYDETEC_SHOP));
        ListView list = firstList(screen.getWindow().getDecorView());
        // The list fills asynchronously; the wait lasts until both rows are in the adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // The type extra from the route has to reach the request as a type parameter.
        assertTrue(asked.toString(), asked.toString().contains("type=" + SimpleMessageActivity.TYPE_CYDETEC_SHOP));
        // getView(1, …) builds the second message's row, whose texts must include its info line.
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("新楼盘已收录"));
        // The screen title for this type comes from the cydetec_shop string.
        assertTrue(texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.cydetec_shop)));
    }

    @Test
    public void userMarkRouteShowsTheMarkedUserAndTheEmptyMarkList() throws Exception {
        // Empty self, others and tags lists: the screen must still show the header for a user with
        // no marks.
        answers.put("user/mark/detail.json", "{\"mobile\":\"13800000000\",\"name\":\"李四\",\"self\":[],\"others\":[],\"tags\":[]}");
        Activity screen = open(UserMarkDetailActivity.class, routed("lianjiaatom://platform/userMark", "id", "U9"));
        // mark_info formatted with the mobile and name from the answer; the window has to contain
        // exactly that formatted text.
        String info = screen.getString(R.string.mark_info, "13800000000", "李四");
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains(info));
        // The route's id extra is sent to the backend as ucId.
        assertTrue(asked.toString().contains("ucId=U9"));
    }

    @Test
    public void selectRoleRouteLeavesWhenTheRoleIsKeptAndOtherwiseOpensTheHomeOfTheNewRole() throws Exception {
        // A stored two-tab config gives the home a "我的" tab before any role change; the final
        // check looks for its absence.
        IndexConfigSPUtil.getInstance().saveIndexConfig(new Gson().fromJson("{\"tabs\":[{\"title\":\"首页\","
                + "\"actionUrl\":\"lianjiaatom://tab/index\"},{\"title\":\"我的\",\"actionUrl\":\"lianjiaatom://tab/my\"}]}", IndexConfigVo.class));
        assertTrue(shown(open(MainActivity.class, routed("lianjialink://main/main"))).contains("我的"));
        // currentRole is R2, so the second option starts out selected.
        answers.put("saas/role/list.json", "{\"voList\":[{\"optionKey\":\"R1\",\"optionValue\":\"经纪人\"},"
                + "{\"optionKey\":\"R2\",\"optionValue\":\"店长\"}],\"currentRole\":{\"optionKey\":\"R2\"}}");
        SelectRoleActivity screen = open(SelectRoleActivity.class, routed("lianjiaatom://selectRole"));
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("店长"));
        // Confirming with the current role still selected changes nothing and closes the screen.
        screen.findViewById(R.id.right).performClick();
        // Confirming without a change finishes the screen, and no new home is asserted for this
        // case.
        assertTrue(screen.isFinishing());

        // Another role: its configs are stored and the home shows its tabs and cards.
        answers.put("common/index/configv2.json", "{}");
        answers.put("index/config/search.json", "{\"tabs\":[{\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/index\"},"
                + "{\"title\":\"消息\",\"actionUrl\":\"lianjiaatom://tab/msg\"}]}");
        answers.put("index/resource/search.json", "{\"feedCards\":[{\"type\":18,\"name\":\"排行榜\",\"url\":\"card/rank.json\"}]}");
        answers.put("card/rank.json", "{\"list\":[{\"title\":\"本周成交王\",\"orderCode\":\"R1\"}]}");
        // A second screen instance gets the same role list, so R2 is selected again at the start.
        SelectRoleActivity other = open(SelectRoleActivity.class, routed("lianjiaatom://selectRole"));
        waitFor(() -> texts(other.getWindow().getDecorView()).contains("经纪人"));
        // A tap on the other role marks it, and only it.
        ListView roles = firstList(other.getWindow().getDecorView());
        // Child 0 is R1, the role that is not current.
        ProgramStart.tap(roles.getChildAt(0));
        // Only the tapped row shows its check mark; row 1, the previous role, loses it.
        assertTrue(onScreen(roles.getChildAt(0).findViewById(R.id.iv_selected)));
        assertFalse(roles.getChildAt(1).findViewById(R.id.iv_selected).isShown());
        other.findViewById(R.id.right).performClick();
        // The home may be started only after asynchronous requests finish, so the test polls for
        // the start.
        waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        Activity home = open(MainActivity.class, shadowOf(other).getNextStartedActivity());
        waitFor(() -> shown(home).contains("本周成交王"));
        // The new role's tab and card title appear, and the earlier "我的" tab is gone, so the
        // stored config was replaced and not merged.
        assertTrue(shown(home).containsAll(Arrays.asList("消息", "排行榜")));
        assertFalse(shown(home).contains("我的"));
    }

    @Test
    public void intentAndUserRouteMethodsOpenTheirScreens() {
        // call() returns the Intent without starting it, so its component and extras can be read
        // directly.
        Intent web = (Intent) Router.create("lianjiaatom://platform/method/getCommonWebViewIntent")
                .with("url", "https://example.invalid/page").with("title", "公告").call();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.invalid/page", web.getStringExtra("url"));
        assertEquals("公告", web.getStringExtra("title"));

        FragmentActivity caller = caller();
        // Given a context, this route starts the profile itself; the caller's shadow records the
        // start.
        Router.create("lianjiaatom://platform/userProfileDetail").with("context", caller).with("id", "U7").call();
        Intent profile = shadowOf(caller).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("U7", profile.getStringExtra("id"));

        // ACTION_DIAL only fills in the dialer, with no call permission needed, and the number
        // becomes a tel: URI.
        Router.create("lianjiaatom://tel/tel").with("context", caller).with("phone", "10086").call();
        Intent dial = shadowOf(caller).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // The close route finishes the activity passed as context.
        Router.create("lianjiaatom://web_path_compaign/web_path_close").with("context", caller).call();
        assertTrue(caller.isFinishing());
    }

    @Test
    public void toolRouteMethodsCopyToastAndRequest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Copying with the application context; the text is then read back from the system
        // clipboard.
        Router.create("lianjiaatom://universalTool/copyString").with("context", app).with("content", "邀请码 42").call();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // This toast route takes no context.
        Router.create("lianjiaatom://toast").with("message", "已保存").call();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // No WeChat here: the mini program does not start and the user is told so.
        assertEquals(Boolean.FALSE, Router.create("lianjiaatom://platform/launchMiniProgram").with("userName", "gh_1").call());
        assertEquals(app.getString(R.string.pl_wechat_not_installed), ShadowToast.getTextOfLatestToast());

        // A fire-and-forget request goes to the backend of the setting.
        Router.create("lianjiaatom://request").with("url", server.url("/track/ping?x=1").toString()).call();
        waitFor(() -> asked.toString().contains("/track/ping?x=1"));
        assertFalse(asked.isEmpty());
    }

    /** The function box's edit row is on screen above the lists; a touch on its middle, over the fixed icons, starts editing my functions, with its tips. */
    @Test
    public void allChannelsEditRowStartsTheEditingOfMyFunctions() throws Exception {
        // Three lists: the pinned five, the user's own and the full catalogue grouped by title;
        // "拼图" appears in both the custom list and a group.
        answers.put("resource/manage/search.json", "{\"topFiveResources\":[{\"title\":\"房源\",\"code\":\"house\"}],"
                + "\"customResources\":[{\"title\":\"拼图\",\"code\":\"puzzle\"}],"
                + "\"totalResources\":[{\"title\":\"常用工具\",\"voList\":[{\"title\":\"拼图\",\"code\":\"puzzle\"}]}]}");
        NewTreasureBoxActivity box = open(NewTreasureBoxActivity.class, routed("lianjiaatom://platform/allChannels"));
        // The group title shows once the catalogue has loaded.
        waitFor(() -> shown(box).contains("常用工具"));
        View edit = box.findViewById(R.id.rl_edit);
        assertTrue(onScreen(edit));
        // The drag tip stays hidden until editing starts.
        assertFalse(box.findViewById(R.id.tv_drag_tip).isShown());

        ProgramStart.tap(edit);
        // Entering edit mode is posted, so the test waits for the tip, and then the
        // default-function tip must also show.
        waitFor(() -> box.findViewById(R.id.tv_drag_tip).isShown());
        assertTrue(box.findViewById(R.id.tv_default_function_tip).isShown());
    }

    /** The scan route's title bar is at the top, above the code's frame; its album button opens the gallery. */
    @Test
    public void qrCodeRouteHasItsTitleBarOnTopAndItsAlbumButtonOpensTheGallery() {
        CaptureActivity scan = open(CaptureActivity.class, routed("lianjiaatom://platform/qrCode"));
        shadowOf(Looper.getMainLooper()).idle();
        int[] bar = new int[2];
        int[] frame = new int[2];
        View titleBar = scan.findViewById(R.id.title_bar);
        titleBar.getLocationInWindow(bar);
        scan.findViewById(R.id.capture_crop_layout).getLocationInWindow(frame);
        // In window coordinates, the bottom edge of the title bar must be at or above the top of
        // the crop frame.
        assertTrue(bar[1] + titleBar.getHeight() <= frame[1]);
        View album = titleBar.findViewById(R.id.right);
        assertTrue(onScreen(album));

        // The album button is the title bar's right view; clicking it starts the gallery.
        album.performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    /** The profile's avatar opens the avatar page, whose avatar spans the page; a tap on the page closes it. */
    @Test
    public void profileAvatarOpensTheAvatarPageThatATapCloses() throws Exception {
        // self is false: the profile of another user.
        answers.put("user/detail.json", "{\"id\":\"U8\",\"name\":\"赵六\",\"type\":1,\"sex\":\"M\",\"self\":false}");
        Activity profile = open(UserProfileActivity.class, routed("lianjiaatom://platform/userProfileDetail/native", "id", "U8"));
        waitFor(() -> shown(profile).contains("赵六"));
        profile.findViewById(R.id.iv_avatar).performClick();
        Activity page = open(UserAvatorActivity.class, shadowOf(profile).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // The avatar image is as wide as the page's window.
        assertEquals(page.getWindow().getDecorView().getWidth(), page.findViewById(R.id.hero_layout_square_iv).getWidth());

        ProgramStart.tap(page.findViewById(R.id.rl_content));
        // A second of looper time covers any delayed finish after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
    }

    /** The owner's avatar page: a photo picked in the gallery opens the crop screen, whose circle mask covers the photo, whose photo follows a drag and whose confirm uploads the circle's square. */
    @Test
    public void ownAvatarPhotoPickedInTheGalleryOpensTheCropScreenWithItsMaskAndFollowsADrag() throws Exception {
        // self and isModifyAvatar are both true, so the avatar page offers the change-photo
        // action.
        answers.put("user/detail.json", "{\"id\":\"U9\",\"name\":\"钱七\",\"type\":1,\"self\":true,\"isModifyAvatar\":true}");
        Activity profile = open(UserProfileActivity.class, routed("lianjiaatom://platform/userProfileDetail/native", "id", "U9"));
        waitFor(() -> shown(profile).contains("钱七"));
        profile.findViewById(R.id.iv_avatar).performClick();
        Activity page = open(UserAvatorActivity.class, shadowOf(profile).getNextStartedActivity());
        // Storage access is granted before the tap that leads to the gallery.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProgramStart.tap(page.findViewById(R.id.tv_change_portrait));
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());

        File photo = new File(page.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 400×300 picture whose pixel i is in column i % 400. Columns 0–79 are red and the
            // rest blue, so i = 401 is red (column 1) and i = 480 is blue (column 80).
            int[] pixels = new int[400 * 300];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = i % 400 < 80 ? Color.RED : Color.BLUE;
            }
            // PNG at quality 100 is lossless, so the stripe colours come back exactly.
            Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem picked = new ImageItem();
        picked.setImagePath(photo.getAbsolutePath());
        // Delivers the gallery result: one picked ImageItem in an ArrayList under data, which the
        // page hands on to the crop screen.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(Arrays.asList(picked))));
        Activity crop = open(ModifyAvatorAcitiviy.class, shadowOf(page).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        ImageView mask = crop.findViewById(R.id.mask);
        // The mask is a bitmap drawn over the photo.
        assertTrue(mask.getDrawable() instanceof BitmapDrawable);

        // A drag of 20 px to the right moves the picture with the finger.
        ImageView picture = crop.findViewById(R.id.image);
        // The image matrix's nine values; MTRANS_X is its horizontal translation.
        float[] before = new float[9];
        picture.getImageMatrix().getValues(before);
        long now = SystemClock.uptimeMillis();
        // The finger goes down at (160, 200), moves 20 px right and lifts there.
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 200, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 180, 200, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 180, 200, 0));
        float[] after = new float[9];
        picture.getImageMatrix().getValues(after);
        // The horizontal translation grows by exactly the 20 px the finger moved, within 0.01.
        assertEquals(before[Matrix.MTRANS_X] + 20, after[Matrix.MTRANS_X], 0.01f);

        // Confirm uploads the circle's square of the photo, its corner where the drag left it: in the red stripe.
        ProgramStart.tap(crop.findViewById(R.id.title_bar).findViewById(R.id.right));
        RecordedRequest upload;
        // takeRequest gives null after 5 s without a request; other requests are skipped until the
        // avatar upload arrives.
        do {
            upload = server.takeRequest(5, TimeUnit.SECONDS);
        } while (upload != null && !upload.getPath().contains("user/avatar/modify.json"));
        byte[] body = upload.getBody().readByteArray();
        // The body wraps the image in other bytes, so the scan looks for the JPEG start marker
        // 0xFF 0xD8 and decodes from there to the end.
        int jpeg = 0;
        while (body[jpeg] != (byte) 0xFF || body[jpeg + 1] != (byte) 0xD8) {
            jpeg++;
        }
        Bitmap avatar = BitmapFactory.decodeByteArray(body, jpeg, body.length - jpeg);
        // The uploaded crop is square.
        assertEquals(avatar.getWidth(), avatar.getHeight());
        // The pixel near the crop's top-left corner must be strongly red; the message prints its
        // ARGB value in hex.
        assertTrue(Integer.toHexString(avatar.getPixel(2, 2)), Color.red(avatar.getPixel(2, 2)) > 200);
    }

    /** The crop screen: a finger that lifts during a pinch and touches again still pinches with the other finger. */
    @Test
    public void avatarCropZoomsWhenAFingerLiftsAndTouchesAgainDuringAPinch() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An empty 1200×900 bitmap: only its size matters to the zoom.
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen is opened directly with an image_path extra, without the gallery.
        Activity crop = open(ModifyAvatorAcitiviy.class, new Intent(RuntimeEnvironment.getApplication(),
                ModifyAvatorAcitiviy.class).putExtra("image_path", photo.getAbsolutePath()));
        shadowOf(Looper.getMainLooper()).idle();
        ImageView picture = crop.findViewById(R.id.image);
        // mapRadius(1) is the matrix's uniform scale factor: a unit radius at scale 1.5 maps to
        // 1.5.
        float before = picture.getImageMatrix().mapRadius(1);
        // Two fingers down, the first lifts and touches again (index 0 once more), then they spread apart.
        pinch(crop, MotionEvent.ACTION_DOWN, 100);
        // Pointer 1 goes down; its index is packed above ACTION_POINTER_INDEX_SHIFT.
        pinch(crop, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        // With no index bits, the pointer-up and the pointer-down that follows both refer to index
        // 0.
        pinch(crop, MotionEvent.ACTION_POINTER_UP, 100, 200);
        pinch(crop, MotionEvent.ACTION_POINTER_DOWN, 100, 200);
        // The fingers spread from 100 apart to 200 apart, which doubles their distance.
        pinch(crop, MotionEvent.ACTION_MOVE, 50, 250);
        // The scale must rise by more than 10%; the message shows before and after.
        assertTrue(before + " -> " + picture.getImageMatrix().mapRadius(1), picture.getImageMatrix().mapRadius(1) > before * 1.1f);
    }

    /** Sends the screen a touch event whose pointers 0, 1, ... are at these x, all at y 300. */
    private static void pinch(Activity screen, int action, float... xs) {
        // Pointer ids equal their index, so the id of each x stays the same across calls.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 300;
        }
        long now = SystemClock.uptimeMillis();
        // One event carries every pointer; the trailing arguments are meta state, button state, x
        // and y precision of 1, device, edge flags, source and flags, all zero.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The gallery's thumbnails fill their cells; confirm takes a touch once one is chosen, and returns it with the QR picture. */
    @Test
    public void puzzleGalleryConfirmsThePhotoChosenByTouch() throws Exception {
        // The QR body for the mini-program path; its wxBase64Pic must come back in the result.
        answers.put("condense/miniprogram/createqrcodeurlsync", "{\"wxBase64Pic\":\"QR64\"}");
        // Two photos, the first arriving flagged as selected; house_id and delType travel with the
        // route.
        PuzzleGalleryActivity screen = open(PuzzleGalleryActivity.class, routed("lianjiaatom://platform/puzzleGallery",
                "data", "[{\"imagePath\":\"/sdcard/a.jpg\",\"selected\":true},{\"imagePath\":\"/sdcard/b.jpg\"}]", "house_id", "H1", "delType", "2"));
        // The QR answer is taken (its result posted) before the user confirms.
        waitFor(() -> asked.toString().contains("dig/upload"));
        View confirm = screen.findViewById(R.id.puzzle_gallery_confirm_tv);
        // Confirm before any photo is touched leaves the screen open, even with the first item
        // flagged as selected.
        ProgramStart.tap(confirm);
        assertFalse(screen.isFinishing());
        // Cell 1 holds the second photo, b.jpg.
        View cell = ((RecyclerView) screen.findViewById(R.id.puzzle_gallery_recyclerview)).getChildAt(1);
        View pic = cell.findViewById(R.id.iv_pic);
        // The sizes are compared as "W×H" strings, so a failure shows both.
        assertEquals(cell.getWidth() + "x" + cell.getHeight(), pic.getWidth() + "x" + pic.getHeight());
        ProgramStart.tap(pic);
        // The counter shows one chosen photo after the tap.
        assertEquals("1", ((TextView) screen.findViewById(R.id.puzzle_gallery_count_tv)).getText().toString());
        ProgramStart.tap(confirm);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("QR64", result.getStringExtra("wx_base64_pic"));
        // The result carries only the touched photo, b.jpg, not the one flagged in the input.
        assertEquals("/sdcard/b.jpg", ((List<ImageItem>) result.getSerializableExtra("data")).get(0).getImagePath());
    }

    /** The puzzle share page's add-another opens the photo picker; its rows are finger-high and a touch on Select from album opens the album. */
    @Test
    public void puzzleSharePhotoPickerRowsAreFingerHighAndSelectFromAlbumOpensTheAlbum() {
        Activity share = open(PuzzleShareActivity.class, routed("lianjiaatom://platform/puzzleShare", "data", "/sdcard/p.jpg"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The add-another button opens a dialog, read back with ShadowDialog.
        ProgramStart.tap(share.findViewById(R.id.btn_add_continue));
        ListView rows = firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        float density = share.getResources().getDisplayMetrics().density;
        // Each visible row must be at least 48 dp high.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(rows.getChildAt(i).getHeight() + " px", rows.getChildAt(i).getHeight() >= 48 * density);
        }
        // Row 1 is Select from album; it starts the picture-handler screen.
        ProgramStart.tap(rows.getChildAt(1));
        assertEquals(SelectPictureHandlerActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    /** Login's forgot-password screen: its back closes it. */
    @Test
    public void forgetPasswordBackClosesTheScreen() {
        // Login is built directly, without the router.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ProgramStart.tap(login.findViewById(R.id.tv_forget_password));
        Activity forget = open(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        ProgramStart.tap(forget.findViewById(R.id.icon_back));
        assertTrue(forget.isFinishing());
    }

    /** Forgot password, logged out: "Dunno account info" shows the help page, not the login screen. */
    @Test
    public void forgetPasswordDunnoAccountInfoShowsTheHelpPageWithoutALogin() {
        // Logged out: no stored UI config (the store reads this program's preferences afresh).
        UIConfigSPUtil.getInstance().clear();
        // The shared-preferences file named uiconfig is also cleared; commit() writes
        // synchronously, so the login check that follows sees it empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("uiconfig", Context.MODE_PRIVATE).edit().clear().commit();
        // A precondition: the rest of the test assumes a logged-out user.
        assertFalse(CommonMethodRouterUtil.isLogin());
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ProgramStart.tap(forget.findViewById(R.id.tv_dunno_account_info));
        Activity help = open(CommonWebViewActivity.class, shadowOf(forget).getNextStartedActivity());
        // 300 ms of looper time lets any delayed redirect or finish happen before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(help.isFinishing());
        // No further screen, such as login, was started over the help page.
        assertNull(shadowOf(help).getNextStartedActivity());
        WebView page = help.findViewById(R.id.lib_cwb_webview);
        // The host's WebView takes no frame of its own: the page's area is its parent.
        assertTrue(page.isShown() && onScreen((View) page.getParent()));
        // The exact help address has to be loaded.
        assertEquals("http://help.example/public/help/login-help.html", shadowOf(page).getLastLoadedUrl());
    }

    /** About → Function induction: the web page's title and its 分享 read on the title bar's colour. */
    @Test
    public void functionInductionPageTitleAndShareReadOnTheTitleBar() {
        Activity about = open(AboutAllianceActivity.class, routed("lianjiaatom://platform/aboutLink"));
        ProgramStart.tap(about.findViewById(R.id.btn_function_induction));
        Activity web = open(CommonWebViewActivity.class, shadowOf(about).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // The title bar's background is assumed to be a plain colour; another drawable type fails
        // with a ClassCastException.
        int bar = ((ColorDrawable) web.findViewById(R.id.title_bar).getBackground()).getColor();
        TextView title = web.findViewById(R.id.tv_title);
        // The share label is the first child of the right-hand container.
        TextView share = (TextView) ((ViewGroup) web.findViewById(R.id.right_container)).getChildAt(0);
        assertEquals(about.getString(R.string.function_introduce) + "/分享", title.getText() + "/" + share.getText());
        // 4.5:1 is the WCAG AA contrast minimum for normal text, checked for both labels.
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), bar) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(share.getCurrentTextColor(), bar) >= 4.5);
    }

    /** Forgot password: the account number leads to step 2, whose finger-high Get code button asks for the SMS code; step 3 hides the new password, shows its whole hint and a finger-high Complete. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths for the hint check
    public void forgetPasswordStepTwoGetCodeSendsTheCodeRequestAndStepThreeHidesThePassword() throws Exception {
        // Canned bodies for the three forgot-password steps; the ticket id PT-1 from initialize
        // has to reappear in the code request.
        answers.put("passport/password/mobile.json", "{\"mobile\":\"138****0001\"}");
        answers.put("passport/password/initialize.json", "{\"success\":true,\"passwordTicketId\":\"PT-1\",\"publicKey\":{\"key\":\"K\",\"version\":\"v1\"}}");
        answers.put("passport/password/resetpwd.json", "{\"success\":true}");
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((TextView) forget.findViewById(R.id.et_system_number)).setText("20001234");
        // Step 1 sends the account number; step 2's views appear after the answer arrives.
        ProgramStart.tap(forget.findViewById(R.id.tv_next_step_1));
        TextView getCode = forget.findViewById(R.id.tv_get_sms_verify_code);
        waitFor(() -> onScreen(getCode));
        float density = forget.getResources().getDisplayMetrics().density;
        assertTrue(getCode.getText().length() > 0 && getCode.getHeight() >= 48 * density);

        ProgramStart.tap(getCode);
        RecordedRequest request;
        // Requests are read until the captcha request arrives; the ones made earlier in the flow
        // are skipped.
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().contains("passport/login/captcha.json"));
        assertNotNull(request);
        // The ticket returned by initialize is sent as loginTicketId in the form body.
        assertTrue(request.getBody().readUtf8().contains("loginTicketId=PT-1"));

        // Step 3's new password fields hide what is typed, as the update-password screen's do.
        ((TextView) forget.findViewById(R.id.et_ems_confirm_number)).setText("123456");
        ((TextView) forget.findViewById(R.id.et_id_card_number)).setText("110101199001011234");
        // The SMS code and ID number are filled in before moving to step 3.
        ProgramStart.tap(forget.findViewById(R.id.tv_next_step_2));
        TextView password = forget.findViewById(R.id.et_input_new_password);
        waitFor(() -> onScreen(password));
        TextView confirm = forget.findViewById(R.id.et_confirm_new_password);
        // The input type must be exactly text plus password variation, with no other flags.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(password.getInputType(), confirm.getInputType());
        assertTrue(forget.findViewById(R.id.tv_complete).getHeight() >= 48 * density);
        // ... and show their whole hints, in a typeface that is not monospace.
        for (TextView field : new TextView[] {password, confirm}) {
            // Typeface is compared by reference to MONOSPACE. The hint's measured width must fit
            // in the field's width minus its total paddings, which include any compound drawables.
            assertTrue(field.getTypeface() != Typeface.MONOSPACE && field.getPaint().measureText(field.getHint().toString())
                    <= field.getWidth() - field.getTotalPaddingLeft() - field.getTotalPaddingRight());
        }
    }

    /** The text size slider spans the screen; moving it shows the samples at the chosen size. */
    @Test
    public void textSizeSliderShowsTheSamplesAtTheChosenSize() {
        Activity screen = open(TextSizeSettingActivity.class, routed("lianjiaatom://platform/textSizeSetting"));
        shadowOf(Looper.getMainLooper()).idle();
        View slider = screen.findViewById(R.id.text_size_setting);
        TextView sample = screen.findViewById(R.id.tv_text1);
        // The slider is as wide as the window's root view.
        assertEquals(slider.getRootView().getWidth(), slider.getWidth());
        float size = sample.getTextSize();
        ProgramStart.tap(slider);
        // The sample must be laid out and larger than before the tap on the slider.
        assertTrue(sample.getWidth() > 0 && sample.getTextSize() > size);
    }

    /** Shown, with a size, and inside the window: a user can press it. */
    private static boolean onScreen(View view) {
        // Window coordinates are used, so the checks below compare against the root view's size.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // The view must overlap the window at least in part. With a window 1080 wide, a view at x
        // 1100 fails; so does one at x −50 that is 40 wide, since −50 + 40 ≤ 0.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] < window.getWidth() && at[1] < window.getHeight()
                && at[0] + view.getWidth() > 0 && at[1] + view.getHeight() > 0;
    }

    /** 全部应用: a group that comes without an item list shows its title, and the other groups their functions. */
    @Test
    public void allChannelsShowsAGroupThatHasNoItemList() throws Exception {
        // The first group has a title but no voList; the second has one item.
        answers.put("resource/manage/search.json", "{\"topFiveResources\":[],\"customResources\":[],"
                + "\"totalResources\":[{\"title\":\"即将上线\"},{\"title\":\"常用工具\",\"voList\":[{\"title\":\"拼图\",\"code\":\"puzzle\"}]}]}");
        NewTreasureBoxActivity box = open(NewTreasureBoxActivity.class, routed("lianjiaatom://platform/allChannels"));
        waitFor(() -> shown(box).contains("拼图"));
        assertTrue(shown(box).containsAll(Arrays.asList("即将上线", "常用工具")));
    }

    /** 首页's content card whose tab list holds a null entry shows the other tab and its articles. */
    @Test
    public void homeContentCardWithANullTabShowsTheOtherTab() throws Exception {
        // Only a home tab is stored, and the home config holds a single content card that points
        // at card/content.json.
        IndexConfigSPUtil.getInstance().saveIndexConfig(new Gson().fromJson("{\"tabs\":[{\"title\":\"首页\","
                + "\"actionUrl\":\"lianjiaatom://tab/index\"}]}", IndexConfigVo.class));
        MainPageConfigSPUtil.getInstance().saveMainPageConfig(new Gson().fromJson("{\"feedCards\":[{\"type\":15,"
                + "\"name\":\"内容精选\",\"url\":\"card/content.json\"}]}", MainpageConfigVo.class));
        // tagList holds one real tab and then a null entry; the article has an empty pic list.
        answers.put("card/content.json", "{\"title\":\"内容精选\",\"tagList\":[{\"title\":\"楼市\","
                + "\"list\":[{\"title\":\"好文一篇\",\"type\":3,\"pic\":[]}]},null]}");
        Activity home = open(MainActivity.class, routed("lianjialink://main/main"));
        // The home must still show the article and its tab despite the null.
        waitFor(() -> shown(home).contains("好文一篇"));
        assertTrue(shown(home).contains("楼市"));
    }
}
