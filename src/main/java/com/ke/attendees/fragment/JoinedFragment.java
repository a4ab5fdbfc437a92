/*
 * Lists the users who have joined a room in a RecyclerView and lets the viewer mute or remove one
 * of them. onCreate reads the room id, current user id and permission from the arguments built by
 * newInstance, then at once sends a query for room users. The response goes through
 * bindDataToAdapter, which creates or refreshes the adapter and passes the list to the host
 * activity. The query can finish before or after onCreateView, so each of the two paths attaches
 * the adapter if the other has already produced its half. Tapping a row's more button opens a
 * bottom dialog: the first entry mutes the user through a control dispatch, and the second asks
 * for confirmation before it sends a kick request.
 */
package com.ke.attendees.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.attendees.listener.OnListFragmentClickListener;
import com.ke.live.im.LiveIMApi;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.ListVo;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.ke.live.video.core.LiveVideoAPI;
import com.ke.live.video.core.entity.KickUsersRequestBody;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.ke.negotiate.NegotiationInitializer;
import com.ke.negotiate.R;
import com.cydetec.common.dialog.OperateDialog;
import com.ke.live.compose.dialog.SingleAlertDialog;
import com.ke.negotiate.dialog.Value;
import com.ke.negotiate.dialog.model.OperateCancelModel;
import com.ke.negotiate.entity.ForbidBundle;
import com.ke.negotiate.helper.ControlDispatcherHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import retrofit2.Response;

/**
 * 已经加入列表
 */
public class JoinedFragment extends Fragment {

    private static final String TAG = "JoinedFragment";
    /**
     * Only page 1 with a page size of 10 is ever requested, because requestRoomUsers is the only
     * query and it always uses these constants.
     */
    private static final int PAGE_SIZE = 10;
    private static final int PAGE_NUM = 1;
    private int mRoomId;
    /**
     * 当前用户UserId
     */
    private String mUserId;
    /**
     * Passed through to the adapter, which hides each row's more button when the value is above 1.
     */
    private int mPermission;
    private RecyclerView mRecyclerView;
    private JoinedRecyclerViewAdapter mAdapter;
    /**
     * Created lazily by createApi and reused after that.
     */
    private LiveIMApi mApi;
    /**
     * Set in onAttach from the host activity and cleared in onDetach, so a response that arrives
     * after detach skips the count callback.
     */
    private OnJoinedFragmentInteractionListener mInteractionListener;

    /**
     * Packs the three values into the fragment arguments; onCreate reads them back under the same
     * keys.
     */
    public static JoinedFragment newInstance(int roomId, String userId, int permission) {
        JoinedFragment fragment = new JoinedFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("roomId", roomId);
        arguments.putString("userId", userId);
        arguments.putInt("permission", permission);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults and no user query is sent.
        if (getArguments() != null) {
            // 拉取参数
            mRoomId = getArguments().getInt("roomId");
            mUserId = getArguments().getString("userId");
            mPermission = getArguments().getInt("permission");
            // The request starts before the view exists, so its result may arrive before or after
            // onCreateView.
            requestRoomUsers();
        }
    }

    /**
     * 拉取用户接口
     */
    private void requestRoomUsers() {
        mApi = createApi();
        Map<String, String> params = new HashMap<>();
        // All query values are sent as strings: room 1234 gives roomId="1234", pageNum="1",
        // pageSize="10", order="1".
        params.put("roomId", mRoomId + "");
        params.put("pageNum", PAGE_NUM + "");
        params.put("pageSize", PAGE_SIZE + "");
        params.put("order", "1");

        HttpCall<Result<ListVo<RoomUser>>> call = mApi.queryRoomUsers(params);
        call.enqueue(new LiveCallbackAdapter<Result<ListVo<RoomUser>>>(getActivity()) {
            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }

            @Override
            public void onResponse(Result<ListVo<RoomUser>> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                // dataCorrect is read only after super.onResponse has run; on failure the result's
                // error text is toasted when a result exists, and the list is left unchanged.
                if (!dataCorrect) {
                    if (data != null) {
                        ToastWrapperUtil.toast(getActivity(), data.error);
                    }
                    return;
                }
                // A successful result with no payload leaves the current list as it is.
                if(data!=null&&data.data!=null) {
                    bindDataToAdapter(data.data.list);
                }
            }
        });

    }

    /**
     * list view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nego_joined_fragment_item_list, container, false);
        // The adapter is set up only when the inflated root is itself a RecyclerView; otherwise
        // mRecyclerView stays null and bindDataToAdapter cannot attach the adapter later.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            mRecyclerView = (RecyclerView) view;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            if (mAdapter != null) {
                mRecyclerView.setAdapter(mAdapter);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other context throws a
        // RuntimeException.
        if (context instanceof OnJoinedFragmentInteractionListener) {
            mInteractionListener = (OnJoinedFragmentInteractionListener) context;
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
     * 绑定数据到适配器
     *
     * @param users 进入会议室的用户
     */
    public void bindDataToAdapter(List<RoomUser> users) {
        // A null list is ignored: the adapter and the host callback are left untouched, while an
        // empty list still creates or updates the adapter and is reported.
        if (users != null) {
            Log.e(TAG, "user list = " + users.size());
            if (mAdapter == null) {
                mAdapter = new JoinedRecyclerViewAdapter(users, mRoomId, mUserId, mPermission, mListener);
                // If the response comes back before onCreateView, the adapter is created here and
                // attached when the view is created, and later calls only update its data.
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(mAdapter);
                }
            } else {
                // Later results replace the adapter's list as a whole instead of merging with it.
                mAdapter.setData(users);
            }
            if (mInteractionListener != null) {
                // Passes the whole list to the host on every non-null load.
                mInteractionListener.onJoinedListCount(users);
            }
        }
    }

    private LiveIMApi createApi() {
        if (mApi == null) {
            mApi = LiveServiceGenerator.createService(LiveIMApi.class);
        }
        return mApi;
    }

    /**
     * Interface
     */
    public interface OnJoinedFragmentInteractionListener {

        /**
         * @param users 用户列表
         */
        void onJoinedListCount(List<RoomUser> users);
    }


    /**
     * 更多点击
     */
    private OnListFragmentClickListener mListener = new OnListFragmentClickListener<RoomUser>() {
        @Override
        public void onListFragmentClick(RoomUser item, int position) {
            Log.e(TAG, "点击更多响应 " + position);
            // Called by the adapter's more button with the user bound to that row; only its id and
            // nickname go on to the dialog.
            showMoreDialog(item.getUserId(), item.getNickname());
        }
    };

    /**
     * 展示更多对话框
     *
     * @param kickId   用户id
     * @param nickname 昵称
     */
    private void showMoreDialog(String kickId, String nickname) {
        // The click handler below maps position 0 to mute and position 1 to remove, so these
        // entries must stay in this order.
        List<OperateDialog.Model> models = new ArrayList<>();
        models.add(new OperateDialog.ModelWrapper(new Value<>("静音")));
        models.add(new OperateDialog.ModelWrapper(new Value<>("移出视频会议室")) {
            @Override
            protected void onBind(TextView textView) {
                super.onBind(textView);
                // Colours only the remove entry's text, on top of the default binding.
                textView.setTextColor(Color.parseColor("#FA3F3F"));
            }
        });
        // Cancel matches neither branch in the click handler, so selecting it runs no action.
        models.add(new OperateCancelModel(new Value<>("取消")));
        OperateDialog.Builder builder = new OperateDialog.Builder();
        OperateDialog dialog = builder.models(models)
                .build(new OperateDialog.OperateHandler() {
                    @Override
                    protected boolean isSelectDismiss() {
                        return true;
                    }

                    @Override
                    protected int getGravity() {
                        return Gravity.BOTTOM;
                    }

                    @Override
                    protected int getWidth() {
                        return FrameLayout.LayoutParams.MATCH_PARENT;
                    }
                });
        dialog.setOnClickListener(new OperateDialog.OnClickListener() {
                    @Override
                    public void onClick(OperateDialog.Model model) {
                        if (model.getPosition() == 0) {
                            Log.e(TAG, "OperateDialog 0");
                            muteMember(kickId);
                        } else if (model.getPosition() == 1) {
                            Log.e(TAG, "OperateDialog 1");
                            kickMember(kickId, nickname);
                        }
                    }
                });
        dialog.show(getFragmentManager());
    }

    /**
     * 提示字符串
     */
    private final static String KICK_MEESSAGE_START = "确定将";
    private final static String KICK_MESSAGE_END = "移出会议室吗？";

    /**
     * 将用户移除会议室
     *
     * @param kickId   用户id
     * @param nickname 昵称
     */
    private void kickMember(String kickId, String nickname) {
        SingleAlertDialog.Builder builder = new SingleAlertDialog.Builder();
        // Title example: nickname Tom gives 确定将Tom移出会议室吗？; a null nickname is concatenated as the
        // text null.
        SingleAlertDialog dialog = builder.title(KICK_MEESSAGE_START + nickname + KICK_MESSAGE_END)
                .confirm("确定")
                .build();
        dialog.setOnClickListener(new SingleAlertDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        // Only the confirm callback is handled, so the kick request is sent only
                        // after the user confirms.
                        kickMemberConfirm(kickId);
                    }
                });
        dialog.show(getFragmentManager());
    }

    /**
     * 请求接口对该用户进行移除会议室
     *
     * @param userId 用户UId
     */
    private void kickMemberConfirm(String userId) {
        KickUsersRequestBody body = new KickUsersRequestBody();
        body.roomId = mRoomId;
        // The current user's id goes in fromUserId, and the single target goes in userIds.
        body.fromUserId = mUserId;
        List<Long> userIds = new ArrayList<>();
        // The target id arrives as a string and is parsed to a Long; a non-numeric id makes
        // Long.valueOf throw NumberFormatException before any request is sent.
        userIds.add(Long.valueOf(userId));
        body.userIds = userIds;

        // A new service instance is created for each kick instead of being cached as mApi is.
        LiveVideoAPI canonAPI = LiveServiceGenerator.createService(LiveVideoAPI.class);
        HttpCall<Result<VideoRoomConfigBean>> call = canonAPI.kickUsers(body);
        call.enqueue(new LiveCallbackAdapter<Result<VideoRoomConfigBean>>(getContext()) {
            @Override
            public void onResponse(Result<VideoRoomConfigBean> videoRoomConfigBeanResult, Response<?> response, Throwable t) {
                super.onResponse(videoRoomConfigBeanResult, response, t);
                if (dataCorrect) {
                    Log.e(TAG, "kick user success");
                    // Only a successful kick gets a toast here, shown through the global context;
                    // the joined list is not re-queried afterwards.
                    ToastWrapperUtil.toast(NegotiationInitializer.mGlobalContext, "操作成功");
                }
            }
        });
    }

    /**
     * 静音
     *
     * @param userId 用户ID
     */
    private void muteMember(String userId) {
        ForbidBundle forbidBundle = new ForbidBundle();
        forbidBundle.forbidType = 4;
        List<String> userIds = new ArrayList<>();
        userIds.add(userId);
        forbidBundle.userIds = userIds;
        Bundle bundle = new Bundle();
        // The target is serialised to JSON under key_bundle and handed to the dispatcher as a
        // forbiddenWords action; no result of the mute is observed here.
        bundle.putString("key_bundle", forbidBundle.toJson());
        ControlDispatcherHelper.dispatchControl("forbiddenWords", bundle);
    }
}
