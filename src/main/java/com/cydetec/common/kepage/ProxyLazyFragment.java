package com.cydetec.common.kepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Stands in a pager for a sub page that should load only when it is first shown: the real
 * fragment is added as a child the first time this one resumes (the pager resumes only the
 * visible page).
 */
public class ProxyLazyFragment extends Fragment {

    private static final int CONTAINER_ID = View.generateViewId();

    private Fragment mTarget;

    public static ProxyLazyFragment lazy(Fragment target) {
        ProxyLazyFragment fragment = new ProxyLazyFragment();
        fragment.mTarget = target;
        return fragment;
    }

    public Fragment getTarget() {
        return mTarget;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(CONTAINER_ID);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTarget != null && !mTarget.isAdded() && getChildFragmentManager().findFragmentById(CONTAINER_ID) == null) {
            getChildFragmentManager().beginTransaction().add(CONTAINER_ID, mTarget).commitNowAllowingStateLoss();
        }
    }
}
