/*
 * A weighted list cell that shows a role progress text and up to three medal icons, which are
 * built at bind time from a RoleOpenMedal. setRoleMedal swaps in a new medal object, which the
 * next bind reads, and isContentTheSame compares the two medal objects. Each time the cell's view
 * attaches to the window, an exposure report with a fixed code is sent, so a cell that scrolls
 * back into view is reported again.
 */
package com.cydetec.link.platform.self.models;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.link.platform.self.entity.RoleOpenMedal;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;

public class OperateRoleModel extends WeightModel {

    /**
     * Package-visible and may be null; in that case bindData draws nothing beyond the base class.
     */
    RoleOpenMedal mRoleOpenMedal;

    public OperateRoleModel(int weight, RoleOpenMedal roleOpenMedal) {
        super(weight);
        mRoleOpenMedal = roleOpenMedal;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_operate_role_layout;
    }

    public void setRoleMedal(RoleOpenMedal roleOpenMedal) {
        mRoleOpenMedal = roleOpenMedal;
    }

    public RoleOpenMedal getRoleOpenMedal() {
        return mRoleOpenMedal;
    }

    @Override
    public void attachedToWindow(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.attachedToWindow(holder);
        SelfDigManager.onOperateRoleExpose("36389");
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        if (holder == null || null == mRoleOpenMedal) {
            return;
        }

        TextView tv_operate_role_process = holder.findViewById(R.id.tv_operate_role_process);
        // A null or empty process string is shown as empty text, which clears any text left on a
        // recycled view.
        String process = "";
        if (null != tv_operate_role_process) {
            if (!TextUtils.isEmpty(mRoleOpenMedal.getProcess())) {
                process = mRoleOpenMedal.getProcess();
            } else {
                process = "";
            }
            SensitiveDataMonitor.monitor(process);
            tv_operate_role_process.setText(process);
        }

        ArrayList<RoleOpenMedal.MedalItem> medals = mRoleOpenMedal.getMedals();
        // With no medals, binding ends before the icon container is touched.
        if (medals == null || medals.isEmpty()) {
            return;
        }
        LinearLayout ll_role_container = holder.findViewById(R.id.ll_role_container);
        // The container is emptied first because the icons are added in code; without this, each
        // rebind would add more icons.
        ll_role_container.removeAllViews();
        // At most three medal icons are shown
        for (int i = 0; i < medals.size(); i++) {
            RoleOpenMedal.MedalItem medalItem = medals.get(i);
            if (medalItem != null) {
                // The limit counts list positions, not icons: a null item in the first three slots
                // is skipped but still uses a slot. Example: for medals [A, null, B, C], only A
                // and B are shown.
                if (i >= 3) {
                    break;
                }
                // Each icon is 40dp square with a 4dp left margin, converted to pixels for the
                // screen, and the default drawable is both the placeholder and the error image.
                ImageView imageView = new ImageView(tv_operate_role_process.getContext());
                ImageUtil.loadCenterCrop(tv_operate_role_process.getContext(), medalItem.getIcon(), R.drawable.img_operate_role_default, R.drawable.img_operate_role_default, imageView);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(tv_operate_role_process.getContext(), 40), UIUtils.dip2px(tv_operate_role_process.getContext(), 40));
                layoutParams.leftMargin = UIUtils.dip2px(tv_operate_role_process.getContext(), 4);
                ll_role_container.addView(imageView, layoutParams);
            }
        }
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> other) {
        if (!(other instanceof OperateRoleModel)) {
            return false;
        }
        OperateRoleModel roleModel = (OperateRoleModel) other;
        return ToolsUtils.isEquals(roleModel.mRoleOpenMedal, mRoleOpenMedal);
    }

}
