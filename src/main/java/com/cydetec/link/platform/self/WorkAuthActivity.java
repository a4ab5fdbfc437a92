/*
 * Pages through an agent's proof images, one per screen. Each page is a fragment built from an
 * entry of the AuthWorkBean passed in the intent. onCreate closes the screen when no bean was
 * passed. Otherwise, initView wires a ViewPager and keeps the page counter and the title in step
 * with the selected page through updatePos.
 */
package com.cydetec.link.platform.self;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.adapter.WorkAuthAdapter;
import com.cydetec.link.platform.self.fragment.WorkAuthItemFragment;
import com.cydetec.link.platform.self.model.AuthWorkBean;
import com.cydetec.link.platform.self.utils.ViewPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class WorkAuthActivity extends BaseActivity {
    private TextView tvTitle;
    private View ivBack;
    private ViewPager viewPager;
    private TextView tvIndicator;

    private AuthWorkBean authWorkBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authWorkBean = getIntent().getParcelableExtra("authWorkBean");
        // Without the bean there is nothing to show: the activity finishes, and the early return
        // keeps initView from running.
        if (authWorkBean == null) {
            finish();
            return;
        }
        initView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_work_auth;
    }

    private void initView() {
        ivBack = findViewById(R.id.auth_work_back);
        tvTitle = findViewById(R.id.auth_work_title);
        tvIndicator = findViewById(R.id.auth_work_index);

        ivBack.setOnClickListener(v -> {
            finish();
        });

        viewPager = findViewById(R.id.auth_work_vp);
        List<Fragment> fragmentList = getFragmentList();
        // Keeping size-1 pages off screen keeps every page alive; for example, 3 images give a
        // limit of 2. The size check avoids passing -1 when there are no images.
        if (fragmentList.size() > 0) {
            viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        }
        // A second list is built here, so the adapter gets its own fragment instances, separate
        // from those in fragmentList.
        viewPager.setAdapter(new WorkAuthAdapter(getSupportFragmentManager(), getFragmentList()));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePos(position);
            }
        });

        // The page-change listener fires only on later changes, so the counter and title for the
        // first page are set here.
        updatePos(0);
    }

    private List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();
        // A null bean or a null image list yields an empty list and therefore no pages. Each
        // fragment receives its image entry under the "authWorkBean" argument key.
        if (authWorkBean != null && authWorkBean.getAgentProofImgDTOs() != null) {
            for (AuthWorkBean.AgentProofImgDTOsBean bean : authWorkBean.getAgentProofImgDTOs()) {
                Fragment fragment = new WorkAuthItemFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("authWorkBean", bean);
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
        }
        return fragmentList;
    }

    private void updatePos(int pos) {
        if (authWorkBean != null && authWorkBean.getAgentProofImgDTOs() != null) {
            // Positions outside the image list leave the counter and title as they were. For a
            // valid position, the counter is one-based: position 1 of 3 images shows "2/3".
            if (pos > -1 && pos < authWorkBean.getAgentProofImgDTOs().size()) {
                int count = authWorkBean.getAgentProofImgDTOs().size();
                String indicator = String.format("%d/%d", pos + 1, count);
                // Both the counter text and the certificate name go through SensitiveDataMonitor
                // before they are shown.
                SensitiveDataMonitor.monitor(indicator);
                tvIndicator.setText(indicator);

                AuthWorkBean.AgentProofImgDTOsBean bean = authWorkBean.getAgentProofImgDTOs().get(pos);
                String certName = bean.getCertName();
                SensitiveDataMonitor.monitor(certName);
                tvTitle.setText(certName);
            }
        }
    }
}
