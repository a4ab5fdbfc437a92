/*
 * Shows the people of one room on two pager tabs, joined and invited, and offers a mute-all action
 * and an invite flow. Room id, user id, permission and broker flag come in as intent extras
 * written by start and are read in onCreate before the views that depend on them are set up. The
 * two fragments report their list sizes back through the interaction callbacks, which relabel the
 * tabs. A user-change listener registered with UserChangeDispatchHelper pushes fresh room-user
 * lists into both fragments until onDestroy. Mute-all goes out through ControlDispatcherHelper,
 * and a loading dialog stays open until the listener reports success or failure.
 */
package com.ke.attendees.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ke.attendees.fragment.InvitedFragment;
import com.ke.attendees.fragment.JoinedFragment;
import com.ke.attendees.utils.AttConstant;
import com.ke.attendees.utils.RouterBusUtil;
import com.ke.live.im.entity.RoomUser;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.ke.negotiate.R;
import com.ke.live.compose.dialog.LoadingDialog;
import com.ke.negotiate.entity.ForbidBundle;
import com.ke.negotiate.helper.ControlDispatcherHelper;
import com.ke.negotiate.helper.UserChangeDispatchHelper;
import com.ke.negotiate.utils.StatusBarUtil;
import com.ke.negotiate.widgets.LinkTitleBar;
import com.ke.negotiate.widgets.NegotiationWhiteTabHost;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 参会人员列表
 */
public class AttendeesActivity extends PluginFragmentActivity implements View.OnClickListener,
        JoinedFragment.OnJoinedFragmentInteractionListener, InvitedFragment.OnInvitedFragmentInteractionListener {
    private final static String TAG = "AttendeesActivity";
    /**
     * Confidentiality notice shown in the tv_baomi text view; the embedded newline splits it over
     * two lines.
     */
    private static final String SECRET = "会谈过程中,\n客户及业主的信息都将严格保密，不会共享给其他人";
    /**
     * Tags the results of both the invite chooser and the follow-up check page, so
     * onActivityResult handles each step the same way.
     */
    private final static int INVITE_REQUEST_CODE = 0x0087;
    private ViewPager mViewPager;
    private NegotiationWhiteTabHost mTabHost;
    /**
     * Tab titles, index-aligned with the fragments list built in onCreate; getPageTitle reads them
     * by pager position.
     */
    final List<String> titles = new ArrayList<>();
    private LinearLayout mLayoutPermission;
    private TextView mBaomi;
    private TextView mAllMute;
    private TextView mInviteMember;
    /**
     * A value above 1 hides the permission row; it is also passed to both fragments.
     */
    private int mPermission;
    /**
     * Zero or less, which is also the default when the extra is missing, makes onCreate stop
     * before the pager is built.
     */
    private int mRoomId;
    private String mUserId;
    private boolean mIsBroker;
    /**
     * Created lazily on the first mute-all click and reused after that; it is dismissed only from
     * the forbid result callbacks.
     */
    private LoadingDialog mLoadingDialig;
    /**
     * Both fragments stay null when onCreate returns early for a room id of zero or less.
     */
    JoinedFragment joinedFragment;
    InvitedFragment invitedFragment;

    /**
     * Each user change replaces the joined list and hands the same list to the invited tab before
     * that tab reloads.
     */
    private UserChangeDispatchHelper.OnUserChangeListenr mUserChangeListener = new UserChangeDispatchHelper.OnUserChangeListenr() {
        @Override
        public void onUserChaned(List<RoomUser> roomUserList) {
            if (joinedFragment != null) {
                joinedFragment.bindDataToAdapter(roomUserList);
            }
            if (invitedFragment != null) {
                invitedFragment.setJoindUsers(roomUserList);
                invitedFragment.refreshUserList();
            }
        }

        @Override
        public void onForbidSuccess(ForbidBundle forbidBundle) {
            // Either result closes the dialog opened by the mute-all click; the forbid bundle
            // itself is not inspected.
            if (mLoadingDialig != null) {
                mLoadingDialig.dismiss();
            }
        }

        @Override
        public void onForibidFailed(ForbidBundle forbidBundle) {
            if (mLoadingDialig != null) {
                mLoadingDialig.dismiss();
            }
        }
    };


    /**
     * The extra keys here must match those read in initIntent; a roomId of zero or less yields a
     * screen without tabs.
     */
    public static void start(Context context, int roomId, String userId, int permission, boolean isBroker) {
        Intent intent = new Intent(context, AttendeesActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userId", userId);
        intent.putExtra("permission", permission);
        intent.putExtra("isBroker", isBroker);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.nego_activity_attendees);
        // Extras are read before the views below, because the broker flag and the permission
        // decide what is shown.
        initIntent();
        LinkTitleBar mTitleBar = findViewById(R.id.att_title_bar);
        // Only brokers see the title bar's right view, which opens NegotiationHelperActivity.
        if (mIsBroker) {
            mTitleBar.setRightViewVisible(View.VISIBLE);
        } else {
            mTitleBar.setRightViewVisible(View.GONE);
        }
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge consumes the click, and the helper
                // screen is not opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                NegotiationHelperActivity.startActivity(AttendeesActivity.this);
            }
        });
        mViewPager = findViewById(R.id.att_viewpager);
        mTabHost = findViewById(R.id.att_tabhost);
        mLayoutPermission = findViewById(R.id.ll_permission);
        mBaomi = findViewById(R.id.tv_baomi);
        mBaomi.setText(SECRET);
        mAllMute = findViewById(R.id.tv_all_mute);
        mAllMute.setOnClickListener(this);
        mInviteMember = findViewById(R.id.tv_invite_member);
        mInviteMember.setOnClickListener(this);
        // Permission 0 or 1 keeps the permission row visible; 2 and up hide it.
        if (mPermission > 1) {
            mLayoutPermission.setVisibility(View.GONE);
        }
        // Returns before the fragments, adapter and user-change listener exist, which leaves the
        // pager empty.
        if (mRoomId <= 0) {
            return;
        }
        // The order of the fragments sets the tab index: 0 is joined and 1 is invited. The count
        // callbacks look up tab views by these positions. A recreated activity gets back the
        // fragments that the pager had added under its tags, and the pager shows those.
        final List<Fragment> fragments = new ArrayList<>();
        Fragment joined = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.att_viewpager + ":0");
        Fragment invited = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.att_viewpager + ":1");
        // A tagged fragment is reused only when it has the expected type; otherwise a new one is
        // built from the intent values.
        joinedFragment = joined instanceof JoinedFragment ? (JoinedFragment) joined : JoinedFragment.newInstance(mRoomId, mUserId, mPermission);
        invitedFragment = invited instanceof InvitedFragment ? (InvitedFragment) invited : InvitedFragment.newInstance(mRoomId, mUserId, mPermission);
        fragments.add(joinedFragment);
        fragments.add(invitedFragment);
        titles.add(getResources().getString(R.string.nego_title_join));
        titles.add(getResources().getString(R.string.nego_title_invited));

        // Serves the prebuilt fragments instead of creating them per position, so the pages are
        // the instances the fields point at.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        mViewPager.setAdapter(adapter);

        mTabHost.setupWithViewPager(mViewPager);

        // Registration comes after the fragments are assigned, so the first user-change callback
        // finds both of them set.
        UserChangeDispatchHelper.registerMessageListener(mUserChangeListener);

    }


    private void initStatusBar() {
        // Transparency is skipped on Flyme, while light status-bar mode is applied on every
        // device.
        if (!StatusBarUtil.isFlyme()) {
            StatusBarUtil.transparencyBar(this);
        }
        StatusBarUtil.statusBarLightMode(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Missing extras fall back to 0, null, 0 and false.
        mRoomId = intent.getIntExtra("roomId", 0);
        mUserId = intent.getStringExtra("userId");
        mPermission = intent.getIntExtra("permission", 0);
        mIsBroker = intent.getBooleanExtra("isBroker", false);
        Log.e(TAG, "mRoomid = " + mRoomId);
        Log.e(TAG, "mUserId = " + mUserId);
        Log.e(TAG, "mPermission = " + mPermission);
    }

    @Override
    public void onClick(View v) {
        // A bridge result of 1 ends the handling here for both buttons.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tv_all_mute) {
            if (mLoadingDialig == null) {
                mLoadingDialig = new LoadingDialog.Builder().build();
            }
            mLoadingDialig.show(getSupportFragmentManager());
            ForbidBundle forbidBundle = new ForbidBundle();
            // Forbid type 6 is serialized as JSON under key_bundle and dispatched to the
            // forbiddenWords control; the dialog stays up until onForbidSuccess or onForibidFailed
            // runs.
            forbidBundle.forbidType = 6;
            Bundle bundle = new Bundle();
            bundle.putString("key_bundle", forbidBundle.toJson());

            ControlDispatcherHelper.dispatchControl("forbiddenWords", bundle);

        } else if (viewId == R.id.tv_invite_member) {
            Log.e(TAG, "邀请成员");
            // The route is the scheme prefix from AttConstant followed by the invite-type chooser
            // path.
            toInvitePage(AttConstant.getSchemeTag() + "negotiation/choose/invite/type");
        }
    }

    private void toInvitePage(String scheme) {
        Log.e(TAG, scheme);
        Bundle extra = new Bundle();
        // The room id travels as a string here, so 42 becomes "42".
        extra.putString("roomId", String.valueOf(mRoomId));
        RouterBusUtil.startForResult(this, scheme, extra, INVITE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results carrying the invite request code are handled; everything else
        // stops after the super call.
        if (resultCode == RESULT_OK) {
            if (requestCode == INVITE_REQUEST_CODE) {
                // A result with a data bundle opens the check page with that bundle under the same
                // request code, so its own OK result comes back here. A result without one ends
                // the flow by reloading the invited list.
                if (data != null && data.hasExtra("data")) {
                    String invite = AttConstant.getSchemeTag() + "negotiation/show/check/invite";
                    RouterBusUtil.startForResult(this, invite, data.getBundleExtra("data"), requestCode);
                    Log.e(TAG, "start check dialog");

                } else {
                    Log.e(TAG, "refresh interface");
                    if (invitedFragment != null) {
                        invitedFragment.refreshUserList();
                    }
                }

            }
        }
    }

    @Override
    public void onJoinedListCount(List<RoomUser> users) {
        int count = users.size();
        Log.e(TAG, "count = " + count);
        // Tab 0 is the joined tab because of the fragment order in onCreate; three users give the
        // label 已入会(3).
        TextView textView = mTabHost.getItemView(0).findViewById(R.id.text);
        textView.setText("已入会(" + count + ")");
        // The same list goes to the invited tab so that it has the current joined users.
        invitedFragment.setJoindUsers(users);
    }

    @Override
    public void onInvitedListCount(int count) {
        // Tab 1 is the invited tab; a count of 2 shows 邀请中(2).
        TextView textView = mTabHost.getItemView(1).findViewById(R.id.text);
        textView.setText("邀请中(" + count + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the user-change updates once the screen is destroyed, pairing with the
        // registration in onCreate.
        UserChangeDispatchHelper.unregisterMessageListener(mUserChangeListener);
    }
}
