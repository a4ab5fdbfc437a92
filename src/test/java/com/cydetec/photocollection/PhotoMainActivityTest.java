/*
 * Drives PhotoMainActivity under Robolectric the way a caller would. Each test builds the start
 * intent with getStartActivityIntent, passing a callback that collects every list the screen hands
 * back, and starts the screen from that intent. The test then clicks buttons found by their shown
 * text and checks what the callback received. The first test removes a picture from a full list;
 * the second feeds album and camera results across a recreation of the screen. The find and button
 * helpers walk the view tree to reach the widgets.
 */
package com.cydetec.photocollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoMainActivityTest {

    @Test
    public void deletedPicturesAreLeftOutOfTheListHandedBack() {
        // A started plain Activity serves as the caller that the intent is built from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PictureEntity> pictures = new ArrayList<>();
        pictures.add(new PictureEntity("1", "/no/first.jpg", "/no/first.jpg"));
        pictures.add(new PictureEntity("2", "/no/second.jpg", "/no/second.jpg"));
        // back::add is the callback, so each hand-back appears here as one element, in order.
        final List<List<PictureEntity>> back = new ArrayList<>();
        Intent intent = PhotoMainActivity.getStartActivityIntent(pictures, PageName.SortPage, 2, 0, caller, true,
                back::add);

        ActivityController<PhotoMainActivity> controller = Robolectric.buildActivity(PhotoMainActivity.class, intent).setup();
        PhotoMainActivity screen = controller.get();
        View root = screen.findViewById(android.R.id.content);
        GridView grid = find(root, GridView.class);
        // The grid holds one cell for each picture given.
        assertEquals(2, grid.getAdapter().getCount());
        // the list is full: nothing more may be added
        assertFalse(button(root, "拍照").isEnabled());

        // the delete mark of the first picture, then done
        ViewGroup firstCell = (ViewGroup) grid.getAdapter().getView(0, null, grid);
        // The last child of the cell is taken as its delete mark. Clicking it removes picture "1",
        // after which the album button is enabled again.
        firstCell.getChildAt(firstCell.getChildCount() - 1).performClick();
        assertTrue(button(root, "相册").isEnabled());
        button(root, "完成").performClick();

        // Done hands back exactly once, with only picture "2" left, and the screen finishes.
        assertEquals(1, back.size());
        assertEquals(1, back.get(0).size());
        assertEquals("2", back.get(0).get(0).getId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsMadeAnewJoinsThePicturePickedBefore() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<List<PictureEntity>> back = new ArrayList<>();
        Intent intent = PhotoMainActivity.getStartActivityIntent(new ArrayList<>(), PageName.SortPage, 3, 0, caller, true,
                back::add);
        ActivityController<PhotoMainActivity> controller = Robolectric.buildActivity(PhotoMainActivity.class, intent).setup();
        button(controller.get().findViewById(android.R.id.content), "相册").performClick();
        // The request code is read from the started-for-result intent, so the fed result reaches
        // the same branch of onActivityResult.
        int album = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;
        shadowOf(controller.get()).callOnActivityResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///no/album.jpg")));

        // The system makes the screen anew while the camera is in front; the camera answers a small picture.
        button(controller.get().findViewById(android.R.id.content), "拍照").performClick();
        int camera = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;
        // recreate destroys the activity and builds a new instance, so controller.get() is called
        // afresh after this step instead of keeping the old reference.
        controller.recreate();
        shadowOf(controller.get()).callOnActivityResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        button(controller.get().findViewById(android.R.id.content), "完成").performClick();

        // Both the album picture picked before recreation and the camera photo after it are handed
        // back, with the album one first.
        assertEquals(2, back.get(0).size());
        assertEquals("/no/album.jpg", back.get(0).get(0).getPath());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match of the type, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * FIND_VIEWS_WITH_TEXT also matches views whose text only contains the given text, so the loop
     * keeps only a Button whose text is exactly equal. Otherwise it throws, so the test fails and
     * names the missing text.
     */
    private static Button button(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && text.contentEquals(((TextView) v).getText())) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
