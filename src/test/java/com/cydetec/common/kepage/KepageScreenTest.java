package com.cydetec.common.kepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.card.CardBindInitializer;
import com.cydetec.common.kepage.net.KePageNetWorkRequestorHolder;
import com.cydetec.common.kepage.net.KePageNetworkRequestGenerator;
import com.cydetec.common.kepage.util.KePageRouter;
import com.cydetec.httpservice.HttpService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A KePage card page (KepageActivity as Kepage opens it): the page's URL is fetched from the
 * server and each item of the answer is shown by the card of its cardType.
 */
@RunWith(RobolectricTestRunner.class)
public class KepageScreenTest {

    // one server for the class
    private static final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void setUp() throws Exception {
        server.start();
        HttpService.setBaseUrl(server.url("/").toString());
    }

    @AfterClass
    public static void tearDown() throws Exception {
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    /** what the Application sets up for KePage at start */
    private static void initKePage() {
        if (KePageNetWorkRequestorHolder.getNetworkRequestGenerator() == null) {
            KePageCoreInit.setNetworkRequestGenerator(new KePageNetworkRequestGenerator());
            KePageCoreInit.setRouter(new KePageRouter());
            CardBindInitializer.init();
        }
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void simplePageShowsTheCardsOfItsData() throws Exception {
        initKePage();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Kepage.openSimplePage(caller, "客户分析", "kepage/customer/analysis.json?ucid=9");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(KepageActivity.class.getName(), intent.getComponent().getClassName());

        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"cardType\":\"customer_card_1\",\"name\":\"张三\"},"
                + "{\"cardType\":\"customer_card_1\",\"name\":\"李四\"},"
                + "{\"cardType\":\"unknown_card\",\"name\":\"王五\"}]}}"));
        KepageActivity activity = Robolectric.buildActivity(KepageActivity.class, intent).setup().get();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().startsWith("/kepage/customer/analysis.json?ucid=9"));

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && !shown.contains("位置 ： 0  张三"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("客户分析"));
        assertTrue(shown.toString(), shown.contains("位置 ： 0  张三"));
        // the card of an unknown type is dropped
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(list.isShown() && list.getChildCount() > 0);
    }
}
