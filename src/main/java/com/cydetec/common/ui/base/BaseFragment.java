/*
 * Fragment base that holds the host Activity in mContextActivity from onAttach(Context) until
 * onDetach, and calls the onAttachCompat hook after that field is set.
 */
package com.cydetec.common.ui.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected String TAG = this.getClass().getSimpleName();
    protected Activity mContextActivity;

    /**
     * The deprecated overload only forwards to super; the field and the hook are handled in the
     * Context overload.
     */
    @SuppressWarnings("all")
    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContextActivity = getActivity();
        onAttachCompat(context);
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach, so subclasses must not rely on it once detach begins.
        mContextActivity = null;
        super.onDetach();
    }

    public void onAttachCompat(Context context) {
    }

}
