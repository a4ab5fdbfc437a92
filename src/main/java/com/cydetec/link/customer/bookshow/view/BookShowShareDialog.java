/*
 * Presents a non-cancellable share sheet for a booked house viewing, with WeChat, SMS and in-app
 * IM options plus a close button. newInstance stores the detail object as JSON in the arguments,
 * and onCreate parses it back together with the source page. Every click handler then reads those
 * two fields. A source page of "modifyBookShowPage" switches the WeChat titles and SMS text to
 * their update variants, while any other value uses the add variants. Each of the three share
 * buttons records an analytics event, performs its action and then dismisses the dialog.
 */
package com.cydetec.link.customer.bookshow.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowCardBean;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerMethodRouterUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Date;

public class BookShowShareDialog extends DialogFragment {
    public static final String KEY_REQUEST_INFO = "request_info";
    public static final String KEY_SHARE_DATA = "share_data";
    private BookShowDetailVo mBookShowDetail;
    private String mSourceFromPage;

    /**
     * Channel labels passed to postBookShowShareDialogClickShare to record which share option was
     * tapped.
     */
    public interface SHARE_TYPE {
        public static final String SHARE_TYPE_IM = "im";
        public static final String SHARE_TYPE_MSG = "短信";
        public static final String SHARE_TYPE_WECHAT = "微信";
    }

    /**
     * The data travels in a Bundle through Fragment.instantiate, so the framework can recreate the
     * dialog from its arguments. The detail object makes a round trip through JSON instead of
     * being held by reference.
     */
    public static Fragment newInstance(Context context, BookShowDetailVo bookShowDetailVo, String sourceFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("data", GsonUtils.toJson(bookShowDetailVo));
        bundle.putString("sourceFrom", sourceFrom);
        return Fragment.instantiate(context, BookShowShareDialog.class.getName(), bundle);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Not being cancellable stops Back and outside taps from closing the dialog, so it closes
        // only through the buttons' dismiss calls.
        setCancelable(false);
        // Both fields are filled only when arguments exist, which newInstance always supplies.
        if (getArguments() != null) {
            this.mBookShowDetail = GsonUtils.getData(getArguments().getString("data"), BookShowDetailVo.class);
            this.mSourceFromPage = getArguments().getString("sourceFrom");
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // FEATURE_NO_TITLE must be requested before the content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // It is inflated with a null parent, so no container's layout params apply to the root
        // view.
        View rootView = layoutInflater.inflate(R.layout.cu_dialog_bookshow_share, null);
        rootView.findViewById(R.id.click_we_chat).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A return of 1 from the analytics bridge's onViewClick means the click is
                // ignored; the same guard wraps every button.
                if (1 != AnalyticsEventsBridge.onViewClick(view, this)) {
                    CustomerDigStaticsManager.postBookShowShareDialogClickShare(SHARE_TYPE.SHARE_TYPE_WECHAT);
                    // The check comes before toWechatShare chooses a form, so when daikanMiniVO is
                    // null even the webpage form, which does not read it, is skipped. A failure
                    // toast appears and the dialog still closes.
                    if (BookShowShareDialog.this.mBookShowDetail.daikanMiniVO != null) {
                        if ("modifyBookShowPage".equals(BookShowShareDialog.this.mSourceFromPage)) {
                            BookShowShareDialog.this.toWechatShare(BookShowShareDialog.this.mBookShowDetail.daikanMiniVO.miniUpdateTitle, UIUtils.getString(R.string.cu_bookshow_modify_share_title));
                        } else {
                            BookShowShareDialog.this.toWechatShare(BookShowShareDialog.this.mBookShowDetail.daikanMiniVO.miniAddTitle, UIUtils.getString(R.string.cu_bookshow_add_share_title));
                        }
                    } else {
                        ToastUtilWrapper.toast(R.string.share_failed);
                    }
                    // dismissAllowingStateLoss lets the dismissal go through even after the
                    // activity has saved its state, where a plain dismiss would throw.
                    BookShowShareDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        rootView.findViewById(R.id.click_sms).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (1 != AnalyticsEventsBridge.onViewClick(view, this)) {
                    String smsContent;
                    CustomerDigStaticsManager.postBookShowShareDialogClickShare(SHARE_TYPE.SHARE_TYPE_MSG);
                    if ("modifyBookShowPage".equals(BookShowShareDialog.this.mSourceFromPage)) {
                        smsContent = BookShowShareDialog.this.mBookShowDetail.messageUpdateSms;
                    } else {
                        smsContent = BookShowShareDialog.this.mBookShowDetail.messageAddSms;
                    }
                    // The recipient comes from customerPhone, and the body is the variant chosen
                    // above.
                    IntentUtils.gotoSendMessage(BookShowShareDialog.this.getActivity(), smsContent, BookShowShareDialog.this.mBookShowDetail.customerPhone);
                    BookShowShareDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (1 != AnalyticsEventsBridge.onViewClick(view, this)) {
                    BookShowShareDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        rootView.findViewById(R.id.click_im).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (1 != AnalyticsEventsBridge.onViewClick(view, this)) {
                    CustomerDigStaticsManager.postBookShowShareDialogClickShare(SHARE_TYPE.SHARE_TYPE_IM);
                    // shareToIM may only show an error toast, but the dialog is dismissed either
                    // way.
                    BookShowShareDialog.this.shareToIM(BookShowShareDialog.this.mBookShowDetail);
                    BookShowShareDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        return rootView;
    }

    /**
     * The switch chooses between a mini-program card (miniProgramTitle as title) and a plain
     * webpage (webpageTitle as title plus a generated description).
     */
    private void toWechatShare(String miniProgramTitle, String webpageTitle) {
        // When wechatShareSwitch is true, the mini-program's URL, background image, id and path
        // are sent with an empty description. Otherwise shareUrl, a fixed icon image and
        // getDescription are used.
        if (this.mBookShowDetail.wechatShareSwitch) {
            WeiXinShareUtil.shareWebpageToWechat(LibConfig.getContext().getApplicationContext(), this.mBookShowDetail.daikanMiniVO.miniProgramUrl, miniProgramTitle, "", this.mBookShowDetail.daikanMiniVO.miniBackgroundImgUrl, this.mBookShowDetail.daikanMiniVO.miniProgramId, this.mBookShowDetail.daikanMiniVO.miniProgramPath, false);
            return;
        }
        WeiXinShareUtil.shareWebpageToWechat(LibConfig.getContext().getApplicationContext(), this.mBookShowDetail.shareUrl, webpageTitle, getDescription(), "http://static.example/page/link/bookshow/img/icon_yuedaikan.png", false);
    }

    /**
     * Joins getMeetTime, the house count and meetAddrStr with fixed connecting text; for example,
     * a viewing of 3 houses puts the number 3 between the time range and the address.
     */
    private String getDescription() {
        return getMeetTime() + "带看" + getHouseSize() + "套房源," + this.mBookShowDetail.meetAddrStr + "见";
    }

    /**
     * Returns 0 for a missing detail, missing houseData, or a null or empty voList, so callers
     * always get a number to print.
     */
    private int getHouseSize() {
        BookShowDetailVo bookShowDetailVo = this.mBookShowDetail;
        if (bookShowDetailVo == null || bookShowDetailVo.houseData == null || !CollectionUtil.isNotEmpty(this.mBookShowDetail.houseData.voList)) {
            return 0;
        }
        return this.mBookShowDetail.houseData.voList.size();
    }

    /**
     * The card is filled before the ucid check, but no chat opens when ucid is empty, and a null
     * detail leads to no action at all.
     */
    private void shareToIM(BookShowDetailVo bookShowDetailVo) {
        BookShowCardBean bookShowCardBean = new BookShowCardBean();
        if (bookShowDetailVo != null) {
            bookShowCardBean.setTitle(UIUtils.getString(R.string.cu_bookshow_share_title));
            bookShowCardBean.setAddress(bookShowDetailVo.meetAddrStr);
            bookShowCardBean.setStart_time(bookShowDetailVo.scheduleStartTime);
            bookShowCardBean.setEnd_time(bookShowDetailVo.scheduleEndTime);
            bookShowCardBean.setHouse_count(getHouseSize());
            // String.valueOf turns the id into its text form for the card.
            bookShowCardBean.setRecord_id(String.valueOf(bookShowDetailVo.id));
            bookShowCardBean.setUrl(bookShowDetailVo.shareUrl);
            if (TextUtils.isEmpty(bookShowDetailVo.ucid)) {
                ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_chat_ucid_error_tips));
            } else {
                CustomerMethodRouterUtil.goToChatWithBookShowCard(bookShowDetailVo.ucid, bookShowCardBean);
            }
        }
    }

    /**
     * Both values are read as epoch milliseconds by Date. The start shows month, day and time and
     * the end shows time only, so a 09:30 to 11:00 viewing prints the start's month-day, then
     * "09:30 — 11:00".
     */
    private String getMeetTime() {
        return DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(this.mBookShowDetail.scheduleStartTime)) + " — " + DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(this.mBookShowDetail.scheduleEndTime));
    }
}
