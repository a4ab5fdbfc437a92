/*
 * Lists the members invited to a room who have not yet joined it, and lets the user resend an
 * invitation. refreshUserList fetches the invited list for mRoomId and drops anyone whose id is
 * among the joined ids last given to setJoindUsers. It then creates or updates an
 * InvitedRecyclerViewAdapter and reports the remaining count to the host activity through
 * OnInvitedFragmentInteractionListener. Once a row's invite is confirmed, the adapter calls back
 * into mListener, which posts inviteMember. onCreate starts the first fetch, and onCreateView
 * attaches the adapter if one already exists.
 */
package com.ke.attendees.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.attendees.bean.InvitedItemVo;
import com.ke.attendees.listener.OnListFragmentClickListener;
import com.ke.live.im.entity.RoomUser;
import com.ke.negotiate.R;
import com.ke.negotiate.api.NegotiationLiveRoomApi;
import com.ke.negotiate.network.callback.NegoCallbackAdapter;
import com.ke.negotiate.network.model.Result;
import com.ke.negotiate.network.service.NegotiationServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnInvitedFragmentInteractionListener}
 * interface.
 */
public class InvitedFragment extends Fragment {

    private static final String TAG = "InvitedFragment";
    /**
     * Created on the first result that is not empty, then reused through setData.
     */
    private InvitedRecyclerViewAdapter mAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Set in onAttach and cleared in onDetach; it is null-checked before the count is reported.
     */
    private OnInvitedFragmentInteractionListener mInteractionListener;

    private int mRoomId;
    private String mUserId;
    private int mPermission;

    /**
     * Ids of users already in the room. setJoindUsers replaces them, and checkRoomUser compares
     * them as strings with the invited ids.
     */
    private List<String> mRoomUserUserIds = new ArrayList<>();

    /**
     * One service instance is built per fragment, when the fragment is constructed.
     */
    private NegotiationLiveRoomApi mApi = NegotiationServiceGenerator.createService
            (NegotiationLiveRoomApi.class);

    /**
     * Puts the room id, user id and permission into the arguments, which onCreate reads back.
     */
    public static InvitedFragment newInstance(int roomId, String userId, int permission) {
        InvitedFragment fragment = new InvitedFragment();
        Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        args.putString("userId", userId);
        args.putInt("permission", permission);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mRoomId = getArguments().getInt("roomId");
            mUserId = getArguments().getString("userId");
            mPermission = getArguments().getInt("permission");
        }
        // The first fetch starts here, before any view exists.
        refreshUserList();
    }

    /**
     * Each call enqueues a new request, and each response binds its list when it arrives.
     */
    public void refreshUserList() {
        mApi.getRoomInvitedList(mRoomId).enqueue(new
                NegoCallbackAdapter<Result<InvitedItemVo>>(getContext()) {
            @Override
            public void onResponse(Result<InvitedItemVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Failed calls, a null result and null data are all ignored. A null list from
                // getList is ignored by bindDataToAdapter.
                if (dataCorrect && result != null && result.data != null) {
                    bindDataToAdapter(result.data.getList());
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nego_invite_fragment_item_list, container, false);
        // The RecyclerView is set up only when the layout root is itself a RecyclerView.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            mRecyclerView = (RecyclerView) view;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // When the view is recreated, an adapter that already exists is attached again.
            if (mAdapter != null) {
                mRecyclerView.setAdapter(mAdapter);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnInvitedFragmentInteractionListener) {
            mInteractionListener = (OnInvitedFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInteractionListener = null;
    }

    /**
     * Filters the list in place, so the count reflects only members who have not joined. For
     * example, with 5 invited and 2 of them joined, the adapter shows 3 and onInvitedListCount
     * receives 3.
     */
    private void bindDataToAdapter(List<InvitedItemVo.ListBean> list) {
        if (list != null) {
            // Filtering happens before the empty check, so a list whose members have all joined
            // counts as empty. An empty list creates no adapter but empties an existing one.
            checkRoomUser(list);
            if (!list.isEmpty() || mAdapter != null) {
                if (mAdapter == null) {
                    // The adapter keeps this same list reference.
                    mAdapter = new InvitedRecyclerViewAdapter(InvitedFragment.this, mRoomId, mUserId, mPermission, list, mListener);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setData(list);
                }
            }
            if (mInteractionListener != null) {
                mInteractionListener.onInvitedListCount(list.size());
            }
        }
    }

    // 再次拍证，将会议室内当前存在的用户移除
    private void checkRoomUser(List<InvitedItemVo.ListBean> datas) {
        if (mRoomUserUserIds == null) {
            return;
        }

        // Matches are collected first and removed afterwards, because removing from datas while
        // looping over it would throw ConcurrentModificationException. Each invited id is turned
        // into text with String.valueOf so it can be compared with the string room ids.
        List<InvitedItemVo.ListBean> removeDatas = new ArrayList<>();
        if (!mRoomUserUserIds.isEmpty()) {
            for (String userId : mRoomUserUserIds) {
                for (InvitedItemVo.ListBean data : datas) {
                    if (TextUtils.equals(userId, String.valueOf(data.getUserId()))) {
                        removeDatas.add(data);
                    }
                }
            }
        }

        if (!removeDatas.isEmpty()) {
            for (InvitedItemVo.ListBean data : removeDatas) {
                // remove(Object) drops the first element that is equal to data.
                datas.remove(data);
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnInvitedFragmentInteractionListener {
        void onInvitedListCount(int count);
    }

    /**
     * Resends the invitation using the row's user id, phone and type. The response is only logged.
     */
    private OnListFragmentClickListener mListener = new OnListFragmentClickListener<InvitedItemVo.ListBean>() {
        @Override
        public void onListFragmentClick(InvitedItemVo.ListBean item, int position) {
            Log.e(TAG, "invited item click = " + position);
            mApi.inviteMember(mRoomId, item.getUserId(), item.getUserPhone(), item.getUserType()).enqueue(new
                    NegoCallbackAdapter<Result>(getContext()) {
                        @Override
                        public void onResponse(Result result, Response<?> response, Throwable throwable) {
                            super.onResponse(result, response, throwable);
                            Log.e(TAG, "inviteMember overload");
                        }
                    });
        }
    };

    /**
     * A null list keeps the previous joined ids, and an empty list clears them so nothing is
     * filtered. In both cases the invited list is fetched again.
     */
    public void setJoindUsers(List<RoomUser> roomUsers) {
        if (roomUsers != null) {
            mRoomUserUserIds.clear();
            for (RoomUser user : roomUsers) {
                mRoomUserUserIds.add(user.getUserId());
            }
        }
        refreshUserList();
    }
}
