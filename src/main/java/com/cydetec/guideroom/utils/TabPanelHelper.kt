/*
 * Builds the bottom sliding panel's content from a list of module beans: each known module type
 * gets one panel view, and the helper swaps that panel's closed and open views into two containers
 * in the drag view. As a slide listener it shows the closed or open container depending on the
 * slide direction and offset, and sends tracking events on expand and collapse. It also slides a
 * dynamic guide bar in and out, resizing the drag content between 230dp and 180dp so the 50dp bar
 * fits. setUp must run before the panels can be switched by index or type.
 */
package com.cydetec.guideroom.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cydetec.guideroom.R
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.guideroom.bean.DynamicGuideBean
import com.cydetec.guideroom.basiclib.bean.SOPModuleBean
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.model.PanelStateController
import com.cydetec.guideroom.view.BasePanelView
import com.cydetec.guideroom.view.CommunityHostPanelView
import com.cydetec.guideroom.view.FrameHostPanelView
import com.cydetec.guideroom.view.IndoorPhotoHostPanelView
import com.cydetec.guideroom.view.InvitationHostPanelView
import com.cydetec.guideroom.view.OpeningPanelView
import com.cydetec.guideroom.view.QuestionAndAnswerPanelView
import com.cydetec.guideroom.view.SurroundPanelView
import com.cydetec.guideroom.basiclib.view.slidinguppanel.SlidingUpPanelLayout

/**
 * Panel state is driven through slideLayout; this class must also be registered on it as the slide
 * listener for onPanelSlide and onPanelStateChanged to run.
 */
public class TabPanelHelper(val context: Context,
                            val dragView: View,
                            val slideLayout: SlidingUpPanelLayout,
                            val daikanId: String?) : SlidingUpPanelLayout.PanelSlideListener, PanelStateController {

    /**
     * Holds one panel per module type; a type that repeats in the input keeps only the last panel
     * built for it.
     */
    private val panelMap = mutableMapOf<String, BasePanelView<Any, PanelEventContract>>()
    /**
     * Keeps the module types in input order so a tab index can be mapped to a type, for example
     * index 1 of ["frame", "question"] is "question".
     */
    private val index2Type = mutableListOf<String>()

    /**
     * Lets the first COLLAPSED state change go untracked, since setUp itself collapses the panel;
     * reset does not restore it.
     */
    private var firstCollapsed = true

    private val panelStateCache = mutableMapOf<String, SlidingUpPanelLayout.PanelState>()

    /**
     * The slide offset from the previous onPanelSlide call, used to tell whether the panel is
     * moving up or down.
     */
    private var lastOffset = 0f

    /**
     * Set from previousState in onPanelStateChanged, not from the new state.
     */
    private var lastState: SlidingUpPanelLayout.PanelState? = null

    private var mDragContent = dragView.findViewById<RelativeLayout>(R.id.drag_content)

    private val openViewContainer = dragView.findViewById<ViewGroup>(R.id.fl_open_view)

    private val closeViewContainer = dragView.findViewById<ViewGroup>(R.id.fl_close_view)

    private val ivLine = dragView.findViewById<ImageView>(R.id.iv_line)

    /**
     * Shown while the dynamic guide is hidden and hidden while the guide is shown.
     */
    private val mViewHolder = dragView.findViewById<View>(R.id.view_holder)

    private val mDynamicGuideView = dragView.findViewById<FrameLayout>(R.id.dynamic_guide_view)

    private val mTvDynamicGuide = dragView.findViewById<TextView>(R.id.tv_dynamic_guide)

    private val mTvDynamicGuideClose = dragView.findViewById<TextView>(R.id.tv_dynamic_guide_close)

    private val mHintViewContainer = dragView.findViewById<RelativeLayout>(R.id.ll_tip_container)

    /**
     * Type of the panel whose views are currently in the containers; onPanelSlide uses it to send
     * open and close callbacks.
     */
    private var mLastType: String? = null
    /**
     * Counts close-button taps for the dynamic guide; reset does not clear it.
     */
    private var mCloseCount = 0

    /**
     * 重置参数
     */
    public fun reset() {
        // Only the panel bookkeeping is cleared; views already in the containers stay until the
        // next panel change replaces them.
        lastOffset = 0f
        panelMap.clear()
        index2Type.clear()
        panelStateCache.clear()
        mLastType = null
    }

    /**
     * A null list returns at once and leaves the current panels in place. An empty list or one
     * with no known types clears everything and only collapses the panel.
     */
    public fun setUp(dataList: List<SOPModuleBean>?) {
        if (dataList == null) {
            return
        }
        reset()
        // Unknown types and beans with a null type are skipped, so indexes count only built
        // panels: ["frame", "xyz", "question"] gives index2Type ["frame", "question"].
        dataList.forEach { sopModuleBean ->
            sopModuleBean.type?.let { type ->
                val genPanelByType = genPanelByType(type)
                genPanelByType?.let { it ->
                    panelMap[type] = it
                    index2Type.add(type)
                }
            }
        }
        if (!panelMap.isEmpty()) {
            changePanelByIndex(0)
            mLastType = index2Type[0]
        }
        // The closed-state icon is set here to match the COLLAPSED state requested on the next
        // line.
        ivLine.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_line_up))
        slideLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    public fun getPanelByType(type: String?): BasePanelView<Any, PanelEventContract>? {
        return type?.let {
            panelMap[it]
        }
    }

    public fun changePanelByType(type: String) {
        val panelView = panelMap[type]
        panelView?.let {
            // Both containers are emptied first because a view can have only one parent; this also
            // lets a panel shown before be added again. An unknown type leaves the current views
            // and mLastType unchanged.
            closeViewContainer.removeAllViews()
            openViewContainer.removeAllViews()
            closeViewContainer.addView(it.closeView())
            openViewContainer.addView(it.openView())
            // A panel with no scrollable view keeps the scrollable view set by the previous panel.
            it.scrollableView()?.let { scrollView ->
                slideLayout.setScrollableView(scrollView)
            }
            mLastType = type
        }
    }

    public fun changePanelByIndex(index: Int) {
        index2Type.getOrNull(index)?.let {
            changePanelByType(it)
        }
    }

    /**
     * A null bean does nothing. Otherwise every call uploads the exposure event and replaces the
     * text, even when the guide is already visible; the slide-in animation runs only when it is
     * not visible.
     */
    public fun showDynamicGuide(dynamicGuideBean: DynamicGuideBean?) {
        // the guide is no longer shown once the user has closed it three times
        if (mCloseCount >= 3) {
            return
        }
        if (dynamicGuideBean != null) {

            val map = mutableMapOf<String, String>()
            map["pid"] = "a_app"
            map["source_type"] = "实时提词器"
            map["daikan_id"] = daikanId ?: ""
            DigUploadHelper.upload("34727", "AppModuleExpo", map)

            setDynamicText(dynamicGuideBean)
            // setOnClickListener replaces any earlier listener, so repeated calls do not stack
            // close handlers.
            mTvDynamicGuideClose.setOnClickListener {

                val closeParams = mutableMapOf<String, String>()
                closeParams["pid"] = "a_app"
                closeParams["source_type"] = "实时提词器关闭按钮"
                closeParams["daikan_id"] = daikanId ?: ""
                DigUploadHelper.upload("34771", "AppClick", closeParams)

                if (mDynamicGuideView.visibility == View.VISIBLE) {
                    hideDynamicViewWithAnimation()
                }
                // The count goes up on every tap, even if the guide was already hidden.
                ++mCloseCount
            }
            if (mDynamicGuideView.visibility != View.VISIBLE) {
                showDynamicViewWithAnimation()
            }
        }
    }

    private fun setDynamicText(dynamicGuideBean: DynamicGuideBean) {
        // A null text keeps whatever text was shown before.
        if (dynamicGuideBean.text != null) {
            mTvDynamicGuide.text = Html.fromHtml(dynamicGuideBean.text)
        }
    }

    /**
     * Reverses showDynamicViewWithAnimation. Both paths slide the guide down 50dp over 300ms, then
     * mark it GONE and show the placeholder view. They differ only in how the drag content returns
     * to 230dp.
     */
    public fun hideDynamicViewWithAnimation() {
        if (mDynamicGuideView.visibility == View.GONE) {
            return
        }
        // With the panel open, the drag content height animates from 180dp to 230dp alongside the
        // slide. The two 50dp moves together fill the space the guide leaves.
        if (openViewContainer.visibility == View.VISIBLE) {
            val holder = ViewWrapper(mDragContent)
            val anim = ObjectAnimator.ofInt(holder,
                    "reHeight",
                    DensityUtil.dip2px(180f),
                    DensityUtil.dip2px(230f))
            anim.duration = 300
            anim.start()

            val closeAnimator = ObjectAnimator.ofFloat(mDynamicGuideView,
                    "translationY",
                    0f,
                    DensityUtil.dip2px(50f).toFloat())
            closeAnimator.duration = 300
            closeAnimator.start()
            closeAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    mDynamicGuideView.visibility = View.GONE
                    mViewHolder.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
        } else {
            // With the panel closed, the height jumps to 230dp only when the slide ends. Then a
            // visible hint container slides from 50dp above back to its resting place.
            val closeAnimator = ObjectAnimator.ofFloat(mDynamicGuideView,
                    "translationY",
                    0f,
                    DensityUtil.dip2px(50f).toFloat())
            closeAnimator.duration = 300
            closeAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    mDynamicGuideView.visibility = View.GONE
                    mViewHolder.visibility = View.VISIBLE
                    mDragContent.layoutParams.height = DensityUtil.dip2px(230f)
                    if (mHintViewContainer.visibility == View.VISIBLE) {
                        val animator = ObjectAnimator.ofFloat(mHintViewContainer,
                                "translationY",
                                -DensityUtil.dip2px(50f).toFloat(),
                                0f)
                        animator.duration = 300
                        animator.start()
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
            closeAnimator.start()
        }
    }

    /**
     * Holder wraps mDragContent so ObjectAnimator can drive its layout height through the
     * "reHeight" property.
     */
    private fun showDynamicViewWithAnimation() {
        val holder = ViewWrapper(mDragContent)
        // Open panel: the content shrinks from 230dp to 180dp over 300ms while the guide rises
        // from 50dp below to its place. The placeholder hides when the rise ends, and the guide is
        // made visible right after the animation starts.
        if (openViewContainer.visibility == View.VISIBLE) {
            val height = ObjectAnimator.ofInt(holder,
                    "reHeight",
                    DensityUtil.dip2px(230f),
                    DensityUtil.dip2px(180f))
            height.duration = 300
            height.start()
            val alpha = ObjectAnimator.ofFloat(mDynamicGuideView,
                    "translationY",
                    DensityUtil.dip2px(50f).toFloat(),
                    0f)
            alpha.duration = 300
            alpha.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    mViewHolder.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
            alpha.start()
            mDynamicGuideView.visibility = View.VISIBLE
        } else {
            // Closed panel: views are swapped and the height set to 180dp at once, and only the
            // guide and a visible hint container slide up 50dp.
            mViewHolder.visibility = View.GONE
            mDynamicGuideView.visibility = View.VISIBLE
            mDragContent.layoutParams.height = DensityUtil.dip2px(180f)
            val alpha = ObjectAnimator.ofFloat(mDynamicGuideView,
                    "translationY",
                    DensityUtil.dip2px(50f).toFloat(),
                    0f)
            alpha.duration = 300
            alpha.start()
            if (mHintViewContainer.visibility == View.VISIBLE) {
                val animator = ObjectAnimator.ofFloat(mHintViewContainer,
                        "translationY",
                        DensityUtil.dip2px(50f).toFloat(),
                        0f)
                animator.duration = 300
                animator.start()
            }
        }
    }

    private fun setStateByCache(type: String) {
        val panelState = panelStateCache[type]
        if (panelState == null) {
            slideLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        } else if (panelState != slideLayout.panelState) {
            slideLayout.panelState = panelState
        }
    }

    private fun putStateCache(type: String?, state: SlidingUpPanelLayout.PanelState) {
        type?.let {
            panelStateCache[it] = state
        }
    }

    /**
     * 根据类型生成控制面板
     */
    private fun genPanelByType(type: String): BasePanelView<Any, PanelEventContract>? {
        // Each panel is built with closeViewContainer as its container argument; only the "around"
        // panel is given this helper as its controller, so it can open or close the panel itself.
        return when (type) {
            "resblock" -> {
                CommunityHostPanelView(context, closeViewContainer)
            }
            "invitation" -> {
                InvitationHostPanelView(context, closeViewContainer)
            }
            "frame" -> {
                FrameHostPanelView(context, closeViewContainer)
            }
            "around" -> {
                SurroundPanelView(context, closeViewContainer).apply { this.setPanelController(this@TabPanelHelper) }
            }
            "introduce" -> {
                OpeningPanelView(context, closeViewContainer)
            }
            "question" -> {
                QuestionAndAnswerPanelView(
                        context,
                        closeViewContainer)
            }
            "house"->{
                IndoorPhotoHostPanelView(context , closeViewContainer)
            }
            else -> null
        }
    }


    /**
     * The panel counts as opening only when the last recorded previous state was COLLAPSED and the
     * offset grows. It counts as closed only when the offset drops and lands exactly on 0: 0.3
     * then 0.0 swaps back to the closed view, but 0.3 then 0.1 changes nothing.
     */
    override fun onPanelSlide(panel: View?, slideOffset: Float) {
        val panelByType = getPanelByType(mLastType)
        if (lastState == SlidingUpPanelLayout.PanelState.COLLAPSED && slideOffset > lastOffset) {
            closeViewContainer.visibility = View.GONE
            openViewContainer.visibility = View.VISIBLE
            ivLine.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_line))
            panelByType?.onPanelOpen()
        } else {
            if (slideOffset < lastOffset && slideOffset == 0f) {
                closeViewContainer.visibility = View.VISIBLE
                openViewContainer.visibility = View.GONE
                ivLine.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_line_up))
                panelByType?.onPanelClose()
            }
        }
        // Stored after the checks so the next call compares against this offset.
        lastOffset = slideOffset
    }

    override fun onPanelStateChanged(panel: View?,
                                     previousState: SlidingUpPanelLayout.PanelState?,
                                     newState: SlidingUpPanelLayout.PanelState?) {

        // onPanelSlide reads this to decide whether a drag started from COLLAPSED.
        lastState = previousState

        val map = mutableMapOf<String, String>()
        map["click_name"] = mLastType ?: ""
        map["daikan_id"] = daikanId ?: ""
        // EXPANDED is always tracked; COLLAPSED is tracked from its second occurrence on. Other
        // states such as DRAGGING send nothing.
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            map["status"] = "展开"
            DigUploadHelper.upload("32523", "AppClick", map)
        } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            if (!firstCollapsed) {
                map["status"] = "收起"
                DigUploadHelper.upload("32523", "AppClick", map)
            } else {
                firstCollapsed = false
            }
        }
    }

    /**
     * 打开面板
     */
    override fun openPanel() {
        slideLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
    }

    /**
     * 关闭面板
     */
    override fun closePanel() {
        slideLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    /**
     * 获取面板状态
     */
    override fun isPanelExpanding(): Boolean {
        // Only EXPANDED counts; a panel still being dragged or anchored returns false.
        return slideLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED
    }

    /**
     * 设置面板状态
     */
    override fun setPanelState(state: SlidingUpPanelLayout.PanelState) {
        slideLayout.panelState = state
    }

    /**
     * Exposes the layout height of a view as the animatable "reHeight" property.
     */
    class ViewWrapper(val mTargetView: View?) {

        /**
         * ObjectAnimator finds this getter and the setter below by reflection from the "reHeight"
         * property name. A null view or missing layout params reads as 0.
         */
        fun getReHeight(): Int {
            return mTargetView?.layoutParams?.height ?: 0
        }

        fun setReHeight(height: Int) {
            mTargetView?.layoutParams?.height = height
            // Changing layoutParams.height alone does not resize the view; requestLayout makes
            // each animation frame take effect.
            mTargetView?.requestLayout()
        }

    }

}
