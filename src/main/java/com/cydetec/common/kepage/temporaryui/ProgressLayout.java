/*
 * Switches a RelativeLayout between its own content children and placeholder views for loading, no
 * content, network error and failure. Most show methods set currentState, make at most one
 * placeholder visible, hide the others with GONE and toggle all content children together.
 * Placeholders are built on the first show of their state, from a custom view if one was set or
 * else from the layout id read from XML, and are reused afterwards. Tip text, title and retry
 * listener are kept in fields and applied when the matching placeholder is shown; the retry
 * listener is also set on error views that already exist.
 */
package com.cydetec.common.kepage.temporaryui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.kepage.core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ProgressLayout extends RelativeLayout {
    /**
     * Tags that mark placeholder views so addView does not record them as content; the failed and
     * network-error views share ERROR_TAG. Matching uses equals, so a content child tagged with
     * one of these same strings would also be left out.
     */
    private static final String ERROR_TAG = "ProgressLayout.error_tag";
    private static final String LOADING_TAG = "ProgressLayout.loading_tag";
    private static final String NONE_TAG = "ProgressLayout.no_tag";
    /**
     * Fallback layouts used when the matching XML attribute is absent.
     */
    private static final int defaultLoadingId = R.layout.progresslayout_loading;
    private static final int defaultNoContentId = R.layout.progresslayout_no_data;
    private static final int defaultNetErrorId = R.layout.progresslayout_no_net;
    private static final int defaultFailedId = R.layout.progresslayout_load_failed;
    private LayoutInflater layoutInflater;

    private int loadingId;
    private int noContentId;
    private int failedId;
    private int networkErrorId;

    /**
     * Every child added without a placeholder tag, in add order; canScrollVertically consults the
     * first entry.
     */
    private List<View> contentViews = new ArrayList<>();
    /**
     * Each placeholder group is null until its state is first shown, then reused; the hide methods
     * skip null groups.
     */
    private View loadingGroup;
    private View noContentGroup;
    private View failedGroup;
    private View networkErrorGroup;

    //设置页面占位图
    private View customLoadingView;
    /**
     * A custom view is only used if set before the first show of that state, because the group
     * field is filled then and never rebuilt.
     */
    private View customNoDataView;
    private View customFailedView;
    private View customNetworkErrorView;

    /**
     * Created only for the inflated default no-content layout, so text and title settings are not
     * applied to a custom no-content view.
     */
    private NoContentHolder mNoContentHolder;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LAYOUT_TYPE {
    }

    /**
     * State codes stored in currentState; CONTENT has no placeholder and means the content
     * children are visible.
     */
    public static int LOADING = 1;
    public static int NO_CONTENT = 2;
    public static int CONTENT = 3;
    public static int NETWORK_ERROR = 4;
    public static int FAILED = 5;
    /**
     * Starts as NO_CONTENT even though no placeholder is shown until a show method runs.
     */
    private int currentState = NO_CONTENT;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs only outside the layout editor, so in edit mode the inflater and layout ids stay
     * unset.
     */
    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init(context, attrs, defStyle);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reads the four optional layout attributes; the array is recycled in finally even if a
        // lookup throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressLayout);
        if (a == null) {
            return;
        }
        try {
            loadingId = a.getResourceId(R.styleable.ProgressLayout_loading_layout, defaultLoadingId);
            noContentId = a.getResourceId(R.styleable.ProgressLayout_no_content_content, defaultNoContentId);
            networkErrorId = a.getResourceId(R.styleable.ProgressLayout_network_error_content, defaultNetErrorId);
            failedId = a.getResourceId(R.styleable.ProgressLayout_failed_content, defaultFailedId);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getTag() == null || !(child.getTag().equals(LOADING_TAG) || child.getTag().equals(NONE_TAG) || child.getTag().equals(ERROR_TAG))) {
            contentViews.add(child);
        }
    }

    /**
     * 显示loading，隐藏其他布局
     */
    public void showLoading() {
        showLoading(true);
    }

    /**
     * 显示loading
     *
     * @param isExclusive 是否单一显示loading，隐藏其他布局
     */
    public void showLoading(boolean isExclusive) {
        // With isExclusive false, other placeholders and content keep their visibility and the
        // loading view is shown over them, yet the state still becomes LOADING.
        currentState = LOADING;
        if (isExclusive) {
            hideNoContentView();
            hideNetErrorView();
            hideFailedView();
            setContentVisibility(false);
        }
        showLoadingView();
    }

    /**
     * Hides loading, error and content but shows no placeholder, leaving the layout blank; unlike
     * showNone it does not hide an already visible no-content view.
     */
    public void showEmpty() {
        currentState = NO_CONTENT;
        hideLoadingView();
        hideNetErrorView();
        hideFailedView();
        setContentVisibility(false);
    }

    public void showNone() {
        showNone(null);
    }

    /**
     * 显示无数据placeholder，隐藏其他占位图
     *
     * @param noDataTips 可自定义无数据提示文字，null时使用setNoContentInfo设置的文字或默认文字
     */
    public void showNone(String noDataTips) {
        // Tip text precedence in showNoneView is the argument, then the setNoContentInfo text,
        // then R.string.error_no_data; for example showNone(null) after setNoContentInfo("Empty")
        // shows Empty, while showNone("None") shows None.
        currentState = NO_CONTENT;
        showNoneView(noDataTips);
        hideLoadingView();
        hideNetErrorView();
        hideFailedView();
        setContentVisibility(false);
    }

    public void showNetError() {
        currentState = NETWORK_ERROR;
        showNetErrorView();
        hideLoadingView();
        hideNoContentView();
        hideFailedView();
        setContentVisibility(false);
    }

    public void showFailed() {
        currentState = FAILED;
        showFailedView();
        hideLoadingView();
        hideNoContentView();
        hideNetErrorView();
        setContentVisibility(false);
    }

    /**
     * The only path that makes content children visible again.
     */
    public void showContent() {
        currentState = CONTENT;
        hideLoadingView();
        hideNoContentView();
        hideNetErrorView();
        hideFailedView();
        setContentVisibility(true);
    }

    public int getCurrentState() {
        return currentState;
    }

    private void showLoadingView() {
        // Built once: inflated with attachToRoot false so it gets RelativeLayout params from this
        // layout without being attached, then added through addView, which sees the tag and skips
        // contentViews.
        if (loadingGroup == null) {
            if (customLoadingView == null) {
                loadingGroup = layoutInflater.inflate(loadingId, this, false);
            } else {
                loadingGroup = customLoadingView;
            }
            loadingGroup.setTag(LOADING_TAG); // 打标记，避免被addView当作内容视图
            // Because of this cast a custom view must carry RelativeLayout.LayoutParams or none;
            // missing params become WRAP_CONTENT, centered.
            LayoutParams lp = (LayoutParams) loadingGroup.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            lp.addRule(CENTER_IN_PARENT);
            addView(loadingGroup, lp);
        } else {
            loadingGroup.setVisibility(VISIBLE);
            // On reuse the view is raised above its siblings so it draws over content that
            // showLoading(false) left visible; on first creation it is appended last, which
            // already places it on top.
            loadingGroup.bringToFront();
        }
    }

    private String mNoContentInfo;
    private String mNoContentTitle;

    private void showNoneView(String noDataTips) {
        if (noContentGroup == null) {
            if (customNoDataView == null) {
                noContentGroup = layoutInflater.inflate(noContentId, this, false);
                // Lookup happens only for the inflated layout; the found views may be null and are
                // checked before use.
                mNoContentHolder = new NoContentHolder(noContentGroup);
            } else {
                noContentGroup = customNoDataView;
            }
            noContentGroup.setTag(NONE_TAG);
            ViewGroup.LayoutParams lp = noContentGroup.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            ((LayoutParams) lp).addRule(CENTER_IN_PARENT);
            addView(noContentGroup, lp);
        } else {
            noContentGroup.setVisibility(VISIBLE);
        }
        if (mNoContentHolder != null) {
            if (mNoContentHolder.mTextContent != null) {
                if (noDataTips == null && mNoContentInfo == null) {
                    mNoContentHolder.mTextContent.setText(R.string.error_no_data);
                } else {
                    mNoContentHolder.mTextContent.setText(noDataTips == null ? mNoContentInfo : noDataTips);
                }
            }

            // A non-empty title shows the title and hides the image; otherwise the title is hidden
            // and the image shown.
            if (!TextUtils.isEmpty(mNoContentTitle)) {
                mNoContentHolder.showNoDataTitle(mNoContentTitle);
            } else {
                mNoContentHolder.hideNoDataTitle();
            }
        }
    }

    private void showNetErrorView() {
        if (networkErrorGroup == null) {
            if (customNetworkErrorView == null) {
                networkErrorGroup = layoutInflater.inflate(networkErrorId, this, false);
                // The retry listener is attached only if set before first creation;
                // setOnRetryClickListener also patches existing network-error and failed views.
                if (mOnRetryClickListener != null) {
                    networkErrorGroup.setOnClickListener(mOnRetryClickListener);
                }
            } else {
                networkErrorGroup = customNetworkErrorView;
            }
            // Shares ERROR_TAG with the failed view; both are excluded from contentViews the same
            // way.
            networkErrorGroup.setTag(ERROR_TAG);
            LayoutParams lp = (LayoutParams) networkErrorGroup.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            lp.addRule(CENTER_IN_PARENT);
            addView(networkErrorGroup, lp);
        } else {
            networkErrorGroup.setVisibility(VISIBLE);
        }
    }

    private void showFailedView() {
        if (failedGroup == null) {
            if (customFailedView == null) {
                failedGroup = layoutInflater.inflate(failedId, this, false);
                // As with the network-error view, the listener is attached at creation only for
                // the inflated layout.
                if (mOnRetryClickListener != null) {
                    failedGroup.setOnClickListener(mOnRetryClickListener);
                }
            } else {
                failedGroup = customFailedView;
            }
            failedGroup.setTag(ERROR_TAG);
            LayoutParams lp = (LayoutParams) failedGroup.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            lp.addRule(CENTER_IN_PARENT);
            addView(failedGroup, lp);
        } else {
            failedGroup.setVisibility(VISIBLE);
        }
        // Applied on every show, to custom failed views as well; an empty mNoDataTips leaves the
        // current text untouched.
        if (!TextUtils.isEmpty(mNoDataTips)) {
            // Tips are applied only if the failed layout contains tv_no_data.
            TextView textView = failedGroup.findViewById(R.id.tv_no_data);
            if (textView != null) {
                textView.setText(mNoDataTips);
            }
        }
    }

    private void hideLoadingView() {
        // Null means the placeholder was never shown; the visibility check avoids a redundant
        // setVisibility.
        if (loadingGroup != null && loadingGroup.getVisibility() != GONE) {
            loadingGroup.setVisibility(GONE);
        }
    }

    private void hideNoContentView() {
        if (noContentGroup != null && noContentGroup.getVisibility() != GONE) {
            noContentGroup.setVisibility(GONE);
        }
    }

    private void hideNetErrorView() {
        if (networkErrorGroup != null && networkErrorGroup.getVisibility() != GONE) {
            networkErrorGroup.setVisibility(GONE);
        }
    }

    private void hideFailedView() {
        if (failedGroup != null && failedGroup.getVisibility() != GONE) {
            failedGroup.setVisibility(GONE);
        }
    }

    public boolean isLoading() {
        return currentState == LOADING;
    }

    public boolean isNoContent() {
        return currentState == NO_CONTENT;
    }

    public boolean isContent() {
        return currentState == CONTENT;
    }

    public boolean isFailed() {
        return currentState == FAILED;
    }

    public boolean isNetworkError() {
        return currentState == NETWORK_ERROR;
    }

    /**
     * All content children move together; hidden ones use GONE so they take no layout space.
     */
    private void setContentVisibility(boolean visible) {
        for (View v : contentViews) {
            v.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Stored only; takes effect the next time showNone runs.
     */
    public void setNoContentInfo(String mNoContentInfo) {
        this.mNoContentInfo = mNoContentInfo;
    }

    /**
     * Sets the title read by showNoneView on the next showNone; an empty or null value hides the
     * title and shows the image instead.
     */
    public void setNoContentTitle(String noDataTips) {
        this.mNoContentTitle = noDataTips;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // While showing content, scroll checks go to the first content child, so a parent sees the
        // content's scroll position; in any other state, or with no content children,
        // RelativeLayout's own answer is returned.
        if (currentState == CONTENT && !contentViews.isEmpty()) {
            View firstView = contentViews.get(0);
            return firstView.canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public OnClickListener mOnRetryClickListener;

    /**
     * Passing null clears the listener from existing error groups as well; the loading and
     * no-content views never receive it.
     */
    public void setOnRetryClickListener(OnClickListener listener) {
        this.mOnRetryClickListener = listener;
        if (networkErrorGroup != null) {
            networkErrorGroup.setOnClickListener(mOnRetryClickListener);
        }
        if (failedGroup != null) {
            failedGroup.setOnClickListener(mOnRetryClickListener);
        }
    }

    public void setCustomLoadingView(View view) {
        this.customLoadingView = view;
    }

    public void setCustomNoContentView(View view) {
        this.customNoDataView = view;
    }

    public void setCustomFailedView(View view) {
        this.customFailedView = view;
    }

    public void setCustomNetworkErrorView(View view) {
        this.customNetworkErrorView = view;
    }

    /**
     * Looks up the optional image, tip and title views in the inflated no-content layout.
     */
    class NoContentHolder {
        public ImageView mImg;
        public TextView mTextContent;
        public TextView mTextTitle;

        NoContentHolder(View itemView) {
            mImg = itemView.findViewById(R.id.iv_no_data);
            mTextContent = itemView.findViewById(R.id.tv_no_data);
            mTextTitle = itemView.findViewById(R.id.tv_no_data_title);
        }

        /**
         * Acts through the outer mNoContentHolder field, which is the instance showNoneView calls
         * this on; title and image swap visibility so only one of them shows.
         */
        void showNoDataTitle(String noDataTips) {
            if (mNoContentHolder.mTextTitle != null) {
                mNoContentHolder.mTextTitle.setText(noDataTips);
                mNoContentHolder.mTextTitle.setVisibility(View.VISIBLE);
            }
            if (mNoContentHolder.mImg != null) {
                mNoContentHolder.mImg.setVisibility(View.GONE);
            }
        }

        void hideNoDataTitle() {
            if (mNoContentHolder.mTextTitle != null) {
                mNoContentHolder.mTextTitle.setVisibility(View.GONE);
            }
            if (mNoContentHolder.mImg != null) {
                mNoContentHolder.mImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Read only by showFailedView, for the tv_no_data text of the failed view.
     */
    private String mNoDataTips;

    /**
     * Stored only; applied the next time the failed view is shown.
     */
    public void setNoDataTips(String noDataTips) {
        mNoDataTips = noDataTips;
    }
}
