/*
 * Shows and hides a settings menu that slides down from under an anchor view. A toggle adds a new
 * menu to the anchor's parent, then positions and animates it once its height is known. Hiding
 * animates it back up before dismissing it. isShowing blocks repeated show or hide calls, while
 * the configMenu reference decides whether a toggle shows or hides; that reference is cleared only
 * when the menu detaches from the window.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;
import com.cydetec.link.house.communitydynamic.view.HouseCommunityDynamicConfigMenu;

import java.util.List;

/**
 * 社区动态设置菜单管理
 */
class CommunityDynamicConfigMenuManager implements View.OnAttachStateChangeListener,
        HouseCommunityDynamicConfigMenu.OnDismissListener {
    /**
     * Non-null from creation until the menu detaches, including during the hide animation.
     */
    private HouseCommunityDynamicConfigMenu configMenu;
    private boolean isShowing;


    void toggleConfigMenuFromView(View v,
                                  List<HouseCommunityDynamicConfigVo.Group> groups,
                                  HouseCommunityDynamicConfigVo.Group.Children selectedType,
                                  HouseCommunityDynamicConfigMenu.Callback callback) {
        if (configMenu == null) {
            // Show menu
            showMenuFromView(v, groups, selectedType, callback);
        } else {
            // A toggle during the hide animation reaches here, and hideConfigMenu returns early
            // because isShowing is already false.
            hideConfigMenu();
        }
    }

    private void showMenuFromView(final View anchor,
                                  List<HouseCommunityDynamicConfigVo.Group> groups,
                                  HouseCommunityDynamicConfigVo.Group.Children selectedType,
                                  HouseCommunityDynamicConfigMenu.Callback callback) {
        if (isShowing) {
            return;
        }
        isShowing = true;
        configMenu = new HouseCommunityDynamicConfigMenu(anchor.getContext(), groups, selectedType);
        configMenu.addOnAttachStateChangeListener(this);
        configMenu.setCallback(callback);
        configMenu.setOnDismissListener(this);
        // The anchor's parent must be a ViewGroup; bringing the anchor to the front keeps it drawn
        // over the menu as the menu slides out from behind it.
        final ViewGroup parent = (ViewGroup) anchor.getParent();
        parent.addView(configMenu);
        parent.bringChildToFront(anchor);
        final ViewTreeObserver observer = configMenu.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The menu's height is unknown until layout, so positioning waits for the first
                // pre-draw; the listener removes itself to run once, and returning false skips
                // that frame.
                ViewTreeObserver viewTreeObserver = configMenu.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(this);
                }
                setupMenuInitialPosition(anchor);
                return false;
            }
        });
        if (callback != null) {
            callback.onToggle(true);
        }
    }

    private void setupMenuInitialPosition(View anchor) {
        int[] anchorLocation = new int[2];
        // Example: anchor top at 300 on screen, parent top at 100 and anchor height 50 give an end
        // offset of 250, the anchor's bottom in parent coordinates.
        anchor.getLocationOnScreen(anchorLocation);
        int[] parentLocation = new int[2];
        ((View) anchor.getParent()).getLocationOnScreen(parentLocation);
        // Slides from fully above (-height) to just below the anchor's bottom within the parent
        // over 350 ms.
        ObjectAnimator.ofFloat(configMenu, View.TRANSLATION_Y,
                -configMenu.getHeight(), anchorLocation[1] - parentLocation[1] + anchor.getHeight())
                .setDuration(350)
                .start();
    }

    void hideConfigMenu() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        // Animates back above the parent over 350 ms and asks the menu to dismiss when the
        // animation ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(configMenu, View.TRANSLATION_Y, -configMenu.getHeight());
        objectAnimator.setDuration(350).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (configMenu != null) {
                    configMenu.dismiss();
                }
            }
        });
        objectAnimator.start();
    }

    boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Clearing the reference lets the next toggle build a new menu.
        configMenu = null;
    }

    @Override
    public void onDismiss(HouseCommunityDynamicConfigMenu menu) {
        hideConfigMenu();
    }
}
