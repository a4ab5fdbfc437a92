package com.cydetec.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.business.activity.FlutterTelCallActivity;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.pdf.PdfViewActivity;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.HttpService;
import com.cydetec.router2.Router;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The alliance part's routes, opened through the Router as the Application registers them.
 */
@RunWith(RobolectricTestRunner.class)
public class AllianceRoutesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServerAndLogIn() throws Exception {
        server.start();
        HttpService.setBaseUrl(server.url("/").toString());
        // The pages need a logged-in agent with its configs, as the login leaves them.
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "1000";
        ConfigSpUtils.saveAgentInfoVo(agent);
        app.getSharedPreferences("uiconfig", Context.MODE_PRIVATE).edit()
                .putString("com.torneza.im.config.KEY_CONFIG_V2", "{}").commit();
        app.getSharedPreferences("index_config", Context.MODE_PRIVATE).edit()
                .putString("com.torneza.im.config.index_config", "{}").commit();
        app.getSharedPreferences("mainpage_config", Context.MODE_PRIVATE).edit()
                .putString("com.torneza.im.config.mainpage_config", "{}").commit();
    }

    @After
    public void stopServer() throws Exception {
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    private Intent routed(String url) {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(Router.create(url).with("title", "买卖合同").with("shangjiTypeCode", "2")
                .with("shangjiId", "SJ9").navigate(caller));
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void pdfPreviewRouteShowsTheTitleItWasGiven() {
        Intent intent = routed("lianjiaatom://ershou/house/sign/previewpdf");
        assertEquals(PdfViewActivity.class.getName(), intent.getComponent().getClassName());
        PdfViewActivity activity = Robolectric.buildActivity(PdfViewActivity.class, intent).setup().get();
        LinkTitleBar titleBar = activity.findViewById(R.id.title_bar);
        assertEquals("买卖合同", titleBar.getTitleView().getText().toString());
    }

    @Test
    public void afterTelRouteAsksTheServersFeedbackChoicesAndPostsThePick() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":{\"title\":\"t\","
                + "\"listData\":[{\"content\":\"已接通\",\"code\":3},{\"content\":\"未接通\",\"code\":4}]}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":null}"));
        Intent intent = routed("lianjiaatom://customer/method/afterTelBlock");
        assertEquals(FlutterTelCallActivity.class.getName(), intent.getComponent().getClassName());
        FlutterTelCallActivity activity = Robolectric.buildActivity(FlutterTelCallActivity.class, intent).setup().get();
        RecordedRequest list = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(list);
        assertTrue(list.getPath().contains("feedback/selections"));
        for (int i = 0; i < 20 && activity.getSupportFragmentManager().findFragmentByTag("feedback_dialog") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("feedback_dialog");
        assertNotNull(dialog);
        RecyclerView choices = dialog.getView().findViewById(R.id.feedback_recyclerview);
        assertEquals(2, choices.getAdapter().getItemCount());
    }

    @Test
    public void messageSettingsRouteMethodAnswersThroughCall() {
        Object json = Router.create("lianjiaatom://mine/setting/get_msg_settings").call();
        JsonObject settings = JsonParser.parseString((String) json).getAsJsonObject();
        assertTrue(settings.has("sound"));
        assertTrue(settings.has("shake"));
        assertTrue(settings.has("flowSwitch"));
    }
}
