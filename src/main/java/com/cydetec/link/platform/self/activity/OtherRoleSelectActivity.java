/*
 * Builds a role-selection screen from three filter tabs (business, city, company), a row of recent
 * selections and a list of roles, all fed by a presenter. init creates the presenter, registers it
 * as a lifecycle observer and starts loading. The presenter then calls back through the view
 * interface to add recent entries, set tab texts, install the roles adapter and dismiss popups.
 * Each tab opens its own drop-down popup, which is created once and reused, and whose list uses an
 * adapter taken from the presenter.
 */
package com.cydetec.link.platform.self.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.mvp.LoadingActivity;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.entity.RecentSwitch;
import com.cydetec.link.platform.self.iview.IOtherRoleSelectView;
import com.cydetec.link.platform.self.presenter.IOtherRoleSelectPresenter;
import com.cydetec.link.platform.self.presenter.impl.OtherRoleSelectPresenterImpl;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;

public class OtherRoleSelectActivity extends LoadingActivity implements IOtherRoleSelectView {
    private ZeusTitleBar mTitleBar;
    private LinearLayout mRecentSwitchContainer;
    private TableLayout mTableLayout;
    private TextView tvType;
    private TextView tvCity;
    private TextView tvCompany;
    /**
     * Each popup stays null until its tab is first tapped and is then kept for the activity's
     * life. The dismiss callbacks rely on this null check.
     */
    private PopupWindow mBusinessPopupW;
    private PopupWindow mCityPopupW;
    private PopupWindow mCompanyPopupW;
    /**
     * Set in init. The click handlers and popup helpers test it for null, so nothing runs while it
     * is still unset.
     */
    private IOtherRoleSelectPresenter mPresenter;
    private Button btnSwitch;
    private RecyclerView mRolesRecyclerView;
    private View mSelectParent;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_other_role_select_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSelectParent = findViewById(R.id.ll_select_parent);
        mRecentSwitchContainer = findViewById(R.id.ll_selected_container);
        mTableLayout = findViewById(R.id.table_layout);
        tvType = findViewById(R.id.tv_type);
        tvCity = findViewById(R.id.tv_city);
        tvCompany = findViewById(R.id.tv_company);
        mRolesRecyclerView = findViewById(R.id.rv_personal_roles);
        mRolesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        btnSwitch = findViewById(R.id.btn_switch);
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge consumes the click. Otherwise the tab's
                // selected state is toggled before its popup is shown, and the popup's dismiss
                // listener clears it again.
                if(1 == AnalyticsEventsBridge.onViewClick(v,this)){ return; }
                if (mPresenter != null) {
                    v.setSelected(!v.isSelected());
                    OtherRoleSelectActivity.this.showBusinessItems();
                }
            }
        });
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v,this)){ return; }
                if (mPresenter != null) {
                    v.setSelected(!v.isSelected());
                    OtherRoleSelectActivity.this.showCityItems();
                }
            }
        });
        tvCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v,this)){ return; }
                if (mPresenter != null) {
                    v.setSelected(!v.isSelected());
                    OtherRoleSelectActivity.this.showCompanyItems();
                }
            }
        });
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEventsBridge.onViewClick(v,this);
            }
        });
    }

    @Override
    protected void init() {
        mPresenter = new OtherRoleSelectPresenterImpl(this);
        // Registering as an observer lets the presenter follow activity lifecycle events.
        // onDestroy removes it again.
        getLifecycle().addObserver(mPresenter);
        loadApi();
    }

    /**
     * Called once from init. The loading state is shown before the two presenter requests start.
     */
    private void loadApi() {
        showLoading();
        mPresenter.loadSelectHistory();
        mPresenter.loadBusinessConfig();
    }

    private void showBusinessItems() {
        if (mPresenter != null) {
            if (mBusinessPopupW == null) {
                mBusinessPopupW = createPopupWindow();
            }
            // The adapter is fetched from the presenter and set on every show, not only on
            // creation, so the popup displays whichever adapter the presenter returns at that
            // moment.
            final RecyclerView recyclerView = mBusinessPopupW.getContentView().findViewById(R.id.recycler_view);
            recyclerView.setAdapter(mPresenter.getBusinessConfigAdapter());
            showPopupWindow(mBusinessPopupW);
        }
    }

    private void showCityItems() {
        if (mPresenter != null) {
            if (mCityPopupW == null) {
                mCityPopupW = createPopupWindow();
            }
            final RecyclerView recyclerView = mCityPopupW.getContentView().findViewById(R.id.recycler_view);
            recyclerView.setAdapter(mPresenter.getCityAdapter());
            showPopupWindow(mCityPopupW);
        }
    }

    private void showCompanyItems() {
        if (mPresenter != null) {
            if (mCompanyPopupW == null) {
                mCompanyPopupW = createPopupWindow();
            }
            final RecyclerView recyclerView = mCompanyPopupW.getContentView().findViewById(R.id.recycler_view);
            recyclerView.setAdapter(mPresenter.getCompanyAdapter());
            showPopupWindow(mCompanyPopupW);
        }
    }

    /**
     * Retry reloads only the business configuration; the selection history is not requested again.
     */
    @Override
    protected void onRetry() {
        if (mPresenter != null) {
            showLoading();
            mPresenter.loadBusinessConfig();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            getLifecycle().removeObserver(mPresenter);
        }
    }

    /**
     * Clears every view that addRecentSwitch appended. The selection area's visibility is left as
     * it is.
     */
    @Override
    public void removeRecentSwitchs() {
        mRecentSwitchContainer.removeAllViews();
    }

    @Override
    public void addRecentSwitch(RecentSwitch rs) {
        // A null entry adds nothing, and the selection area stays hidden if it was hidden.
        if (rs == null) {
            return;
        }
        // The first non-null entry reveals the selection area, and nothing in this class hides it
        // again.
        if (mSelectParent.getVisibility() != View.VISIBLE) {
            mSelectParent.setVisibility(View.VISIBLE);
        }
        // Joins the non-empty names with hyphens. For example, business "A", an empty city and
        // company "C" give "A-C". An empty business with city "B" gives "-B", because a hyphen is
        // written before each later part.
        final StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(rs.businessName)) {
            sb.append(rs.businessName);
        }
        if (!TextUtils.isEmpty(rs.flatCityName)) {
            sb.append("-");
            sb.append(rs.flatCityName);
        }
        if (!TextUtils.isEmpty(rs.flatCompanyName)) {
            sb.append("-");
            sb.append(rs.flatCompanyName);
        }
        final View view = View.inflate(this, R.layout.item_recent_switch_layout, null);
        final TextView textView = view.findViewById(R.id.tv_content);
        // The joined text goes to SensitiveDataMonitor.monitor before it is displayed, as each tab
        // text does below.
        SensitiveDataMonitor.monitor(sb.toString());
        textView.setText(sb.toString());
        mRecentSwitchContainer.addView(view);
    }

    @Override
    public void updateBusinessItem(String item) {
        SensitiveDataMonitor.monitor(item);
        tvType.setText(item);
    }

    @Override
    public void updateCityItem(String cityItem) {
        SensitiveDataMonitor.monitor(cityItem);
        tvCity.setText(cityItem);
    }

    @Override
    public void updateCompanyItem(String companyItem) {
        SensitiveDataMonitor.monitor(companyItem);
        tvCompany.setText(companyItem);
    }

    /**
     * Does nothing if the popup was never created or is already closed. The city and company
     * variants follow the same rule.
     */
    @Override
    public void dismissBusinessPopupW() {
        if (mBusinessPopupW != null && mBusinessPopupW.isShowing()) {
            mBusinessPopupW.dismiss();
        }
    }

    @Override
    public void dismissCityPopupW() {
        if (mCityPopupW != null && mCityPopupW.isShowing()) {
            mCityPopupW.dismiss();
        }
    }

    @Override
    public void dismissCompanyPopupW() {
        if (mCompanyPopupW != null && mCompanyPopupW.isShowing()) {
            mCompanyPopupW.dismiss();
        }
    }

    @Override
    public void setRolesAdapter(DefaultAdapter adapter) {
        mRolesRecyclerView.setAdapter(adapter);
    }

    /**
     * The dismiss listener is set again on each show. It clears the selected state of all three
     * tabs, not only the tab that opened this popup.
     */
    private void showPopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvType.setSelected(false);
                    tvCity.setSelected(false);
                    tvCompany.setSelected(false);
                }
            });
            // Anchors the popup just below the table of tabs, with a vertical offset of
            // UIUtils.getPixel(0.5f).
            popupWindow.showAsDropDown(mTableLayout, 0, UIUtils.getPixel(0.5f));
        }
    }

    /**
     * Each popup has full width, wrap-content height and a vertical RecyclerView from the shared
     * popup layout. The adapter is attached later, in the matching show method.
     */
    private PopupWindow createPopupWindow() {
        final PopupWindow popup = new PopupWindow(this);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        final View view = LayoutInflater.from(this).inflate(R.layout.popup_window_recycler_view_layout, null);
        popup.setContentView(view);
        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The popup gets a transparent background, is focusable and does not respond to outside
        // touches. Because it is focusable, it takes key events such as back while open.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        return popup;
    }

    /**
     * Hands this activity to the presenter through the view interface.
     */
    @Override
    public OtherRoleSelectActivity getActivity() {
        return this;
    }
}
