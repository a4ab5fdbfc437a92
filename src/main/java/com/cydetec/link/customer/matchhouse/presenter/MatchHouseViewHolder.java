/*
 * Binds one matched-house card. It finds the card's child views, sets up the favorite and
 * book-show buttons from a MatchHouseInfo, and runs the network calls those buttons trigger. Each
 * button handler shows the shared progress bar, enqueues a Retrofit call built by
 * ServiceGenerator, and dismisses the bar in the callback. On a correct result it reports to the
 * OnDataChangeListener so the owner can refresh or navigate. Book-show choices become display
 * strings in getBookShowList and are shown in a list picker, whose chosen position indexes back
 * into the fetched list.
 */
package com.cydetec.link.customer.matchhouse.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

public class MatchHouseViewHolder  {
    /**
     * All public view fields are filled by initSelfView from the root view passed to either
     * constructor.
     */
    public TextView mTvFavorite;
    public FrameLayout mFlHouseContainer;
    public ViewGroup mRlRecommend;
    public TextView mTvRecommendReason;
    public ViewGroup mLayoutBottomBtn;
    public Button mBtnLeft;
    public View mLeftDiv;
    public Button mBtnMiddle;
    public View mRightDiv;
    public Button mBtnRight;
    /**
     * These four are set only by the five-argument constructor, and every click handler and
     * addBookShow reads them, so the button setters must only be used on a holder built that way.
     */
    private Context mContext;
    private MyProgressBar mProgressBar;
    private String mCustomerID;
    private OnDataChangeListener mDataChangeListener;
    /**
     * Only resolves the child views, and leaves the context, progress bar, listener and customer
     * ID null.
     */
    public MatchHouseViewHolder(View parent){
        initSelfView(parent);
    }
    public MatchHouseViewHolder(View parent,MyProgressBar progressBar, Context context, OnDataChangeListener listener, String customerID) {
        initSelfView(parent);
        mProgressBar = progressBar;
        mContext = context;
        mDataChangeListener = listener;
        mCustomerID = customerID;
    }

    /**
     * Toggles the left divider together with the middle button, so a hidden middle button leaves
     * no stray separator.
     */
    public void setMiddleBtnVisibility(int visibility) {
        mBtnMiddle.setVisibility(visibility);
        mLeftDiv.setVisibility(visibility);
    }
    /**
     * Likewise pairs the right divider with the right button.
     */
    public void setRightBtnVisibility(int visibility) {
        mBtnRight.setVisibility(visibility);
        mRightDiv.setVisibility(visibility);
    }
    /**
     * Label, color and click action are chosen from item.isFavorite at bind time. Nothing flips
     * that flag locally after a call, so the label changes only when the owner rebinds, for
     * example after onSuccess. Each call replaces the button's listener, so the handler always
     * acts on the item bound last.
     */
    public void setFavoriteButton(Button btn, MatchHouseInfo item) {
        if (item.isFavorite) {
            btn.setText(UIUtils.getString(R.string.cu_favorite));
            btn.setTextColor(UIUtils.getColor(R.color.color_ff614c));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is dropped before any work is
                    // done.
                    if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // Without houseInfo there is no house ID to send, so the click does nothing.
                    if (item.houseInfo == null) return;
                    mProgressBar.show();
                    ServiceGenerator.createService(CustomerApi.class)
                            .removeFavoriteHouse(item.houseInfo.houseID, mCustomerID).enqueue(new LinkCallbackAdapter<Result>(mContext) {
                        @Override
                        public void onResponse(Result result, Response<?> response, Throwable t){
                            // super.onResponse runs before dataCorrect, a field inherited from the
                            // adapter, is read.
                            super.onResponse(result, response, t);
                            // The bar is dismissed before the result check, so it closes on
                            // failure as well as on success.
                            mProgressBar.dismiss();
                            // The toast and refresh need both a correct result and a listener;
                            // with no listener the removal still happens on the server silently.
                            if (dataCorrect && mDataChangeListener != null) {
                                ToastUtilWrapper.toast(R.string.cu_remove_favorite_toast);
                                mDataChangeListener.onSuccess();
                            }
                        }
                    });
                }
            });
        } else {
            btn.setText(UIUtils.getString(R.string.cu_add_favorite));
            btn.setTextColor(UIUtils.getColor(R.color.main_color));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (item.houseInfo == null) return;
                    mProgressBar.show();
                    // Unlike removal, adding also sends the card's recommendReason along with the
                    // house and customer IDs.
                    ServiceGenerator.createService(CustomerApi.class)
                            .addFavoriteHouse(item.houseInfo.houseID,item.recommendReason, mCustomerID).enqueue(new LinkCallbackAdapter<Result>(mContext) {
                        @Override
                        public void onResponse(Result result, Response<?> response, Throwable t){
                            super.onResponse(result, response, t);
                            mProgressBar.dismiss();
                            if (dataCorrect && mDataChangeListener != null) {
                                ToastUtilWrapper.toast(R.string.cu_favorite);
                                mDataChangeListener.onSuccess();
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * Both branches first fetch this customer's book shows for the house, passing 2 when
     * item.isBookshow is set and 1 otherwise, and then act on the returned list.
     */
    public void setArrangeSeeButton(Button btn, MatchHouseInfo item) {
        btn.setTextColor(UIUtils.getColor(R.color.main_color));
        if (item.isBookshow) {
            btn.setText(R.string.cu_add_to_bookshow_already);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (item.houseInfo == null) return;
                    mProgressBar.show();
                    ServiceGenerator.createService(BookShowApi.class)
                            .getHouseBookInfo(mCustomerID, item.houseInfo.houseID, 2).enqueue(new LinkCallbackAdapter<Result<ListVo<BookShowVo>>>(mContext) {
                        @Override
                        public void onResponse(Result<ListVo<BookShowVo>> result, Response<?> response, Throwable t){
                            super.onResponse(result, response, t);
                            mProgressBar.dismiss();
                            // Unless the list is non-empty, nothing happens beyond closing the
                            // bar.
                            if (dataCorrect && result.data != null && CollectionUtil.isNotEmpty(result.data.voList)) {
                                // Held final so the picker callback maps the chosen position back
                                // to the same list the strings were built from.
                                final List<BookShowVo> bookShowList = result.data.voList;
                                // getBookShowList has no scheduler, so it emits synchronously on
                                // subscribe: onNext runs once, right here, and opens one picker.
                                getBookShowList(bookShowList)
                                        .subscribe(new SimpleSubscriber<List<String>>() {
                                            @Override
                                            public void onNext(List<String> list) {
                                            new ListPickerDialogBuilder(mContext)
                                                    .setData(list)
                                                    .setTitle(mContext.getString(R.string.cu_select_bookshow))
                                                    .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                                                        @Override
                                                        public void onComfirm(String value, int position) {
                                                            // This guard keeps an out-of-range pick from
                                                            // reaching bookShowList.get.
                                                            if (position >= 0 && position < bookShowList.size()) {
                                                                // The removal itself is handed to the listener, with
                                                                // the book show's id and date and the house's ID and
                                                                // name.
                                                                deleteBookShow(bookShowList.get(position).id, item.houseInfo.houseID, item.houseInfo.name, bookShowList.get(position).date);
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    })
                                                    .show();
                                            }});
                            }
                        }
                    });

                }
            });
        } else {
            btn.setText(R.string.cu_add_to_bookshow);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (item.houseInfo == null) return;
                    mProgressBar.show();
                    ServiceGenerator.createService(BookShowApi.class)
                            .getHouseBookInfo(mCustomerID, item.houseInfo.houseID, 1).enqueue(new LinkCallbackAdapter<Result<ListVo<BookShowVo>>>(mContext) {
                        @Override
                        public void onResponse(Result<ListVo<BookShowVo>> result, Response<?> response, Throwable t){
                            super.onResponse(result, response, t);
                            mProgressBar.dismiss();
                            if (dataCorrect && result.data != null) {
                                final List<BookShowVo> bookShowList = result.data.voList;
                                // An empty list sends the user to arrange a new visit for this
                                // house instead of showing an empty picker.
                                if (CollectionUtil.isEmpty(bookShowList)) {
                                    if (mDataChangeListener != null) {
                                        mDataChangeListener.gotoArrangeHouse(item.houseInfo);
                                    }
                                } else{
                                    getBookShowList(bookShowList)
                                            .subscribe(new SimpleSubscriber<List<String>>() {
                                                @Override
                                                public void onNext(List<String> list) {
                                                    new ListPickerDialogBuilder(mContext)
                                                            .setData(list)
                                                            .setTitle(mContext.getString(R.string.cu_select_bookshow))
                                                            .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                                                                @Override
                                                                public void onComfirm(String value, int position) {
                                                                    // The chosen position selects the book show whose id
                                                                    // is sent to addBookShow together with this house's
                                                                    // ID.
                                                                    addBookShow(bookShowList.get(position).id, item.houseInfo.houseID);
                                                                }

                                                                @Override
                                                                public void onCancel() {

                                                                }
                                                            })
                                                            .show();
                                                }});}
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * Makes no network call itself. The listener receives bookDate as its serviceTime argument.
     */
    private void deleteBookShow(String bookShowId, String houseID, String houseName, String bookDate) {
        if (mDataChangeListener != null) {
            mDataChangeListener.deleteBookShow(bookShowId, houseID, houseName, bookDate);
        }
    }
    /**
     * Adds the house to the chosen book show on the server. On a correct result with a listener it
     * toasts and calls onSuccess. It is called only from the picker for a house not yet in a book
     * show.
     */
    private void addBookShow(String bookShowId, String houseID) {
        mProgressBar.show();
        ServiceGenerator.createService(BookShowApi.class)
                .addBookShowHouse(bookShowId, houseID).enqueue(new LinkCallbackAdapter<Result>(mContext) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                mProgressBar.dismiss();
                if (dataCorrect && mDataChangeListener != null) {
                    ToastUtilWrapper.toast(R.string.cu_add_book_success);
                    mDataChangeListener.onSuccess();
                }
            }
        });
    }//确认添加房源到书展后，调添加api
    /**
     * Builds one display string per book show in input order and collects them into a single list
     * emitted once. For example, date D, start S, end E and houseCount 3 give "D S E 3套房源".
     * Because order is kept, picker position i matches bookShowVos.get(i). An empty input still
     * emits one empty list.
     */
    private Observable<List<String>> getBookShowList(final List<BookShowVo> bookShowVos) {
        return Observable.from(bookShowVos)
                .map(new Func1<BookShowVo, String>() {
                    @Override
                    public String call(BookShowVo bookShowVo) {
                        return bookShowVo.date + " " + bookShowVo.startTime + " " + bookShowVo.endTime + " " + bookShowVo.houseCount + "套房源";
                    }
                })
                .collect(new Func0<List<String>>() {
                    @Override
                    public List<String> call() {
                        return new ArrayList<String>();
                    }
                }, new Action2<List<String>, String>() {
                    @Override
                    public void call(List<String> list, String s) {
                        list.add(s);
                    }
                });
    }
    /**
     * Each cast assumes the view type declared in the layout; findViewById returns null for an ID
     * absent from rootView, leaving that field null.
     */
    private void initSelfView(View rootView) {
        mTvFavorite = (TextView)rootView.findViewById(R.id.tv_favorite);
        mFlHouseContainer = (FrameLayout)rootView.findViewById(R.id.fl_house_container);
        mRlRecommend = (ViewGroup)rootView.findViewById(R.id.rl_recommend);
        mTvRecommendReason = (TextView)rootView.findViewById(R.id.tv_recommend_reason);
        mLayoutBottomBtn = (ViewGroup)rootView.findViewById(R.id.ll_bottom_btn);
        mBtnLeft = (Button)rootView.findViewById(R.id.btn_left);
        mLeftDiv = rootView.findViewById(R.id.iv_divider_left);
        mBtnMiddle = (Button)rootView.findViewById(R.id.btn_middle);
        mRightDiv = rootView.findViewById(R.id.iv_divider_right);
        mBtnRight = (Button)rootView.findViewById(R.id.btn_right);
    }

    /**
     * onSuccess follows a successful favorite change or book-show add. gotoArrangeHouse follows
     * when the house has no book show to join. deleteBookShow follows when the user picks a book
     * show to remove the house from.
     */
    public interface OnDataChangeListener {
        void onSuccess();
        void gotoArrangeHouse(HouseSourceListVo houseInfo);
        void deleteBookShow(String bookShowId, String houseId, String houseName, String serviceTime);
    }
}
