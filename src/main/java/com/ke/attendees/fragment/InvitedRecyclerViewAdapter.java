/*
 * Binds each invited member to a row showing a circular photo, the name and an invite button.
 * Tapping the button opens an AlertDialog. Only confirming it forwards the row's item and position
 * to the listener from InvitedFragment, which resends the invitation. The list is held by
 * reference and replaced through setData, which redraws every row. Dialogs are shown on the owning
 * fragment's FragmentManager.
 */
package com.ke.attendees.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.attendees.bean.InvitedItemVo;
import com.ke.attendees.listener.OnListFragmentClickListener;
import com.ke.negotiate.R;
import com.ke.live.compose.dialog.AlertDialog;
import com.ke.live.compose.utils.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link InvitedItemVo} and makes a call to the
 * specified {@link OnListFragmentClickListener}.
 */
public class InvitedRecyclerViewAdapter extends RecyclerView.Adapter<InvitedRecyclerViewAdapter.ViewHolder> {

    /**
     * A null list shows no rows, and onBindViewHolder returns early.
     */
    private List<InvitedItemVo.ListBean> mValues;
    private final OnListFragmentClickListener mListener;

    private int mRoomId;
    private String mUserId;
    /**
     * A value above 1 hides the invite button in every row, since the value is fixed for the
     * adapter.
     */
    private int mPermission;

    /**
     * Used only to reach a FragmentManager for the confirm dialog.
     */
    private InvitedFragment fragment;

    public InvitedRecyclerViewAdapter(InvitedFragment fragment, int roomId,
                                      String userId, int permission, List<InvitedItemVo.ListBean> items, OnListFragmentClickListener listener) {
        mValues = items;
        mListener = listener;
        this.fragment = fragment;

        // 会议室相关信息
        mRoomId = roomId;
        mUserId = userId;
        mPermission = permission;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nego_invite_fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Uses the holder's adapter position rather than the passed position. A negative value,
        // RecyclerView.NO_POSITION, means the holder has no position, so binding stops.
        int realPositioin = holder.getAdapterPosition();
        if (mValues == null || realPositioin < 0) {
            return;
        }
        holder.mItem = mValues.get(realPositioin);
        if (mPermission > 1) {
            holder.mMemberInvited.setVisibility(View.GONE);
        }
        // The member icon is used both as the placeholder and when loading fails.
        ImageUtil.loadCenterCropWithCircle(holder.mView.getContext(), holder.mItem.getUserPhoto(), R.drawable
                .nego_icon_bar_member, R.drawable.nego_icon_bar_member, holder.mMemberIcon);

        StringBuilder showName = new StringBuilder();
        // Each branch appends only the user name, so the shown text is the same for every user
        // type.
        if (holder.mItem.getUserType() == 2) {
            showName.append(holder.mItem.getUserName());
        } else if (holder.mItem.getUserType() == 3) {
            showName.append(holder.mItem.getUserName());
        } else {
            showName.append(holder.mItem.getUserName());
        }
        holder.mMemberName.setText(showName.toString());

        // Each bind sets a new listener on the button, which captures the position from this bind.
        holder.mMemberInvited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showConfirmDialog(holder, realPositioin);
            }
        });
    }

    /**
     * Replaces the list reference and redraws all rows; a null list empties the view.
     */
    public void setData(List<InvitedItemVo.ListBean> data) {
        mValues = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mValues == null) {
            return 0;
        }
        return mValues.size();
    }

    /**
     * Confirming forwards the holder's current item; cancel does nothing.
     */
    private void showConfirmDialog(final ViewHolder holder, final int realPositioin) {
        AlertDialog dialog = new AlertDialog.Builder()
                .title("确定发送视频邀请?")
                .content("将重新发送邀请信息，请联系邀请者，点击邀请信息进入视频会议室。")
                .confirm("确定")
                .cancel("取消")
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                mListener.onListFragmentClick(holder.mItem, realPositioin);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(fragment.getFragmentManager());

    }

    /**
     * mItem is set on every bind and is read when the invite is confirmed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mMemberIcon;
        public final TextView mMemberName;
        public final TextView mMemberInvited;
        public InvitedItemVo.ListBean mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mMemberIcon = view.findViewById(R.id.iv_member_icon);
            mMemberName = view.findViewById(R.id.tv_member_name);
            mMemberInvited = view.findViewById(R.id.tv_invite);
        }
    }
}
