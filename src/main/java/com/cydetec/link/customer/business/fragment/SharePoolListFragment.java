/*
 * Hosts the two shared-pool lists as child fragments in one placeholder: customers at position 0
 * and 400 calls at position 1. It switches between them by showing one and hiding the other. On
 * the LINK channel a two-tab header drives onItemSelected; on other channels the header and
 * divider are hidden and only the first list is shown. Children are created on first selection and
 * found again by tag, so each position keeps a single instance whose state survives switching.
 */
package com.cydetec.link.customer.business.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.link.customer.R;

public class SharePoolListFragment extends BaseFragment implements WhiteTabHost.OnItemSelectedListener {

    /**
     * Child fragment tags. getFragmentTagByPosition maps positions to them, and lookups by tag
     * depend on these values staying distinct.
     */
    public static final String SHARE_CLUE_LIST_FRAGMENT_TAG = "ShareClueListFragmentTag";
    public static final String CALLS_SHARE_POOL_LIST_FRAGMENT_TAG = "CallsSharePoolListFragmentTag";

    private WhiteTabHost mWhiteTabHost;
    private View mLayoutDivider;
    /**
     * The child currently shown. setSelectFragment hides it when another tab is picked.
     */
    private Fragment mCurrentFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_share_clue_list;
    }


    @Override
    protected void initView(View view) {
        mWhiteTabHost = (WhiteTabHost) findViewById(R.id.tab_host);
        mLayoutDivider = findViewById(R.id.layout_divider);
        if (PackageChannel.LINK.isCurrentChannel()) {
            mWhiteTabHost.setVisibility(View.VISIBLE);
            mLayoutDivider.setVisibility(View.VISIBLE);
            // Tab order must match the position mapping below: index 0 is the customer list and
            // index 1 is the 400 call list.
            mWhiteTabHost.addTab(UIUtils.getString(R.string.cu_customer_client));
            mWhiteTabHost.addTab(UIUtils.getString(R.string.cu_400));
            mWhiteTabHost.setItemSelectedListener(this);
            mWhiteTabHost.setItemSelected(0);
        } else {
            mWhiteTabHost.setVisibility(View.GONE);
            mLayoutDivider.setVisibility(View.GONE);
        }
        // The first child is added and executed right away, so setSelectFragment can find it by
        // tag and hide it on the first switch. A child restored after recreation is reused.
        Fragment restored = getChildFragmentManager().findFragmentByTag(getFragmentTagByPosition(0));
        if (restored != null) {
            mCurrentFragment = restored;
            Fragment other = getChildFragmentManager().findFragmentByTag(getFragmentTagByPosition(1));
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction().show(restored);
            if (other != null) {
                transaction.hide(other);
            }
            transaction.commit();
            getChildFragmentManager().executePendingTransactions();
            return;
        }
        mCurrentFragment = getFragmentByPosition(0);
        getChildFragmentManager().beginTransaction().
                add(R.id.share_clue_layout_placeholder, mCurrentFragment, getFragmentTagByPosition(0)).commit();
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onItemSelected(int position) {
        setSelectFragment(position);
    }

    private void setSelectFragment(int position) {
        String nextPositionTag = getFragmentTagByPosition(position);
        Fragment next = getChildFragmentManager().findFragmentByTag(nextPositionTag);

        // Reselecting the visible tab does nothing.
        if (mCurrentFragment == next) {
            return;
        }
        if (next == null) {
            // On the first visit to this position, the child is added and the transaction run at
            // once, so it is attached before it is shown.
            next = getFragmentByPosition(position);
            getChildFragmentManager().beginTransaction().add(R.id.share_clue_layout_placeholder, next, nextPositionTag).commit();
            getChildFragmentManager().executePendingTransactions();
        }
        // Hiding rather than removing keeps the previous child and its loaded list in memory.
        getChildFragmentManager().beginTransaction().show(next)
                .hide(mCurrentFragment).commit();
        mCurrentFragment = next;
    }

    private Fragment getFragmentByPosition(int position) {
        switch (position) {
            case 0:
                return new ShareClueListFragment();
            case 1:
                return new CallsSharePoolListFragment();
            // Any position other than 0 or 1 falls back to the customer list, matching the tag
            // fallback below. For example, position 2 resolves to the position 0 tag and reuses
            // that child.
            default:
                return new ShareClueListFragment();
        }
    }

    private String getFragmentTagByPosition(int position) {
        switch (position) {
            case 0:
                return SHARE_CLUE_LIST_FRAGMENT_TAG;
            case 1:
                return CALLS_SHARE_POOL_LIST_FRAGMENT_TAG;
            default:
                return SHARE_CLUE_LIST_FRAGMENT_TAG;
        }
    }

}
