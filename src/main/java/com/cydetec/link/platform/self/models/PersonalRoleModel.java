/*
 * A list cell that shows one role's name and description; the role is held from construction and
 * exposed through getRole. bindData fills the position and organisation text views and skips all
 * of its own binding when the role is null.
 */
package com.cydetec.link.platform.self.models;

import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.entity.PersonalRoleOptions;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class PersonalRoleModel extends OrdinaryAdapter.AbstractModelWrapper {
    private PersonalRoleOptions.Role role;

    public PersonalRoleModel(PersonalRoleOptions.Role role) {
        this.role = role;
    }

    public PersonalRoleOptions.Role getRole() {
        return role;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_personal_role_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null || role == null) {
            return;
        }
        // Both views are used without a null check, so the layout must contain them; each value
        // goes through the sensitive-data monitor before it is shown.
        TextView tvPosition = holder.findViewById(R.id.tv_position);
        SensitiveDataMonitor.monitor(role.roleName);
        tvPosition.setText(role.roleName);

        TextView tvOrgName = holder.findViewById(R.id.tv_org_name);
        SensitiveDataMonitor.monitor(role.desc);
        tvOrgName.setText(role.desc);
    }
}
