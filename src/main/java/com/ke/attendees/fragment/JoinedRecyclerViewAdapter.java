/*
 * Binds each joined RoomUser to a row that shows a circular avatar, a display name and a more
 * button. The display name starts from the nickname. (我) is added for the current user when
 * extInfo holds a userType, and 的屏幕 is added when the numeric user id exceeds FAKE_TOKEN. setData
 * replaces the list as a whole. Taps on the more button go to the fragment's listener with the
 * row's user and bound position.
 */
package com.ke.attendees.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.attendees.listener.OnListFragmentClickListener;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.utils.CustomerErrorUtil;
import com.ke.live.utils.GsonUtils;
import com.ke.live.basic.utils.LogUtil;
import com.ke.negotiate.R;
import com.ke.live.compose.utils.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import org.json.JSONObject;

/**
 * {@link RecyclerView.Adapter} that displays the joined {@link RoomUser}s and makes a call to the
 * specified {@link OnListFragmentClickListener}.
 */
public class JoinedRecyclerViewAdapter extends RecyclerView.Adapter<JoinedRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = "JoinedRecyclerViewAdapt";

    /**
     * May be null; getItemCount and onBindViewHolder both treat null as an empty list.
     */
    private List<RoomUser> mValues;
    private final OnListFragmentClickListener mListener;
    private int mRoomId;
    /**
     * 当前用户UserId
     */
    private String mUserId;
    /**
     * Values above 1 hide each row's more button.
     */
    private int mPermission;
    private static final String USER_TYPE = "userType";
    private static final String USER_TYPE_CUSTOMER = "customer";
    private static final String USER_TYPE_OWNER = "owner";

    public JoinedRecyclerViewAdapter(List<RoomUser> items, int roomId, String userId, int permission, OnListFragmentClickListener listener) {
        mValues = items;
        mListener = listener;
        mRoomId = roomId;
        mUserId = userId;
        mPermission = permission;
    }

    @Override
    public JoinedRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nego_joined_fragment_item, parent, false);
        return new JoinedRecyclerViewAdapter.ViewHolder(view);
    }

    /**
     *
     * @param holder ViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(final JoinedRecyclerViewAdapter.ViewHolder holder, int position) {
        // check position
        final int realPositioin = holder.getAdapterPosition();
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no current
        // position, so such binds are skipped.
        if(mValues==null||realPositioin<0) {
            return;
        }
        holder.mItem = mValues.get(realPositioin);

        //是否点击更多
        if (mPermission > 1) {
            holder.mMore.setVisibility(View.GONE);
        }
        //加载头像
        ImageUtil.loadCenterCropWithCircle(holder.mView.getContext(),
                holder.mItem.getAvatar(),
                R.drawable.nego_icon_bar_member,
                R.drawable.nego_icon_bar_member,
                holder.mMemberIcon);

        String userType = null;

        String extInfo = holder.mItem.getExtInfo();
        // extInfo is parsed as a JSON object holding a userType string; if it is null, malformed
        // or lacks the key, the exception is reported through CustomerErrorUtil and userType stays
        // null.
        try {
            JSONObject object = new JSONObject(extInfo);
            userType = object.getString(USER_TYPE);
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("JoinedRecyclerError","" + holder.mItem.userId, GsonUtils.toJson(holder.mItem),e);
        }
        StringBuilder builder = new StringBuilder();
        // Every userType branch appends (我) when the row's user id equals the current user id;
        // without a userType the plain nickname is shown, even for the current user.
        if (!TextUtils.isEmpty(userType)) {
            // 判断身份
            if (userType.equals(USER_TYPE_CUSTOMER)) {
                if (TextUtils.equals(mUserId, holder.mItem.getUserId())) {
                    // 自己加上（我）字
                    builder.append(holder.mItem.getNickname()).append("(我)");
                } else {
                    builder.append(holder.mItem.getNickname());
                }
            } else if (userType.equals(USER_TYPE_OWNER)) {
                if (TextUtils.equals(mUserId, holder.mItem.getUserId())) {
                    // 自己加上（我）字
                    builder.append(holder.mItem.getNickname()).append("(我)");
                } else {
                    builder.append(holder.mItem.getNickname());
                }
            } else {
                if (TextUtils.equals(mUserId, holder.mItem.getUserId())) {
                    // 自己加上（我）字
                    builder.append(holder.mItem.getNickname()).append("(我)");
                } else {
                    builder.append(holder.mItem.getNickname());
                }
            }
        } else {
            builder.append(holder.mItem.getNickname());
        }

        long itemUserId = Long.parseLong(holder.mItem.getUserId());
        // Ids above FAKE_TOKEN get 的屏幕 appended: 5000000000000001 does, while 5000000000000000 and
        // smaller ids do not.
        if(itemUserId>FAKE_TOKEN) {
            builder.append("的屏幕");
        }
        LogUtil.e(TAG,"itemUserId = " + itemUserId + " fakeToken = " + FAKE_TOKEN);

        // 最终显示
        holder.mMemberName.setText(builder.toString());

        holder.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is swallowed and the listener is
                // not called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Passes the position captured when this row was bound.
                mListener.onListFragmentClick(holder.mItem,realPositioin);
            }
        });
    }


    public void setData(List<RoomUser> items) {
        mValues = items;
        // notifyDataSetChanged rebinds every row, because no diff is computed between the old and
        // new lists.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(mValues==null) {
            return 0;
        }
        return mValues.size();
    }

    /**
     * Computed through a double: 5 × 10^15 = 5000000000000000, which is below 2^53, so the cast to
     * long is exact.
     */
    private static final long FAKE_TOKEN = (long) (5 * Math.pow(10,15));

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mMemberIcon;
        public final TextView mMemberName;
        public final ImageView mAudio;
        public final ImageView mCamera;
        public final ImageView mMore;
        /**
         * Reassigned on each bind; the more-button listener reads it at click time, so it gets the
         * user this holder currently shows.
         */
        public RoomUser mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mMemberIcon = (ImageView) view.findViewById(R.id.iv_member_icon);
            mMemberName = (TextView) view.findViewById(R.id.tv_member_name);
            mAudio = (ImageView) view.findViewById(R.id.iv_audio);
            mCamera = (ImageView) view.findViewById(R.id.iv_camera);
            mMore = (ImageView) view.findViewById(R.id.iv_member_more);
        }
    }
}
