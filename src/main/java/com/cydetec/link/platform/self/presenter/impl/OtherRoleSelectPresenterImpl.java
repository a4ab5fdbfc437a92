/*
 * Drives a cascading role picker in which a business choice loads its cities, the city reply loads
 * companies, and the company reply loads the personal role options shown as a checkable list. Each
 * load reads the token from ConfigSpUtils and enqueues a call on the lazily created UserApi. Its
 * callback then starts the next load, so loadBusinessConfig must succeed before loadCityList or
 * loadCompanyList do anything. The selected codes mBusinessCode, mCityCode and mCompanyCode are
 * written only in success callbacks. They feed both the follow-up requests and the selected flags
 * of the three popup adapters, whose click hooks restart the chain at their own level.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.lifecycle.SimpleLifeCycleObserver;
import com.cydetec.link.platform.self.UserApi;
import com.cydetec.link.platform.self.activity.OtherRoleSelectActivity;
import com.cydetec.link.platform.self.entity.BusinessConfig;
import com.cydetec.link.platform.self.entity.CityRole;
import com.cydetec.link.platform.self.entity.CompanyRole;
import com.cydetec.link.platform.self.entity.PersonalRoleOptions;
import com.cydetec.link.platform.self.entity.RecentSwitch;
import com.cydetec.link.platform.self.iview.IOtherRoleSelectView;
import com.cydetec.link.platform.self.models.PersonalRoleModel;
import com.cydetec.link.platform.self.models.TextTypeModel;
import com.cydetec.link.platform.self.presenter.IOtherRoleSelectPresenter;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class OtherRoleSelectPresenterImpl extends SimpleLifeCycleObserver implements IOtherRoleSelectPresenter {
    /**
     * Held weakly, so the presenter itself does not keep the view alive; getView returns null once
     * the reference has been cleared.
     */
    private WeakReference<IOtherRoleSelectView> mView;
    private UserApi mApi;
    /**
     * Popup adapters are built once by their getters and then reused, but their rows are rebuilt
     * on every getter call.
     */
    private DefaultAdapter mBusinessConfigAdapter, mCityAdapter, mCompanyAdapter;

    /**
     * Set only by a successful loadBusinessConfig; loadCityList and loadCompanyList return early
     * while it is null.
     */
    private BusinessConfig businessConfig;
    private List<CityRole> cityRoles;
    private List<CompanyRole> companyRoles;
    /**
     * Committed selections, written only in success callbacks, so a failed reload keeps the
     * previous choice. They mark the selected row in each popup and supply the missing codes when
     * a popup click reloads a deeper level.
     */
    private String mCompanyCode;
    private String mBusinessCode;
    private String mCityCode;

    public OtherRoleSelectPresenterImpl(IOtherRoleSelectView view) {
        this.mView = new WeakReference<>(view);
    }

    /**
     * Fetches recent switches and shows at most three. Old entries are removed only when a
     * non-empty list arrives, so a failed or empty reply leaves the previous ones on screen.
     */
    @Override
    public void loadSelectHistory() {
        OtherRoleSelectActivity activity = getActivity();
        IOtherRoleSelectView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        HttpCall<Result<List<RecentSwitch>>> httpCall = createApi().getRecentSwitch(ConfigSpUtils.getToken());
        LinkCallbackAdapter<Result<List<RecentSwitch>>> adapter = new LinkCallbackAdapter<Result<List<RecentSwitch>>>(activity) {
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }

            @Override
            public void onResponse(Result<List<RecentSwitch>> res, Response<?> response, Throwable error) {
                super.onResponse(res, response, error);
                if (res != null && dataCorrect &&
                        res.data != null && !res.data.isEmpty()) {
                    iView.removeRecentSwitchs();

                    // Both bounds apply: with five entries i runs 0, 1, 2, and with two entries it
                    // stops after 1.
                    for (int i = 0; i < res.data.size() && i < 3; i++) {
                        iView.addRecentSwitch(res.data.get(i));
                    }
                }
            }
        };
        httpCall.enqueue(adapter);
        // addCall comes from SimpleLifeCycleObserver, and every request in this class is
        // registered this way right after enqueue.
        addCall(httpCall);
    }

    /**
     * Entry point of the cascade. A missing reply or payload shows the failure state; otherwise
     * the config is kept and the default business's cities are requested.
     */
    @Override
    public void loadBusinessConfig() {
        OtherRoleSelectActivity activity = getActivity();
        IOtherRoleSelectView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        HttpCall<Result<BusinessConfig>> httpCall  = createApi().getBusinessConfig(ConfigSpUtils.getToken());
        LinkCallbackAdapter<Result<BusinessConfig>> adapter = new LinkCallbackAdapter<Result<BusinessConfig>>(activity) {
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }

            @Override
            public void onResponse(Result<BusinessConfig> res, Response<?> response, Throwable error) {
                super.onResponse(res, response, error);
                if (res == null || res.data == null || !dataCorrect) {
                    iView.showFailed();
                    return;
                }

                businessConfig = res.data;
                // mBusinessCode still holds the previous selection here (null on the first load),
                // so the default business's name is looked up again when loadCityList succeeds and
                // commits the code.
                updateBusinessName();
                // The chain starts only when the config carries a business list; an empty
                // defaultBusinessCode makes loadCityList omit the businessCode key.
                if (businessConfig != null && businessConfig.list != null) {
                    // 获取默认业务
                    loadCityList(businessConfig.defaultBusinessCode);
                }
                // When the chain started, this runs after the nested loadCityList call has already
                // issued showLoading.
                iView.showSuccess();
            }
        };
        httpCall.enqueue(adapter);
        addCall(httpCall);
    }

    /**
     * Does nothing before loadBusinessConfig has succeeded. The token is always sent, but
     * businessCode is sent only when it is non-empty, so null and "" both omit the key.
     */
    @Override
    public void loadCityList(String businessCode) {
        OtherRoleSelectActivity activity = getActivity();
        IOtherRoleSelectView iView = getView();
        if (activity == null || iView == null || businessConfig == null) {
            return;
        }

        iView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", ConfigSpUtils.getToken());
        if (!TextUtils.isEmpty(businessCode)) {
            map.put("businessCode", businessCode);
        }

        HttpCall<Result<List<CityRole>>> httpCall = createApi().getCityRoles(map);
        LinkCallbackAdapter<Result<List<CityRole>>> adapter = new LinkCallbackAdapter<Result<List<CityRole>>>(activity) {
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }
            @Override
            public void onResponse(Result<List<CityRole>> res, Response<?> response, Throwable error) {
                super.onResponse(res, response, error);
                // Runs before the result check, so every reply that reaches here pairs the
                // showLoading above with showSuccess, failed replies included.
                iView.showSuccess();
                if (res == null || res.data == null || !dataCorrect) {
                    return;
                }
                // The business code is committed only now, so a popup pick whose city load fails
                // leaves the old business marked as selected.
                mBusinessCode = businessCode;
                updateBusinessName();
                cityRoles = res.data;
                // The company query starts without a city. The empty string omits cityCode, and on
                // success loadCompanyList stores it as mCityCode, which drops the earlier city
                // choice.
                loadCompanyList(businessCode, "");
            }
        };
        httpCall.enqueue(adapter);
        addCall(httpCall);
    }

    /**
     * Uses the same businessConfig guard and loading pairing as loadCityList; cityCode is sent
     * only when it is non-empty.
     */
    @Override
    public void loadCompanyList(String businessCode, String cityCode) {
        OtherRoleSelectActivity activity = getActivity();
        IOtherRoleSelectView iView = getView();
        if (activity == null || iView == null || businessConfig == null) {
            return;
        }
        iView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", ConfigSpUtils.getToken());
        if (!TextUtils.isEmpty(businessCode)) {
            map.put("businessCode", businessCode);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            map.put("cityCode", cityCode);
        }

        HttpCall<Result<List<CompanyRole>>> httpCall = createApi().getCompanyRoles(map);
        LinkCallbackAdapter<Result<List<CompanyRole>>> adapter = new LinkCallbackAdapter<Result<List<CompanyRole>>>(activity) {
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }
            @Override
            public void onResponse(Result<List<CompanyRole>> res, Response<?> response, Throwable error) {
                super.onResponse(res, response, error);
                iView.showSuccess();
                // Unlike the city reply, null data is accepted here: companyRoles becomes null,
                // and getCompanyAdapter then keeps the rows it built earlier.
                if (res == null || !dataCorrect) {
                    return;
                }
                companyRoles = res.data;
                mBusinessCode = businessCode;
                mCityCode = cityCode;
                updateCityName();
                // Role options are requested with the previously committed company, not one picked
                // from the new list; mCompanyCode changes only when that request succeeds.
                loadPersonalRoleOptions(businessCode, cityCode, mCompanyCode);
            }
        };
        httpCall.enqueue(adapter);
        addCall(httpCall);
    }

    /**
     * Unlike the two loads above, it needs no businessConfig and shows no loading state.
     * businessCode is always put in the map, even when it is empty or null.
     */
    @Override
    public void loadPersonalRoleOptions(String businessCode, String cityCode, String companyCode) {
        OtherRoleSelectActivity activity = getActivity();
        IOtherRoleSelectView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", ConfigSpUtils.getToken());
        map.put("businessCode", businessCode);
        if (!TextUtils.isEmpty(cityCode)) {
            map.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(companyCode)) {
            map.put("companyCode", companyCode);
        }
        HttpCall<Result<PersonalRoleOptions>> httpCall = createApi().getPersonalRoleOptions(map);
        LinkCallbackAdapter<Result<PersonalRoleOptions>> adapter = new LinkCallbackAdapter<Result<PersonalRoleOptions>>(activity) {
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }
            @Override
            public void onResponse(Result<PersonalRoleOptions> res, Response<?> response, Throwable error) {
                super.onResponse(res, response, error);
                if (res == null || !dataCorrect) {
                    return;
                }
                // A correct reply without a role list shows the empty state and leaves all three
                // committed codes unchanged.
                if (res.data == null || res.data.list == null) {
                    iView.showEmpty();
                    return;
                }
                // All three codes are committed together here, and this is the only place
                // mCompanyCode is written.
                mBusinessCode = businessCode;
                mCityCode = cityCode;
                mCompanyCode = companyCode;
                updateCompanyName();
                List<OrdinaryAdapter.AbstractModel<? extends OrdinaryAdapter.ViewHolderWrapper>> models = new ArrayList<>();
                for (PersonalRoleOptions.Role role : res.data.list) {
                    models.add(new PersonalRoleModel(role));
                }
                // A fresh adapter is built for every successful reply and handed to the view.
                DefaultAdapter adapter = new DefaultAdapter();
                adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
                    @Override
                    public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                        return holder.findViewById(R.id.img_check);
                    }

                    @Override
                    public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int pos, OrdinaryAdapter.AbstractModel model) {
                        // Tapping only flips the selected state of the img_check view; the
                        // presenter keeps no record of which roles are checked.
                        v.setSelected(!v.isSelected());
                    }
                });
                adapter.addModels(models);
                iView.setRolesAdapter(adapter);
            }
        };
        // This call is registered with addCall, like the other requests.
        httpCall.enqueue(adapter);
        addCall(httpCall);
    }

    /**
     * Creates the adapter once, then on every call rebuilds its rows from businessConfig and marks
     * the row whose code equals mBusinessCode. Without a business list it returns the adapter with
     * its rows unchanged.
     */
    @Override
    public DefaultAdapter getBusinessConfigAdapter() {
        if (mBusinessConfigAdapter == null) {
            mBusinessConfigAdapter = new DefaultAdapter();
            mBusinessConfigAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
                @Override
                public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                    // The hook is bound to the whole row, so a tap anywhere on it counts.
                    return holder.itemView;
                }

                @Override
                public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int pos, OrdinaryAdapter.AbstractModel model) {
                    if (model instanceof TextTypeModel) {
                        TextTypeModel textTypeModel = (TextTypeModel)model;
                        String value = textTypeModel.getValue();
                        IOtherRoleSelectView view = getView();
                        if (view == null) {
                            return;
                        }
                        // Picking the current business only closes the popup. A different business
                        // restarts the cascade at the city level, and the popup closes before that
                        // reply arrives.
                        if (!TextUtils.equals(value, mBusinessCode)) {
                            loadCityList(value);
                        }
                        view.dismissBusinessPopupW();
                    }
                }
            });
        }
        if (businessConfig != null && businessConfig.list != null) {
            // With businesses A and B and mBusinessCode equal to B's code, the rebuilt rows are A
            // unselected and B selected.
            mBusinessConfigAdapter.removeAll();
            List<OrdinaryAdapter.AbstractModel<? extends OrdinaryAdapter.ViewHolderWrapper>> models = new ArrayList<>();
            for (BusinessConfig.Business business : businessConfig.list) {
                models.add(new TextTypeModel(business.businessName,
                        business.businessCode,
                        TextUtils.equals(business.businessCode, mBusinessCode)));
            }

            mBusinessConfigAdapter.addModels(models);
        }
        return mBusinessConfigAdapter;
    }

    /**
     * Same pattern as the business adapter, fed by cityRoles and mCityCode.
     */
    @Override
    public DefaultAdapter getCityAdapter() {
        if (mCityAdapter == null) {
            mCityAdapter = new DefaultAdapter();
            mCityAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
                @Override
                public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                    return holder.itemView;
                }

                @Override
                public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int pos, OrdinaryAdapter.AbstractModel model) {
                    if (model instanceof TextTypeModel) {
                        TextTypeModel typeModel = (TextTypeModel)model;
                        typeModel.getText();
                        String value = typeModel.getValue();

                        IOtherRoleSelectView view = getView();
                        if (view == null) {
                            return;
                        }
                        // A new city reloads companies under the committed business, and a
                        // successful company reply then reloads the role options.
                        if (!TextUtils.equals(value, mCityCode)) {
                            loadCompanyList(mBusinessCode, value);
                        }
                        view.dismissCityPopupW();
                    }
                }
            });
        }
        // After a business change mCityCode becomes the empty string, so normally no city row is
        // marked until a city is picked.
        if (cityRoles != null) {
            mCityAdapter.removeAll();

            List<OrdinaryAdapter.AbstractModel<? extends OrdinaryAdapter.ViewHolderWrapper>> models = new ArrayList<>();
            for (CityRole cityRole : cityRoles) {
                models.add(new TextTypeModel(cityRole.cityName, cityRole.cityCode,
                        TextUtils.equals(cityRole.cityCode, mCityCode)));
            }

            mCityAdapter.addModels(models);
        }
        return mCityAdapter;
    }

    /**
     * Same pattern again, fed by companyRoles and mCompanyCode; a new company reloads the role
     * options with the committed business and city.
     */
    @Override
    public DefaultAdapter getCompanyAdapter() {
        if (mCompanyAdapter == null) {
            mCompanyAdapter = new DefaultAdapter();
            mCompanyAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
                @Override
                public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                    return holder.itemView;
                }

                @Override
                public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int pos, OrdinaryAdapter.AbstractModel model) {
                    if (model instanceof TextTypeModel) {
                        TextTypeModel textTypeModel = (TextTypeModel)model;
                        String value = textTypeModel.getValue();
                        IOtherRoleSelectView view = getView();
                        if (view == null) {
                            return;
                        }
                        if (!TextUtils.equals(value, mCompanyCode)) {
                            loadPersonalRoleOptions(mBusinessCode, mCityCode, value);
                        }
                        view.dismissCompanyPopupW();
                    }
                }
            });
        }
        // A null companyRoles, left by a reply without data, keeps the rows from the previous
        // build.
        if (companyRoles != null) {
            mCompanyAdapter.removeAll();

            List<OrdinaryAdapter.AbstractModel<? extends OrdinaryAdapter.ViewHolderWrapper>> models = new ArrayList<>();
            for (CompanyRole companyRole : companyRoles) {
                models.add(new TextTypeModel(companyRole.compName,
                        companyRole.compCode,
                        TextUtils.equals(companyRole.compCode, mCompanyCode)));
            }

            mCompanyAdapter.addModels(models);
        }
        return mCompanyAdapter;
    }


    /**
     * Pushes the display name of mBusinessCode to the view. The first match wins, and if nothing
     * matches the view is not updated.
     */
    private void updateBusinessName() {
        IOtherRoleSelectView view = getView();
        if (view == null || businessConfig == null || businessConfig.list == null) {
            return;
        }

        for (BusinessConfig.Business business : businessConfig.list) {
            if (TextUtils.equals(mBusinessCode, business.businessCode)) {
                view.updateBusinessItem(business.businessName);
                return;
            }
        }
    }

    /**
     * Same lookup for mCityCode in cityRoles; an empty city code normally matches nothing, so the
     * city label stays as it was.
     */
    private void updateCityName() {
        IOtherRoleSelectView view = getView();
        if (cityRoles == null || view == null) {
            return;
        }
        for (CityRole role : cityRoles) {
            if (TextUtils.equals(role.cityCode, mCityCode)) {
                view.updateCityItem(role.cityName);
                return;
            }
        }
    }

    /**
     * Same lookup for mCompanyCode in companyRoles.
     */
    private void updateCompanyName() {
        IOtherRoleSelectView view = getView();
        if (companyRoles == null || view == null) {
            return;
        }
        for (CompanyRole role : companyRoles) {
            if (TextUtils.equals(role.compCode, mCompanyCode)) {
                view.updateCompanyItem(role.compName);
                return;
            }
        }
    }

    /**
     * Creates the UserApi service on first use and caches it for every later request.
     */
    final UserApi createApi() {
        if (mApi == null) {
            mApi = ServiceGenerator.createService(UserApi.class);
        }
        return mApi;
    }

    /**
     * Returns null once the view is gone; every load method checks this before building a request.
     */
    private final OtherRoleSelectActivity getActivity() {
        IOtherRoleSelectView view = getView();

        if (view == null) {
            return null;
        }
        return view.getActivity();
    }

    private final IOtherRoleSelectView getView() {
        return mView == null ? null : mView.get();
    }
}
