/*
 * Base fragment that inflates its layout through a plugin-level context, runs initView once the
 * view exists, and caches view lookups. It offers a lazy load that runs at most once per view and
 * only for subclasses that enable it. The lazy load fires from whichever of onViewCreated and
 * setUserVisibleHint comes last, and is re-armed when the view is destroyed. On destroy it passes
 * the fragment to a leak watcher and cancels main-thread tasks posted under its task tag.
 */
package com.cydetec.alliance.common.base.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.LeakCanaryUtil;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {

    /**
     * Maps view ids to weak references for findViewById; cleared in onDestroyView.
     */
    private SparseArray<WeakReference<View>> views;
    protected boolean mIsFirstTime = true;
    private boolean mIsViewDestroyed;

    /**
     * 标识view是否已经创建完成
     */
    private boolean isViewCreated;
    /**
     * 是否第一次可见
     */
    private boolean isFirstVisiable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views = new SparseArray<>();
        mCreated = false;
    }

    /**
     * 使用插件的LayoutInflater加载布局，失败时上报后重新抛出
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            return getPluginLayoutInflater().inflate(getLayoutResId(), container, false);
        } catch (Exception e) {
            // The report names the fragment class, the layout id and the inflater context's class
            // before the exception is thrown again.
            CustomerErrorUtil.simpleUpload(
                    "InflateError", "Alliance/Common",
                    "class Name: " + this.getClass().getName()
                            + ", Resource ID:" + getLayoutResId()
                            + ", LayoutInflater context class Name:" + getPluginLayoutInflater().getContext().getClass().getName(), e
            );
            throw e;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewDestroyed = false;
        mCreated = true;
        // initView runs before isViewCreated is set, so a lazy load can only follow a finished
        // initView.
        initView(view);
        isViewCreated = true;
        tryLazyLoad();
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    /**
     * Lookups are cached by id through weak references. A cleared reference returns null rather
     * than being looked up again, and the cache is emptied when the view is destroyed.
     */
    public <T extends View> T findViewById(int id) {
        WeakReference<View> weakReference = this.views.get(id);
        if (weakReference != null) {
            return (T) weakReference.get();
        } else {
            View view = getView();
            if (view == null) {
                return null;
            } else {
                View result = view.findViewById(id);
                if (result != null) {
                    this.views.put(id, new WeakReference<>(result));
                }

                return (T) result;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    private boolean mCreated;

    @Override
    public void onDetach() {
        super.onDetach();
        mCreated = false;
    }

    @Override
    public void onDestroyView() {
        mIsViewDestroyed = true;
        // Dropping the cache stops lookups from returning views of the destroyed hierarchy.
        views.clear();
        super.onDestroyView();
        isViewCreated = false;
        // Clearing both flags lets the next view run its lazy load again.
        isFirstVisiable = false;
    }

    public boolean isViewCreated() {
        return isViewCreated;
    }

    public boolean isDestroyed() {
        return mIsViewDestroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LeakCanaryUtil.watch(this);
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    protected void onLazyLoad() {
    }

    private void tryLazyLoad() {
        if (canLazyLoad()) {
            // The flag is set before onLazyLoad, so the call happens at most once per view.
            isFirstVisiable = true;
            onLazyLoad();
        }
    }

    boolean canLazyLoad() {
        // All four must hold: the subclass opted in, the view exists, this view has not loaded
        // yet, and the fragment is marked visible to the user.
        return enableLazyLoad() && isViewCreated && !isFirstVisiable && getUserVisibleHint();
    }

    protected boolean enableLazyLoad() {
        return false;
    }

    protected LayoutInflater getPluginLayoutInflater() {
        final Context context = getPluginContext();
        // With no plugin context, the host activity's inflater is used, so getActivity must then
        // be non-null.
        if (context != null) {
            return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } else {
            return getActivity().getLayoutInflater();
        }
    }

    protected AssetManager getAssets() {
        final Context context = getPluginContext();
        if (context != null) {
            return context.getAssets();
        } else {
            return getActivity().getAssets();
        }
    }

    protected Context getPluginContext() {
        return LibConfig.getContext();
    }

    protected Object getTaskTag() {
        // The tag is the class name, '@' and the hash code in hex, such as
        // com.example.MyFragment@1b2c3d; onDestroy cancels runnables posted under it.
        return this.getClass().getName() + "@" + Integer.toHexString(hashCode());
    }
}
