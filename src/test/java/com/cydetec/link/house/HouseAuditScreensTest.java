package com.cydetec.link.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;
import com.cydetec.httpservice.HttpService;
import com.cydetec.link.house.audit.activity.HouseInvalidApplyActivity;
import com.cydetec.link.house.audit.activity.HouseInvalidateAuditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The audit screens written for the house routes applyInvalid and auditing/invalid: the rules
 * they apply to the user's input and to the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAuditScreensTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServerAndLogIn() throws Exception {
        server.start();
        HttpService.setBaseUrl(server.url("/").toString());
        // House screens close at once without a logged-in agent and its configs.
        ConfigSpUtils.saveAgentInfoVo(new AgentInfoVo());
        UIConfigSPUtil.getInstance().saveUIConfig(new ConfigInfoV2());
        IndexConfigSPUtil.getInstance().saveIndexConfig(new IndexConfigVo());
        MainPageConfigSPUtil.getInstance().saveMainPageConfig(new MainpageConfigVo());
    }

    @After
    public void stopServer() throws Exception {
        HttpService.setBaseUrl(null);
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void invalidApplyAsksForAReasonThenSendsItAndCloses() throws Exception {
        Intent intent = new Intent().putExtra("houseId", "H1").putExtra("delType", "1");
        HouseInvalidApplyActivity activity = Robolectric.buildActivity(HouseInvalidApplyActivity.class, intent).setup().get();

        activity.findViewById(R.id.house_invalid_apply_submit_tv).performClick();
        assertEquals("请填写无效原因", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":null}"));
        ((EditText) activity.findViewById(R.id.house_invalid_apply_reason_et)).setText("业主已自售");
        activity.findViewById(R.id.house_invalid_apply_submit_tv).performClick();
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().contains("applyInvalidHouse"));
        assertEquals("H1", request.getRequestUrl().queryParameter("houseId"));
        assertEquals("1", request.getRequestUrl().queryParameter("delType"));
        assertEquals("业主已自售", request.getRequestUrl().queryParameter("reason"));
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invalidateAuditListsTheServersApplicationsAndPassingRemovesOne() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":{\"more\":false,\"voList\":["
                + "{\"id\":\"A1\",\"userName\":\"张三\",\"createTime\":\"2024-01-02\",\"invalidReason\":\"已售\","
                + "\"houseCard\":{\"houseID\":\"H1\",\"name\":\"阳光小区\",\"delType\":1}},"
                + "{\"id\":\"A2\",\"userName\":\"李四\",\"createTime\":\"2024-01-03\",\"invalidReason\":\"已租\","
                + "\"houseCard\":{\"houseID\":\"H2\",\"name\":\"翠苑\",\"delType\":1}}]}}"));
        HouseInvalidateAuditActivity activity = Robolectric.buildActivity(HouseInvalidateAuditActivity.class).setup().get();
        assertEquals("applyList", server.takeRequest().getRequestUrl().queryParameter("type"));
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"error\":\"已通过\",\"data\":null}"));
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.house_check_item_pass_tv).performClick();
        RecordedRequest update = server.takeRequest();
        assertTrue(update.getPath().contains("updateInvalidateAudit"));
        assertEquals("1", update.getRequestUrl().queryParameter("action"));
        assertEquals("A1", update.getRequestUrl().queryParameter("id"));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }
}
