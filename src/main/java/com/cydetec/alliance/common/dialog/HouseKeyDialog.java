/*
 * Alert dialog that describes a house key scan result, with its message and buttons all set in the
 * constructor. Status 0 shows who holds the key; any other status shows the address, room, area
 * and price. For status 0 or above it offers borrow, or return when the logged-in agent is the
 * holder, and sends the tap to the listener. A negative status gets only a sure button.
 */
package com.cydetec.alliance.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.platform.HouseScanKeyInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseKeyDialog extends MyAlertDialog {

    private static final String TAG = "HouseKeyDialog";

    /**
     * Read at click time, so setting it after construction still takes effect.
     */
    private IOnHouseKeyHandleListener mListener;

    public HouseKeyDialog(Context context, String title, HouseScanKeyInfoVo house) {
        super(context);
        initData(context, title, house);
    }

    public void setOnHouseKeyHandleListener(IOnHouseKeyHandleListener listener) {
        this.mListener = listener;
    }

    public void initData(final Context context, final String title, HouseScanKeyInfoVo scanKeyVo) {
        StringBuilder sb = new StringBuilder();
        // The trimmed holder name is inserted into the borrow_info_prompt HTML string, which is
        // then turned into plain text.
        if (scanKeyVo.status == 0) {
            sb.append(StringUtil.getFromHtmlString(UIUtils.getString(R.string.borrow_info_prompt),
                    StringUtil.trim(scanKeyVo.holderName)).toString()); // 借钥匙状态描述
        } else {
            sb.append(context.getString(R.string.property_address_prompt)); // 实勘描述
            sb.append(StringUtil.trim(scanKeyVo.address)).append("\r\n\r\n");
            // The area is cast to int, dropping the fraction: 89.7 becomes 89.
            sb.append(StringUtil.trim(scanKeyVo.room)).append("  ")
            .append((int)scanKeyVo.area).append(context.getString(R.string.unit_square_meter)).append("  ");
            // A delType of 1 uses the buy price in 万 with 2 decimals. Any other value uses the rent
            // format.
            if (scanKeyVo.delType == 1) {
                sb.append(MathUtils.getBuyPrice(scanKeyVo.price, MathUtils.UNIT_WAN));
            } else {
                sb.append(MathUtils.getRentPrice(scanKeyVo.price));
            }
        }
        setMessage(sb.toString());
        // A negative status still gets the description above, but only a sure button with no
        // listener.
        if (scanKeyVo.status >= 0) {
            int btnResID = R.string.recipients;
            AgentInfoVo vo = ConfigSpUtils.getAgentInfoVo();
            // 钥匙由当前经纪人持有时显示归还按钮
            if (scanKeyVo.status == 0 && vo != null && vo.id.equals(scanKeyVo.holderId)) {
                // Return is offered only when the key is held (status 0) and the stored agent's id
                // equals holderId; in every other case the button is borrow.
                btnResID = R.string.remand;
            }
            final int positiveBtnResID = btnResID;
            setPositiveButton(positiveBtnResID, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When the bridge returns 1 the click stops before reaching the listener.
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }

                    // The label chosen above decides which listener method runs.
                    if (positiveBtnResID == R.string.recipients) {
                        if (mListener != null) {
                            mListener.onBorrowClick();
                        }
                    } else if (positiveBtnResID == R.string.remand) {
                        if (mListener != null) {
                            mListener.onReturnClick();
                        }
                    }
                }
            });
            setNegativeButton(R.string.cancel, null);
        } else {
            setPositiveButton(R.string.sure, null);
        }
    }

    public interface IOnHouseKeyHandleListener {

        void onBorrowClick();

        void onReturnClick();
    }
}
