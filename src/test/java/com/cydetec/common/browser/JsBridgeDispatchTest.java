package com.cydetec.common.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.bridge.CommonHybridBridge;
import com.cydetec.common.browser.bridge.BKBridgeV3;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.browser.model.NavItemBean;
import com.cydetec.httpservice.HttpService;
import com.cydetec.imageselector.activity.MediaActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The web container's JavaScript bridges: which pages get them, and that a page's call reaches the
 * host's handler or the container and is answered back to the page's callback function.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeDispatchTest {

    /**
     * A host page: records what the bridge hands to it and answers the user data request.
     */
    public static class PageFragment extends AuthorityWebViewFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        protected String initUrl() {
            return getArguments().getString("url");
        }

        @Override
        protected BaseJsBridgeCallBack initCommonJsCallback() {
            return new AuthorityJsBridgeCallBack() {
                @Override
                public String getStaticData() {
                    return "{\"ucid\":\"1000\"}";
                }

                @Override
                public void actionWithUrlInNative(String url) {
                    calls.add("action " + url);
                }

                @Override
                public void actionShareInNative(BaseShareEntity entity) {
                    calls.add("share " + entity.getTitle() + " " + entity.getWebUrl());
                }

                @Override
                public void closeWebInNative(String closeStr) {
                    calls.add("close " + closeStr);
                }

                @Override
                public void callAndBackInNative(String jsonStr, String callBackStr) {
                    calls.add("callAndBack " + jsonStr + " " + callBackStr);
                }

                @Override
                public void onUserInfoObtained(String methodStr, String callbackStr) {
                    String answer = new Gson().toJson(new ResultForH5(0, getStaticData(), methodStr));
                    mWebView.loadUrl("javascript:" + callbackStr + "(" + answer + ")");
                }
            };
        }
    }

    private PageFragment open(String url) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static ShadowWebView web(PageFragment fragment) {
        return shadowOf(fragment.getWebView());
    }

    /** Waits for the answer that the bridge hands back to the page from another thread. */
    private static String awaitJavascript(ShadowWebView web) throws InterruptedException {
        String js = null;
        for (int i = 0; i < 100 && js == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            js = web.getLastEvaluatedJavascript();
        }
        return js;
    }

    @Test
    public void pageOfTheServerGetsTheBridgesAndItsCallsReachTheHost() {
        String url = HttpService.localize("https://m.estate.example/h5/index.html?city=110000");
        PageFragment fragment = open(url);
        ShadowWebView web = web(fragment);
        assertTrue(fragment.getWebView() instanceof ScrollWebView);
        assertEquals(url, web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("BKNativeLog"));
        assertNotNull(web.getJavascriptInterface("BKBridgeV3"));
        assertTrue(web.getJavascriptInterface("HybridBridgeLJ_EXTENSION") instanceof CommonHybridBridge);
        // the host's static data is the page's cookie too
        assertTrue(CookieManager.getInstance().getCookie(url).contains("staticData=%7B%22ucid%22%3A%221000%22%7D"));

        HybridBridge bridge = (HybridBridge) web.getJavascriptInterface("HybridBridgeLJ");
        assertEquals("{\"ucid\":\"1000\"}", bridge.getStaticData());
        bridge.actionWithUrlInNative("lianjiaatom://customer/detail?id=1");
        bridge.actionShareInNative("{\"articleTitle\":\"好房\",\"requestUrl\":\"https://m.estate.example/h/1\"}");
        bridge.callAndBackInNative("{\"a\":1}", "onBack");
        bridge.closeWebInNative("done");
        assertEquals("[action lianjiaatom://customer/detail?id=1, share 好房 https://m.estate.example/h/1, "
                + "callAndBack {\"a\":1} onBack, close done]", fragment.calls.toString());

        // a white-listed page gets the user's data through the host
        bridge.getUserInfo("userInfo", "onUser");
        assertEquals("javascript:onUser({\"errorCode\":0,\"data\":\"{\\\"ucid\\\":\\\"1000\\\"}\",\"method\":\"userInfo\"})",
                web.getLastLoadedUrl());
    }

    @Test
    public void pageOutsideTheWhiteListGetsOnlyTheLogBridge() {
        PageFragment fragment = open("https://pages.other-site.test/index.html");
        ShadowWebView web = web(fragment);
        assertNotNull(web.getJavascriptInterface("BKNativeLog"));
        assertNull(web.getJavascriptInterface("HybridBridgeLJ"));
        assertNull(web.getJavascriptInterface("BKBridgeV3"));
        assertNull(web.getJavascriptInterface("HybridBridgeLJ_EXTENSION"));
    }

    @Test
    public void pageButtonsReplaceEachOtherButNotTheAppsAndTheTitleBarFollowsThePage() {
        PageFragment fragment = open(HttpService.localize("https://m.estate.example/h5/index.html"));
        ShadowWebView web = web(fragment);
        LinearLayout right = fragment.getView().findViewById(R.id.right_container);
        BaseRightButtonBean local = new BaseRightButtonBean();
        local.name = "分享";
        fragment.addRightButton(local, true);

        HybridBridge bridge = (HybridBridge) web.getJavascriptInterface("HybridBridgeLJ");
        bridge.setRightButtonInNative("{\"name\":\"筛选\",\"functionName\":\"onFilter\"}");
        bridge.setRightButtonInNative("{\"name\":\"帮助\",\"functionName\":\"onHelp\"}");
        assertEquals(2, right.getChildCount());
        assertEquals("分享", ((TextView) right.getChildAt(0)).getText().toString());
        assertEquals("帮助", ((TextView) right.getChildAt(1)).getText().toString());
        right.getChildAt(1).performClick();
        assertEquals("window.onHelp && window.onHelp()", web.getLastEvaluatedJavascript());

        // the extension bridge hides the title bar and answers the page's callback
        CommonHybridBridge extension = (CommonHybridBridge) web.getJavascriptInterface("HybridBridgeLJ_EXTENSION");
        extension.setNavbarVisible("{\"visible\":\"false\",\"callback\":\"onNav\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.title_bar).getVisibility());
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:window.onNav&&onNav('"));
        assertTrue(web.getLastLoadedUrl().contains("\\u0022errorCode\\u0022:0"));
    }

    @Test
    public void pageGetsBackTheTextItStoredWithAnApostrophe() {
        PageFragment fragment = open(HttpService.localize("https://m.estate.example/h5/index.html"));
        ShadowWebView web = web(fragment);
        BKBridgeV3 bridge = (BKBridgeV3) web.getJavascriptInterface("BKBridgeV3");
        bridge.appStorge("{\"type\":\"save\",\"key\":\"note\",\"value\":\"Tom's flat\"}", "onSave");
        bridge.appStorge("{\"type\":\"get\",\"key\":\"note\"}", "onGet");
        shadowOf(Looper.getMainLooper()).idle();
        // the answer stays one JS string literal: its apostrophe is escaped
        assertEquals("window.onGet && window.onGet('{\"errorCode\":0,\"msg\":\"success\","
                + "\"extraParam\":{\"value\":\"Tom\\'s flat\"}}')", web.getLastEvaluatedJavascript());
    }

    @Test
    public void pageRequestIsMadeByTheAppAndItsAnswerHandedBack() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"count\":3}}"));
        server.start();
        try {
            PageFragment fragment = open(HttpService.localize("https://m.estate.example/h5/index.html"));
            ShadowWebView web = web(fragment);
            BKBridgeV3 bridge = (BKBridgeV3) web.getJavascriptInterface("BKBridgeV3");
            String url = server.url("/api/house/count").toString();
            bridge.requestData("{\"url\":\"" + url + "\",\"method\":\"GET\",\"params\":{\"city\":\"110000\"},"
                    + "\"headers\":{\"X-Page\":\"h5\"}}", "onData");

            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/api/house/count?city=110000", request.getPath());
            assertEquals("h5", request.getHeader("X-Page"));
            String js = awaitJavascript(web);
            assertEquals("window.onData && window.onData('{\"errorCode\":0,\"msg\":\"success\","
                    + "\"extraParam\":{\"errno\":0,\"data\":{\"count\":3}}}')", js);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void pageRequestThatTheServerFailsIsHandedBackAsAFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        try {
            PageFragment fragment = open(HttpService.localize("https://m.estate.example/h5/index.html"));
            ShadowWebView web = web(fragment);
            BKBridgeV3 bridge = (BKBridgeV3) web.getJavascriptInterface("BKBridgeV3");
            bridge.requestData("{\"url\":\"" + server.url("/api/house/count") + "\",\"method\":\"GET\",\"params\":{}}", "onData");
            server.takeRequest(5, TimeUnit.SECONDS);
            String js = awaitJavascript(web);
            assertEquals("window.onData && window.onData('{\"errorCode\":3,\"msg\":\"request fail\"}')", js);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void pickedPhotoThatFailsToUploadIsHandedBackAsAFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        try {
            PageFragment fragment = open(HttpService.localize("https://m.estate.example/h5/index.html"));
            ShadowWebView web = web(fragment);
            BKBridgeV3 bridge = (BKBridgeV3) web.getJavascriptInterface("BKBridgeV3");
            bridge.photoPicker("{\"action\":\"" + server.url("/upload") + "\",\"headers\":{}}", "onPhotos");
            // the album opens and the user picks a photo
            MediaActivity album = Robolectric.buildActivity(MediaActivity.class,
                    shadowOf(fragment.getActivity()).getNextStartedActivity()).setup().get();
            File photo = File.createTempFile("photo", ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("/upload", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            String js = awaitJavascript(web);
            assertEquals("window.onPhotos && window.onPhotos('{\"errorCode\":3,\"msg\":\"upload fail\"}')", js);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void realScreenshotWithoutCallbackRemovesTheHiddenPageAndAnswersTheStartingPage() {
        PageFragment fragment = open(HttpService.localize("https://m.estate.example/h5/index.html"));
        WebView page = fragment.getWebView();
        BKBridgeV3 bridge = (BKBridgeV3) web(fragment).getJavascriptInterface("BKBridgeV3");
        bridge.signalStartScreenshot("{\"url\":\"" + HttpService.localize("https://m.estate.example/h5/poster.html") + "\"}", "onShot");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup parent = (ViewGroup) page.getParent();
        WebView hidden = (WebView) parent.getChildAt(parent.getChildCount() - 1);
        assertEquals(View.INVISIBLE, hidden.getVisibility());

        // the hidden page has loaded and asks for its screenshot, with no callback of its own
        ((BKBridgeV3) shadowOf(hidden).getJavascriptInterface("BKBridgeV3")).signalRealScreenshot("{}", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(hidden.getParent());
        assertTrue(web(fragment).getLastEvaluatedJavascript(),
                web(fragment).getLastEvaluatedJavascript().startsWith("window.onShot && window.onShot("));
    }

    @Test
    public void pageSwitchesItsTitleBarToTheGradientBar() {
        PageFragment fragment = open(HttpService.localize("https://m.estate.example/h5/index.html"));
        ShadowWebView web = web(fragment);
        ((BKBridgeV3) web.getJavascriptInterface("BKBridgeV3")).setNavStyle("{\"navSty\":3,\"graHeight\":100}", "onStyle");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.onStyle && window.onStyle('{\"errorCode\":0,\"msg\":\"success\"}')", web.getLastEvaluatedJavascript());
        // the bar starts transparent over the page's top
        assertEquals(0, ((ColorDrawable) fragment.getView().findViewById(R.id.title_bar).getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void gradientBarTellsThePageItsEndWhenTheScrollPassesTheHeightInPixels() {
        PageFragment fragment = open(HttpService.localize("https://m.estate.example/h5/index.html"));
        ShadowWebView web = web(fragment);
        ((BKBridgeV3) web.getJavascriptInterface("BKBridgeV3")).setNavStyle("{\"navSty\":3,\"graHeight\":100}", "onStyle");
        shadowOf(Looper.getMainLooper()).idle();
        NavItemBean items = new NavItemBean();
        items.changeCallback = "onBar";
        fragment.webViewCombineController.bridgeControl(items, false);
        // 100dp is 200px here: at 100px the bar is still fading in, and a scroll that skips 200 passes it
        fragment.getWebView().scrollTo(0, 100);
        assertEquals("window.onBar && window.onBar('start')", web.getLastEvaluatedJavascript());
        fragment.getWebView().scrollTo(0, 240);
        assertEquals("window.onBar && window.onBar('end')", web.getLastEvaluatedJavascript());
    }
}
