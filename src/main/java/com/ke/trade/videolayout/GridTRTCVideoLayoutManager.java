/*
 * Keeps a growing list of video windows, one per user and stream type, created on demand and
 * removed when freed, laid out as absolute squares in a three-column grid. New windows are added
 * behind the rotate button with zero size, so they stay invisible until makeGridLayout gives every
 * window, in list order, its square and shows it. A tap on a window either enlarges that user's
 * windows over the whole view or restores the grid, depending on the public isPortrait flag, and
 * reports which one happened to the listener; the rotate button shows only while a window is
 * enlarged.
 */
package com.ke.trade.videolayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The second page of a trade room: the other members' videos in a grid of three columns. Tapping a
 * member's video enlarges it to the whole grid (isPortrait) and tapping it again goes back to the
 * grid; while enlarged, a button turns the screen (reported to the listener).
 */
public class GridTRTCVideoLayoutManager extends FrameLayout {
    private static final int COLUMNS = 3;

    private final CopyOnWriteArrayList<TRTCLayoutEntity> mLayoutEntities = new CopyOnWriteArrayList<>();
    private final TextView mOrientationButton;
    private IVideoLayoutListener mListener;
    /**
     * Whether one member's video is enlarged.
     */
    public boolean isPortrait;

    public GridTRTCVideoLayoutManager(Context context) {
        this(context, null);
    }

    public GridTRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code and added first; windows are inserted at child index 0, so the button
        // stays above them.
        mOrientationButton = new TextView(context);
        mOrientationButton.setText("旋转");
        mOrientationButton.setTextColor(Color.WHITE);
        mOrientationButton.setBackgroundColor(0x99000000);
        mOrientationButton.setPadding(16, 8, 16, 8);
        mOrientationButton.setVisibility(View.GONE);
        mOrientationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOrienClickListener();
                }
            }
        });
        addView(mOrientationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setIVideoLayoutListener(IVideoLayoutListener listener) {
        mListener = listener;
    }

    public CopyOnWriteArrayList<TRTCLayoutEntity> getEntities() {
        return mLayoutEntities;
    }

    public TRTCLayoutEntity findEntity(String userId, int streamType) {
        for (TRTCLayoutEntity entity : mLayoutEntities) {
            if (entity.streamType == streamType && TextUtils.equals(entity.userId, userId)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * The member's window, made when the member has none yet; null without a user id.
     */
    public TRTCLayoutEntity allocTRTCEntity(String userId, int streamType) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // The same user and stream type gets its existing window back, so repeated calls add no
        // duplicates.
        TRTCLayoutEntity entity = findEntity(userId, streamType);
        if (entity != null) {
            return entity;
        }
        final TRTCLayoutEntity created = new TRTCLayoutEntity();
        created.userId = userId;
        created.streamType = streamType;
        // Provisional; makeGridLayout renumbers every entity by its list position.
        created.index = mLayoutEntities.size();
        created.layout = new TRTCVideoLayout(getContext());
        created.layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads isPortrait at the moment of the tap; nothing in this class sets it, so the
                // caller must update it for the next tap to take the other branch.
                boolean enlarge = !isPortrait;
                if (enlarge) {
                    updateWitchvertUi(created.userId, true);
                } else {
                    updataAllWitchverUi(true);
                }
                if (mListener != null) {
                    mListener.onItemClickListener(created.userId, enlarge);
                }
            }
        });
        mLayoutEntities.add(created);
        // Zero size until makeGridLayout runs, so callers lay out the grid after adding windows.
        addView(created.layout, 0, new LayoutParams(0, 0));
        return created;
    }

    public void recyclerTRTCEntity(String userId, int streamType) {
        TRTCLayoutEntity entity = findEntity(userId, streamType);
        if (entity != null) {
            // Removing and then laying out again shifts later windows back one square, so the grid
            // keeps no gaps.
            mLayoutEntities.remove(entity);
            removeView(entity.layout);
            makeGridLayout();
        }
    }

    /**
     * Places the windows in rows of three, each a square third of the width.
     */
    public void makeGridLayout() {
        // Before the first layout pass getWidth is 0, so the screen width stands in.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int size = width / COLUMNS;
        int position = 0;
        for (TRTCLayoutEntity entity : mLayoutEntities) {
            entity.index = position;
            LayoutParams params = new LayoutParams(size, size);
            // Example: a width of 1080 gives squares of 360; position 4 lands in column 1, row 1,
            // at left 360 and top 360.
            params.leftMargin = (position % COLUMNS) * size;
            params.topMargin = (position / COLUMNS) * size;
            entity.layout.setLayoutParams(params);
            entity.layout.setVisibility(View.VISIBLE);
            position++;
        }
        // Every window got grid params above, which undoes an enlargement, so the rotate button
        // has no use and hides.
        mOrientationButton.setVisibility(View.GONE);
    }

    /**
     * Shows only the member's window over the whole grid; isVertical: the turn button shows (the
     * screen stands upright).
     */
    public void updateWitchvertUi(String userId, boolean isVertical) {
        for (TRTCLayoutEntity entity : mLayoutEntities) {
            // Matches on userId alone, so all of that user's windows, whatever their stream type,
            // get full-size params.
            if (TextUtils.equals(entity.userId, userId)) {
                entity.layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                entity.layout.setVisibility(View.VISIBLE);
            } else {
                entity.layout.setVisibility(View.GONE);
            }
        }
        mOrientationButton.setVisibility(isVertical ? View.VISIBLE : View.GONE);
        // Moves the button to the end of the child order so it draws above the enlarged window.
        mOrientationButton.bringToFront();
    }

    /**
     * Back to the grid of all members (show), or all windows hidden.
     */
    public void updataAllWitchverUi(boolean show) {
        if (show) {
            makeGridLayout();
        } else {
            // Hiding keeps each window's current params, so updataAllWitchverUi(true) or
            // makeGridLayout is needed to place them again.
            for (TRTCLayoutEntity entity : mLayoutEntities) {
                entity.layout.setVisibility(View.GONE);
            }
            mOrientationButton.setVisibility(View.GONE);
        }
    }

    public static class TRTCLayoutEntity {
        public int index;
        public String userId;
        public int streamType;
        public TRTCVideoLayout layout;
        public boolean oldVideoState;
    }

    public interface IVideoLayoutListener {
        void onItemClickListener(String id, boolean isPortrait);

        void onOrienClickListener();
    }
}
