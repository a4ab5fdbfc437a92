/*
 * Keeps an ordered set of HookView objects and applies each of them to a bound item. For every
 * hook, dispatcher first hooks the single view, then each view in the hook's list. A view returned
 * by more than one hook, or by both methods, is hooked each time. Listener setters replace the
 * earlier listener, so the hook that runs last wins.
 */
package com.cydetec.common.dialog.hook;

import android.view.View;

import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.dialog.model.BasicModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HookViewDispatcher {

    // Hooks run in the order they were added. Adding or removing a hook from inside onHook during
    // dispatch makes the for-each loop throw ConcurrentModificationException.
    private final List<HookView> mHookViews = new ArrayList<>();

    /**
     * 添加通用处理的view
     *
     * @param hookView {@link HookView}
     */
    public void addHookView(HookView hookView) {
        if (hookView == null) {
            return;
        }
        // Duplicates are checked with equals, so adding the same hook twice keeps one entry and
        // keeps its first position.
        if (!mHookViews.contains(hookView)) {
            mHookViews.add(hookView);
        }
    }

    /**
     * 统一监听每个item的事件
     */
    public void dispatcher(ViewHolder viewHolder, BasicModel model) {
        for (HookView hookView : mHookViews) {
            View view = hookView.onHookView(viewHolder);
            if (view != null) {
                hook(hookView, view, viewHolder, model);
            }
            // The list is asked for even when a single view was already hooked, so one hook can
            // cover both.
            List<? extends View> views = hookView.onHookViews(viewHolder);
            if (views == null || views.isEmpty()) {
                continue;
            }
            for (View listedView : views) {
                hook(hookView, listedView, viewHolder, model);
            }
        }
    }

    /**
     * 删除HookView
     *
     * @param hookView {@link HookView}
     */
    public void removeHookView(HookView hookView) {
        if (hookView != null) {
            mHookViews.remove(hookView);
        }
    }

    /**
     * 删除所有HookViews
     */
    public void clearHookViews() {
        mHookViews.clear();
    }

    // A null entry inside a hook's list is skipped here instead of reaching onHook.
    private final void hook(HookView hookView, View view, ViewHolder viewHolder, BasicModel model) {
        if (view == null) {
            return;
        }
        hookView.onHook(view, viewHolder, model);
    }
}
