/*
 * Robolectric test that a status listener set once on a BoardController hears onBoardInit on each
 * init, including an init that follows release(false).
 */
package com.ke.live.board;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The live rooms' whiteboard wrapper (com.ke.live.board): the board's events reach the room's
 * listener for as long as the room is joined.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardControllerTest {

    @Test
    public void aRoomLeftAndJoinedAgainHearsTheBoardAgain() {
        BoardController board = new BoardController(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        board.setBoradStatusListener(new SimpleBoardStatus() {
            @Override
            public void onBoardInit() {
                heard.add("init");
            }
        });
        BoardParam param = new BoardParam();
        param.assembleAuthParam();
        board.init(param);
        // Runs any work queued on the main looper, so the first onBoardInit arrives before the
        // release.
        shadowOf(Looper.getMainLooper()).idle();
        board.release(false);
        board.init(param);
        shadowOf(Looper.getMainLooper()).idle();

        // One entry per init, so two means the listener still held after the release.
        assertEquals(2, heard.size());
    }
}
