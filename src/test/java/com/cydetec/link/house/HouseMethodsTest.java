/*
 * Drives the house module's method routes through Router and checks what each one leaves behind.
 * The share route shows a ShareDialog or a toast, depending on the permission in the detail
 * answer. The certificate routes start a gallery or browse activity in a new task from a JSON list
 * of photo URLs. Answers are put into answers by path before each call. The recorded requests and
 * Robolectric's dialog, toast and started-activity shadows are read afterwards.
 */
package com.cydetec.link.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.link.house.audit.activity.HouseAuditPreviewActivity;
import com.cydetec.link.house.hostcertificate.activity.HostCertificateGalleryActivity;
import com.cydetec.router2.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The house route methods, called through the Router as the Application registers them. */
public class HouseMethodsTest extends HouseTestBase {
    /**
     * A JSON array of three URLs: the grid expects one adapter item per entry, so 3, and the
     * browse page shows the total as /3.
     */
    private static final String PHOTOS = "[\"https://img.example/p1.jpg\",\"https://img.example/p2.jpg\",\"https://img.example/p3.jpg\"]";

    @Test
    public void shareHouseShowsTheShareDialogOverTheScreenInFrontOnlyWithPermission() throws Exception {
        // A FragmentActivity is set up first, so a screen is in front for the share route to show
        // its dialog over.
        Robolectric.buildActivity(FragmentActivity.class).setup();

        answers.put("detail", ok("{\"permission\":true,\"tip\":\"可分享\",\"houseInfo\":{\"id\":\"H1\",\"title\":\"阳光小区 3室2厅\","
                + "\"name\":\"阳光小区\",\"delType\":1,\"totalPrice\":300,\"area\":100,\"mUrl\":\"https://m.example/H1\"}}"));
        Router.create("lianjiaatom://house/method/toShareHouse").with("house_houseId", "H1").call();
        assertEquals("H1", request("detail").getRequestUrl().queryParameter("houseId"));
        // The detail request is answered asynchronously, so the test waits until the latest dialog
        // is a ShareDialog before reading its window.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("IM", "微信", "朋友圈")));
        // With permission the server's tip is still toasted alongside the dialog.
        assertEquals("可分享", ShadowToast.getTextOfLatestToast());

        // Without permission only the server's tip is shown.
        dialog.dismiss();
        // Without permission the answer carries no houseInfo, only the flag and the tip.
        answers.put("detail", ok("{\"permission\":false,\"tip\":\"您无权分享该房源\"}"));
        Router.create("lianjiaatom://house/method/toShareHouse").with("house_houseId", "H2").call();
        waitFor(() -> "您无权分享该房源".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您无权分享该房源", ShadowToast.getTextOfLatestToast());
        // The ShareDialog dismissed above can stay the latest dialog, so either a different dialog
        // or one that is not showing passes.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof ShareDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void certificateGridOpensInANewTaskWithOneCellPerPhoto() {
        Router.create("lianjiaatom://ershou/house/certificatePhotoGridView").with("photoItemsString", PHOTOS).call();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HostCertificateGalleryActivity.class.getName(), intent.getComponent().getClassName());
        // The bitwise AND is non-zero only when the FLAG_ACTIVITY_NEW_TASK bit is set, whatever
        // other flags come with it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        HostCertificateGalleryActivity grid = Robolectric.buildActivity(HostCertificateGalleryActivity.class, intent).setup().get();
        RecyclerView cells = grid.findViewById(R.id.host_certificate_gallery_layout_recyclerview);
        assertEquals(3, cells.getAdapter().getItemCount());

        // An empty list opens nothing.
        Router.create("lianjiaatom://ershou/house/certificatePhotoGridView").with("photoItemsString", "").call();
        // The first intent was consumed by getNextStartedActivity above, so null here means the
        // empty string started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void certificateBrowseOpensInANewTaskAtTheGivenPhoto() {
        Router.create("lianjiaatom://ershou/house/certificatePhotoBrowse").with("photoItemsString", PHOTOS).with("currentIndex", 1).call();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HouseAuditPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        HouseAuditPreviewActivity browse = Robolectric.buildActivity(HouseAuditPreviewActivity.class, intent).setup().get();
        List<String> shown = texts(browse.getWindow().getDecorView());
        // currentIndex is zero-based: index 1 is shown as 2, against the total /3 of PHOTOS.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("证件审核", "2", "/3")));
    }
}
