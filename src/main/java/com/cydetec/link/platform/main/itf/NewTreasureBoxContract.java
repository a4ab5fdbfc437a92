/*
 * Pairs a presenter and a view interface for a treasure-box screen. The presenter loads the items,
 * saves changes for a page code, reacts to a "new" click and cancels pending calls. The view
 * reports the loading, failed and content states, receives the top-five, full and selected item
 * lists, and is told when saving finishes.
 */
package com.cydetec.link.platform.main.itf;

import com.cydetec.alliance.common.model.ConfigItemVo;

import java.util.List;

public interface NewTreasureBoxContract {

    interface Presenter {
        void loadData();

        void saveChanges(String pageCode);

        void onNewClick(ConfigItemVo item);

        void cancelCall();
    }

    interface View {
        void showLoading(boolean isLoading);
        /**
         * The no-argument overload sits beside the boolean form; what each one does is left to the
         * implementing view.
         */
        void showLoading();

        void showFailed();

        void showContent();

        void handleTopFiveFunctions(List<ConfigItemVo> topFiveItems);

        void handleAllFunctions(List<ConfigItemVo> allItems);

        void handleSelectedFunctions(List<ConfigItemVo> selectedItems);

        void onSaveComplete();
    }
}
