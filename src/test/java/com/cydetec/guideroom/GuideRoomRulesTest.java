/*
 * Checks, under Robolectric, behaviour the guide room code depends on: keyword ranges become
 * colour spans, action urls compare equal without their query or fragment, frame offsets survive
 * conversion to pivot percentages and back, and a message prompt is held back while one is already
 * shown. Each test calls the helpers directly and asserts on their results. The last test sets a
 * static flag and restores it afterwards.
 */
package com.cydetec.guideroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PointF;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ke.live.showing.activity.GuideMsgScreenPromptActivity;
import com.cydetec.guideroom.utils.GuideRoomFrameControlEventDataHelper;
import com.cydetec.guideroom.utils.Utils;
import com.cydetec.nhguideroom.bean.HighLightString;
import com.cydetec.nhguideroom.bean.HighLightStringIndex;
import com.cydetec.nhguideroom.utils.HighLightStringUtil;
import com.cydetec.nhguideroom.utils.IMHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Rules the guide rooms rest on: highlighted teleprompter text, the in-page action urls, the frame
 * picture sync and the single message prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideRoomRulesTest {

    @Test
    public void keywordRangesAreHighlightedAndBadRangesSkipped() {
        // Range 3 to 7 covers the characters 5, 0, 0 and 米 of this 13-character text. The second
        // range has a non-numeric start and the third ends past the text, so only the first should
        // produce a span.
        HighLightString text = new HighLightString("距地铁500米，步行6分钟", Arrays.asList(
                new HighLightStringIndex("3", "7"),
                new HighLightStringIndex("x", "9"),
                new HighLightStringIndex("10", "40")));
        SpannableString spannable = HighLightStringUtil.convertHighLightStringToSpannable(text, 0xFF3072F6, false);
        ForegroundColorSpan[] spans = spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("500米", spannable.subSequence(spannable.getSpanStart(spans[0]), spannable.getSpanEnd(spans[0])).toString());
        // A null input is expected to give an empty spannable, not null.
        assertEquals("", HighLightStringUtil.convertHighLightStringToSpannable(null, 0, true).toString());
    }

    @Test
    public void pageActionUrlsAreMatchedWithoutTheirParameters() {
        assertEquals("lianjialive://guideroom/changeHouse",
                Utils.getSchemeWithoutParams("lianjialive://guideroom/changeHouse?houseCode=H1&sourceType=2"));
        assertEquals("lianjialive://guideroom/invite_success", Utils.getSchemeWithoutParams("lianjialive://guideroom/invite_success#top"));
        assertNull(Utils.getSchemeWithoutParams(null));
    }

    @Test
    public void framePictureOffsetSurvivesTheTripToAnotherScreen() {
        // Offset (-120, -60) at scale 2 is sent as pivot percentages and converted back with the
        // same scale; the 0.01 tolerance absorbs float rounding.
        PointF sent = GuideRoomFrameControlEventDataHelper.convertTransToImagePivotPercent(new PointF(-120f, -60f), 2f);
        PointF received = GuideRoomFrameControlEventDataHelper.convertImagePivotPercentToTrans(sent.x, sent.y, 2f);
        assertEquals(-120f, received.x, 0.01f);
        assertEquals(-60f, received.y, 0.01f);
    }

    @Test
    public void aSecondMessagePromptWaitsForTheFirst() {
        Application app = RuntimeEnvironment.getApplication();
        // While the flag is set, the incoming message must not start another activity. The finally
        // block clears the static flag so later tests begin with no prompt showing.
        GuideMsgScreenPromptActivity.sIsShowing = true;
        try {
            IMHelper.handleSecondHandHouseOnlineDiakanMsg(app, "{\"title\":\"翠苑\"}", "13800000000", "DK8", 0, null);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            GuideMsgScreenPromptActivity.sIsShowing = false;
        }
    }
}
