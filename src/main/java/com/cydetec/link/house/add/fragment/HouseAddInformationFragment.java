/*
 * Collects the house details step of adding a listing: room layout, area, sale and rent price,
 * orientations, viewing time, delegation source and several dates. newInstance packs the inputs
 * into the argument Bundle, and onViewCreated reads them back. It pre-fills the views from the
 * HouseDelAddForm, then lets FrameInfoVo values override them, and shows or hides sections by the
 * deal type and flags. Dialog callbacks keep the choices in fields and text views.
 * isHouseInfoValid then runs the validators in a fixed order, each copying its value into the
 * shared form, and on success gives the form to the host activity through AddHouseSourceCallback.
 */
package com.cydetec.link.house.add.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.dialog.BaseDialog;
import com.cydetec.alliance.common.dialog.BaseDialogListAdapter;
import com.cydetec.alliance.common.dialog.DatePickerDialog;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.HorizontalItemListDialog;
import com.cydetec.alliance.common.dialog.WheelChooseDialog;
import com.cydetec.alliance.common.error.ApiDataJudge;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.HouseOrientation;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.CommonDialogUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.EditInputFilter;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.activity.AddHouseSourceActivity;
import com.cydetec.link.house.add.bean.HouseApiEnumListVo;
import com.cydetec.link.house.add.bean.HouseApiEnumVo;
import com.cydetec.link.house.add.listener.AddHouseSourceCallback;
import com.cydetec.link.house.common.bean.FrameInfoVo;
import com.cydetec.link.house.common.bean.HouseTypeBean;
import com.cydetec.link.house.common.dialog.HouseTypeWheelDialog;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加房源的房源信息
 */

public class HouseAddInformationFragment extends BaseFragment {
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    private static final String LOG_TAG = HouseAddInformationFragment.class.getSimpleName();

    /**
     * Bundle keys used by newInstance, onViewCreated and onSaveInstanceState; the same key must be
     * used in all three, and the form and "from" entries use literal keys rather than constants.
     */
    private static final String ARGUMENT_HOUSE_API_ENUM = "houseApiEnumListVo";
    private static final String ARGUMENT_FRAME_INFO = "frameInfoVo";
    private static final String ARGUMENT_ORIENTATION = "orientation";
    private static final String ARGUMENT_DEL_TYPES = "deniedDelTypes";
    private static final String ARGUMENT_SHOW_DELEGATE = "isShowHouseDelegate";
    private static final String ARGUMENT_SHOW_RESETTLEMENT = "isShowResettlement";
    private static final String IS_CONVERT_ZIROOM = "isConvertZiroom";
    private static final String ARGUMENT_SHOW_BIG_PROPRIETOR = "needBigProprietor";
    private static final String REGISTER_TIME = "registerTime";

    /**
     * Builds the fragment with every input stored in its arguments Bundle. propertyRegisterTime is
     * later passed to Long.valueOf, so it must be empty, null or a decimal millisecond count. The
     * from value is compared with AddHouseSourceActivity.FROM_CODE_GUEST to decide whether a
     * pre-filled delegation source can still be changed.
     */
    public static HouseAddInformationFragment newInstance(HouseDelAddForm houseDelAddForm,
                                                          HouseApiEnumListVo houseApiEnumListVo,
                                                          FrameInfoVo frameInfoVo,
                                                          HouseOrientation[] houseOrientations,
                                                          ArrayList<Integer> deniedDelTypes,
                                                          boolean isShowHouseDelegate,
                                                          boolean isShowResettlement, boolean isNeedBigProprietor,
                                                          boolean isConvertZiroom,
                                                          String propertyRegisterTime, int from) {

        HouseAddInformationFragment fragment = new HouseAddInformationFragment();
        Bundle args = new Bundle();
        // Stored under the literal key "HouseDelAddForm", which onViewCreated and
        // onSaveInstanceState also use.
        args.putSerializable("HouseDelAddForm", houseDelAddForm);
        args.putSerializable(ARGUMENT_HOUSE_API_ENUM, houseApiEnumListVo);
        args.putSerializable(ARGUMENT_FRAME_INFO, frameInfoVo);
        args.putParcelableArray(ARGUMENT_ORIENTATION, houseOrientations);
        args.putIntegerArrayList(ARGUMENT_DEL_TYPES, deniedDelTypes);
        args.putBoolean(ARGUMENT_SHOW_DELEGATE, isShowHouseDelegate);
        args.putBoolean(ARGUMENT_SHOW_RESETTLEMENT, isShowResettlement);
        args.putBoolean(ARGUMENT_SHOW_BIG_PROPRIETOR, isNeedBigProprietor);
        args.putBoolean(IS_CONVERT_ZIROOM, isConvertZiroom);
        args.putString(REGISTER_TIME, propertyRegisterTime);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Orientation objects from the previous page; when non-empty, their descriptions are preferred
     * over the form's orientation codes during pre-fill.
     */
    private HouseOrientation[] mOrientation;
    /**
     * Millisecond timestamp string shown in the property time field, but only when the
     * resettlement section is visible.
     */
    private String mPropertyRegisterTime;
    private boolean mIsShowHouseDelegate = false;
    private boolean mIsShowResettlement = false;
    private TextView mTvHouseType;// 户型
    private EditText mEtHouseArea;// 面积
    private LinearLayout mLlHouseSalePrice;// 售价LinearLayout
    private EditText mEtHouseSalePrice;// 售价
    private LinearLayout mLlHouseRentPrice;// 租价LinearLayout
    private EditText mEtHouseRentPrice;// 租价
    private TextView mTvHouseToward;// 朝向
    private TextView mTvHouseVisit;// 看房时间
    /**
     * Made unclickable when the form arrives with a complete delegation source, unless the page
     * was opened from the guest entry.
     */
    private View mBtnDelegateSource;
    private TextView mTvDelegationSource;// 委托渠道
    private LinearLayout mLlDelegateContainer;
    private TextView mRegisterDeedTimePrompt, mResettlementDeedTimePrompt;// 时间提示文字
    /**
     * Time of the last date dialog opened by showDatePickDialog. All four pickers that use it
     * share it, so a click on any of them within 1000 ms of the last opening is dropped. It starts
     * at 0, so the first click always passes.
     */
    private long mTempTimeStamp = 0;
    private LinearLayout mLlHouseAvailableTime;
    private TextView mTvHouseAvailableTime;
    private TextView mTvRegisterTime;
    private TextView mTvDeedTime;
    private TextView mTvPropertyTime;// 物业登记时间
    private TextView mTvLargePropertyTime;// 大物业认证时间
    private TextView tvResettlementTime;// 房源和客户安置条件
    private TextView mTvPurchaseTime;
    private HouseApiEnumListVo mHouseApiEnumListVo;// 房源的所有枚举值
    private FrameInfoVo mFrameInfoVo;// 帧号返回的房源信息
    /**
     * Holds orientation descriptions, not codes; isHouseTowardsValid turns them back into codes by
     * matching each description against orientationList.
     */
    private List<String> mCurrentTowards = null;// 当前选中的多个朝向
    /**
     * Index into approTimeList, -1 until the visit-time dialog reports a choice; isHouseVisitValid
     * reads it only when the visit text is non-empty, and only that dialog sets the text.
     */
    private int mVisitTimeIndex = -1;// 当前选中的看房时间
    private int mRelationshipIndex = -1;// 当前选中的关系
    /**
     * Wheel positions [group, child] from the delegation dialog; null until the first selection,
     * then used to restore the wheel and by isDelSourceValid.
     */
    private int[] mDelegateSourceIndex;// 当前选中的委托渠道
    /**
     * Default layout of one room and zero of the other three parts; it is the wheel's starting
     * value, and its strings are parsed into the form when the house type is validated.
     */
    private HouseTypeBean mHouseTypeBean = new HouseTypeBean("1", "0", "0", "0");

    private LinearLayout mLlResettlementContainer;
    private RelativeLayout mRlBigProprietor;
    private FrameLayout mFlConvertZiroom;
    private ImageView mMvSpecialDivider;

    /**
     * Shared form that the click handlers, dialogs and validators write into; it is handed to the
     * host only after a full successful validation.
     */
    private HouseDelAddForm mHouseDelAddForm;
    private int mFrom;
    /**
     * Host activity cast in onAttach; isHouseInfoValid reports a valid form through it.
     */
    private AddHouseSourceCallback mViewListener;
    private RecommendHolderVo mSaleHolder, mRentHolder;

    private boolean mIsConvertZiroom = false;
    private boolean mIsNeedBigProprietor = false;
    private boolean mHasAddedContact = false;

    /**
     * Casts the host to AddHouseSourceCallback and rethrows a failed cast with the activity's
     * class name, so a host that does not implement it fails when the fragment attaches, not later
     * during validation.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mViewListener = (AddHouseSourceCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getSimpleName() + " must implement AddHouseSourceCallback");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_add_house_information;
    }

    @Override
    protected void initView(View view) {
        // The view fields bound here are used by the pre-fill, visibility, dialog and validation
        // methods below.
        mTvHouseType = view.findViewById(R.id.tv_house_type);
        mEtHouseArea = view.findViewById(R.id.et_house_area);
        mLlHouseSalePrice = view.findViewById(R.id.ll_house_sale_price);
        mLlHouseRentPrice = view.findViewById(R.id.ll_house_rent_price);
        mEtHouseSalePrice = view.findViewById(R.id.et_house_sale_price);
        mEtHouseRentPrice = view.findViewById(R.id.et_house_rent_price);
        mTvHouseToward = view.findViewById(R.id.tv_house_toward);
        mTvHouseVisit = view.findViewById(R.id.tv_house_visit);
        mBtnDelegateSource = view.findViewById(R.id.btn_delegation_source);
        mTvDelegationSource = view.findViewById(R.id.tv_delegation_source);
        mLlDelegateContainer = view.findViewById(R.id.ll_delegate_container);
        mLlResettlementContainer = view.findViewById(R.id.ll_resettlement_container);
        mRlBigProprietor = view.findViewById(R.id.rl_big_proprietor);
        mFlConvertZiroom = view.findViewById(R.id.fl_convert_ziroom);
        mTvRegisterTime = view.findViewById(R.id.tv_register_time);
        mTvDeedTime = view.findViewById(R.id.tv_deed_time);
        mTvPurchaseTime = view.findViewById(R.id.tv_purchase_time);
        mRegisterDeedTimePrompt = view.findViewById(R.id.tv_register_deed_time_prompt);
        mResettlementDeedTimePrompt = view.findViewById(R.id.tv_resettlement_prompt);
        mLlHouseAvailableTime = view.findViewById(R.id.ll_house_available_time);
        mTvHouseAvailableTime = view.findViewById(R.id.tv_house_available_time);
        mTvPropertyTime = view.findViewById(R.id.tv_property_time);
        mTvLargePropertyTime = view.findViewById(R.id.tv_large_property_time);
        tvResettlementTime = view.findViewById(R.id.tv_resettlement_time);
        mMvSpecialDivider = view.findViewById(R.id.mv_special_divider);
        TextView tvAddHouseAlert = view.findViewById(R.id.tv_add_house_alert);
        // The alert text is filled with the stored agent's name and user code; with no stored
        // agent info the alert is hidden.
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        if (null != agentInfoVo) {
            tvAddHouseAlert.setText(LibConfig.getResources().getString(R.string.house_add_alert,
                    agentInfoVo.name, agentInfoVo.usercode));
            tvAddHouseAlert.setVisibility(View.VISIBLE);
        } else {
            tvAddHouseAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the inputs, pre-fills the views, applies visibility rules and only then attaches the
     * listeners.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        // Arguments always win: saved state is read only when the fragment has no arguments
        // Bundle.
        if (null != args) {
            savedInstanceState = args;
        }
        if (null != savedInstanceState) {
            mHouseApiEnumListVo = (HouseApiEnumListVo) savedInstanceState.getSerializable(ARGUMENT_HOUSE_API_ENUM);
            mFrameInfoVo = (FrameInfoVo) savedInstanceState.getSerializable(ARGUMENT_FRAME_INFO);
            mOrientation = (HouseOrientation[]) savedInstanceState.getParcelableArray(ARGUMENT_ORIENTATION);
            mIsShowHouseDelegate = savedInstanceState.getBoolean(ARGUMENT_SHOW_DELEGATE);
            mIsShowResettlement = savedInstanceState.getBoolean(ARGUMENT_SHOW_RESETTLEMENT);
            mIsNeedBigProprietor = savedInstanceState.getBoolean(ARGUMENT_SHOW_BIG_PROPRIETOR);
            mIsConvertZiroom = savedInstanceState.getBoolean(IS_CONVERT_ZIROOM);
            mPropertyRegisterTime = savedInstanceState.getString(REGISTER_TIME);
            mHouseDelAddForm = (HouseDelAddForm) savedInstanceState.getSerializable("HouseDelAddForm");
            mFrom = savedInstanceState.getInt("from");
            // Runs before initializeViewStatus, whose setFrameInfoVo step can overwrite the
            // layout, area and orientations set here with frame info values.
            fillViewWithDatafromPrePage();
        }
        initializeViewStatus();
        initEvents(view);
    }

    /**
     * Wires every clickable row. Each handler first asks the analytics bridge, and a return value
     * of 1 ends the handler before any action. The orientation and visit-time rows open nothing
     * while their enum lists are null or empty, and the delegation row only logs an error in that
     * case.
     */
    private void initEvents(View view) {
        // 户型
        view.findViewById(R.id.btn_house_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                showHouseTypeDialog();
            }
        });
        // 朝向
        view.findViewById(R.id.btn_house_toward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // The orientation dialog reads orientationList directly, so it is opened only when
                // that list has items.
                if (mHouseApiEnumListVo != null && CollectionUtil.isNotEmpty(mHouseApiEnumListVo.orientationList)) {
                    showHouseTowardsDialog();
                }
            }
        });
        // 看房时间
        view.findViewById(R.id.btn_house_visit_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                if (mHouseApiEnumListVo != null && CollectionUtil.isNotEmpty(mHouseApiEnumListVo.approTimeList)) {
                    showVisitTimeDialog();
                }
            }
        });
        // 委托渠道
        mBtnDelegateSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // The delegation wheel is built from delSourceList, so all three conditions must
                // hold before it opens.
                if (ApiDataJudge.isNotNull(mHouseApiEnumListVo) &&
                        ApiDataJudge.isNotNull(mHouseApiEnumListVo.delSourceList) &&
                        mHouseApiEnumListVo.delSourceList.size() != 0) {
                    showDelegateSourceDialog();
                } else {
                    Logg.e(LOG_TAG, "delSourceList is null");
                }
            }
        });

        // 房源承接
        ((CheckBox) view.findViewById(R.id.cb_convert_yes)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                    return;
                }

                // The checked state goes straight into the form; no validator checks this field.
                mHouseDelAddForm.sendToZiroom = isChecked;
            }
        });

        // 房产证或购房合同时间
        view.findViewById(R.id.btn_register_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // The register, deed and purchase times use DatePickerDialog, without the
                // one-second guard, and their text is later parsed with the yyyy-MM-dd pattern.
                showDatePickerDialog(mTvRegisterTime);
            }
        });
        view.findViewById(R.id.btn_deed_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                showDatePickerDialog(mTvDeedTime);
            }
        });
        view.findViewById(R.id.btn_purchase_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                showDatePickerDialog(mTvPurchaseTime);
            }
        });
        // 空房时间
        mLlHouseAvailableTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // The available, property, large-property and resettlement times use
                // showDatePickDialog, which shares the one-second click guard.
                showDatePickDialog(mTvHouseAvailableTime, getString(R.string.house_add_available_time));
            }
        });

        // 物业时间
        view.findViewById(R.id.btn_property_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                showDatePickDialog(mTvPropertyTime, getString(R.string.house_property_time));
            }
        });
        // 大物业认证时间
        view.findViewById(R.id.btn_large_property_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                showDatePickDialog(mTvLargePropertyTime, getString(R.string.house_large_property_time));
            }
        });
        view.findViewById(R.id.btn_resettlement_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                showDatePickDialog(tvResettlementTime, getString(R.string.house_resettlement_time));
            }
        });

        ((RadioButton) view.findViewById(R.id.rb_is_big_proprietor)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                    return;
                }

                // Only a newly checked button writes, and only while the big-proprietor flag is
                // set, so the matching handler on the other radio decides the value; with the flag
                // off the form field is left as it was.
                if (isChecked && mIsNeedBigProprietor) {
                    mHouseDelAddForm.bigProprietor = true;
                }
            }
        });
        ((RadioButton) view.findViewById(R.id.rb_is_not_big_proprietor)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                    return;
                }

                if (isChecked && mIsNeedBigProprietor) {
                    mHouseDelAddForm.bigProprietor = false;
                }
            }
        });
    }

    /**
     * 填充页面数据通过前一页
     */
    private void fillViewWithDatafromPrePage() {
        // Copies values from the form passed by the previous page into the views; with no form
        // nothing is filled.
        if (mHouseDelAddForm == null) {
            return;
        }
        // 房源信息部分
        if (mHouseDelAddForm.bedroomAmount > 0 && mHouseDelAddForm.parlorAmount >= 0 && mHouseDelAddForm.cookroomAmount >= 0 && mHouseDelAddForm.toiletAmount >= 0) {
            mHouseTypeBean = new HouseTypeBean(mHouseDelAddForm.bedroomAmount + "", mHouseDelAddForm.parlorAmount + "",
                    mHouseDelAddForm.cookroomAmount + "", mHouseDelAddForm.toiletAmount + "");
            setHouseTypeTxt();
        }

        mEtHouseArea.setText(mHouseDelAddForm.buildSize);
        // Deal type 1 fills the sale price, 2 the rent price and 3 both; any other value leaves
        // both price fields empty.
        if (mHouseDelAddForm.delType == 1) {
            mEtHouseSalePrice.setText(mHouseDelAddForm.sellPrice);
        } else if (mHouseDelAddForm.delType == 2) {
            mEtHouseRentPrice.setText(mHouseDelAddForm.rentPrice);
        } else if (mHouseDelAddForm.delType == 3) { // 租售均有
            mEtHouseSalePrice.setText(mHouseDelAddForm.sellPrice);
            mEtHouseRentPrice.setText(mHouseDelAddForm.rentPrice);
        }
        // Orientation objects passed in take priority. Otherwise each form code is mapped to its
        // description through orientationList, and a code with no match is kept as its own text;
        // for example codes [c1, c9] with only c1 listed as "A" give ["A", "c9"].
        if (mOrientation != null && mOrientation.length > 0) {
            List<String> faces = new ArrayList<>(mOrientation.length);
            for (HouseOrientation houseOrientation : mOrientation) {
                faces.add(houseOrientation.desc);
            }
            mCurrentTowards = faces;
            setHouseTowardsTxt();
        } else if (mHouseDelAddForm.orientation != null && mHouseDelAddForm.orientation.length > 0) {
            List<String> faces = new ArrayList<>(mHouseDelAddForm.orientation.length);
            for (String code : mHouseDelAddForm.orientation) {
                String desc = code;
                if (mHouseApiEnumListVo != null && mHouseApiEnumListVo.orientationList != null) {
                    for (HouseApiEnumVo vo : mHouseApiEnumListVo.orientationList) {
                        if (TextUtils.equals(code, vo.code)) {
                            desc = vo.getDesc();
                            break;
                        }
                    }
                }
                faces.add(desc);
            }
            mCurrentTowards = faces;
            setHouseTowardsTxt();
        }
        // A delegation source counts as pre-filled only when all four of its strings are
        // non-empty; it is shown as first and second value joined by an ASCII hyphen, while the
        // dialog joins them with an em dash.
        if (!TextUtils.isEmpty(mHouseDelAddForm.delSourceSup) && !TextUtils.isEmpty(mHouseDelAddForm.delSourceSub)
                && !TextUtils.isEmpty(mHouseDelAddForm.delSourceFirstValue) && !TextUtils.isEmpty(mHouseDelAddForm.delSourceSecondValue)) {
            // 只有来源为获客入口时已有的委托渠道仍可修改
            if (AddHouseSourceActivity.FROM_CODE_GUEST == mFrom) {
                mBtnDelegateSource.setClickable(true);
            } else {
                mBtnDelegateSource.setClickable(false);
            }
            mTvDelegationSource.setText(mHouseDelAddForm.delSourceFirstValue + "-" + mHouseDelAddForm.delSourceSecondValue);
        }
    }

    /**
     * Saves the form, the enum lists, the frame info, the delegate, resettlement and
     * big-proprietor flags and the register time; onViewCreated reads these back only when the
     * fragment has no arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("HouseDelAddForm", mHouseDelAddForm);
        outState.putSerializable(ARGUMENT_HOUSE_API_ENUM, mHouseApiEnumListVo);
        outState.putSerializable(ARGUMENT_FRAME_INFO, mFrameInfoVo);
        outState.putBoolean(ARGUMENT_SHOW_DELEGATE, mIsShowHouseDelegate);
        outState.putBoolean(ARGUMENT_SHOW_RESETTLEMENT, mIsShowResettlement);
        outState.putBoolean(ARGUMENT_SHOW_BIG_PROPRIETOR, mIsNeedBigProprietor);
        outState.putString(REGISTER_TIME, mPropertyRegisterTime);
    }

    /**
     * 初始化界面
     */
    private void initializeViewStatus() {
        // Frame info is applied first, so its values override the ones filled from the form.
        setFrameInfoVo();
        // These visibility settings decide which fields are required: the price validators and the
        // available-time validator skip their rows while those rows are hidden. Sale hides the
        // rent price and available time, rent hides the sale price and shows available time, and
        // type 3 shows both prices plus available time.
        if (mHouseDelAddForm.delType == 1) { // 售
            mLlHouseRentPrice.setVisibility(View.GONE);
            mLlHouseAvailableTime.setVisibility(View.GONE);
        } else if (mHouseDelAddForm.delType == 2) { // 租
            mLlHouseSalePrice.setVisibility(View.GONE);
            mLlHouseAvailableTime.setVisibility(View.VISIBLE);
        } else if (mHouseDelAddForm.delType == 3) { // 租售均有
            mLlHouseAvailableTime.setVisibility(View.VISIBLE);
        }

        mEtHouseArea.setFilters(new InputFilter[]{new EditInputFilter(999999999.99999, 5)}); //输入框限制不能超过10亿
        mEtHouseSalePrice.setFilters(new InputFilter[]{new EditInputFilter(999999999.99, 2)}); //输入框限制不能超过10亿
        mEtHouseRentPrice.setFilters(new InputFilter[]{new EditInputFilter(999999999.00, 0)}); //输入框限制不能超过10亿
        // The same delegate flag also makes the register/deed and purchase time checks mandatory.
        mLlDelegateContainer.setVisibility(mIsShowHouseDelegate ? View.VISIBLE : View.GONE);// 是否显示委托渠道
        mRegisterDeedTimePrompt.setVisibility(mIsShowHouseDelegate ? View.VISIBLE : View.GONE);//是否显示房产证或购房合同时间-注释文字

        // The resettlement flag also turns on the check in isResettlementTimeValid.
        mLlResettlementContainer.setVisibility(mIsShowResettlement ? View.VISIBLE : View.GONE); //是否显示客户安置条件
        mResettlementDeedTimePrompt.setVisibility(mIsShowResettlement ? View.VISIBLE : View.GONE);// 物业认证和房源和客户安置条件必选
        //物业认证时间原数据回显
        if (!TextUtils.isEmpty(mPropertyRegisterTime) && mLlResettlementContainer.getVisibility() == View.VISIBLE) {
            mTvPropertyTime.setText(DateUtil.getDateString(Long.valueOf(mPropertyRegisterTime)));
        }

        // The big-proprietor flag also gates the two radio handlers, which write to the form only
        // while it is set.
        mRlBigProprietor.setVisibility(mIsNeedBigProprietor ? View.VISIBLE : View.GONE);// 大物业认证
        mMvSpecialDivider.setVisibility(mIsNeedBigProprietor ? View.VISIBLE : View.GONE);// 大物业认证分界线
        mFlConvertZiroom.setVisibility(mIsConvertZiroom ? View.VISIBLE : View.GONE);// 房源承接
    }

    /**
     * Applies the house values from FrameInfoVo. The layout is taken only when all four counts are
     * above zero, which is stricter than the form pre-fill: 3, 2, 1, 2 is applied, 2, 0, 1, 1 is
     * not. A non-empty build area replaces the area text. Face codes are mapped to descriptions
     * through orientationList, and faces with no matching code are dropped.
     */
    private void setFrameInfoVo() {
        //数据初始化
        if (mFrameInfoVo == null) {
            return;
        }
        if (mFrameInfoVo.roomCnt > 0 && mFrameInfoVo.parlorCnt > 0 && mFrameInfoVo.cookroomCnt > 0 && mFrameInfoVo.toiletCnt > 0) {
            mHouseTypeBean = new HouseTypeBean(mFrameInfoVo.roomCnt + "", mFrameInfoVo.parlorCnt + "",
                    mFrameInfoVo.cookroomCnt + "", mFrameInfoVo.toiletCnt + "");
            setHouseTypeTxt();
        }
        if (!TextUtils.isEmpty(mFrameInfoVo.buildArea)) {
            mEtHouseArea.setText(mFrameInfoVo.buildArea);
        }
        if (mFrameInfoVo.faces != null && mFrameInfoVo.faces.size() > 0) {
            List<HouseApiEnumVo> orientation = mHouseApiEnumListVo.orientationList;
            if (orientation != null && orientation.size() > 0) {
                List<String> listFaces = new ArrayList<>(mFrameInfoVo.faces.size());
                for (String face : mFrameInfoVo.faces) {
                    for (int temp = 0; temp < orientation.size(); temp++) {
                        if (face.equals(orientation.get(temp).code)) {
                            listFaces.add(orientation.get(temp).getDesc());
                            break;
                        }
                    }
                }
                mCurrentTowards = listFaces;
                setHouseTowardsTxt();
            }
        }
    }

    /**
     * 显示日期时间选择框
     */
    private void showDatePickerDialog(final TextView view) {

        // The three parts returned by the dialog are joined with hyphens, and the validators later
        // parse this text with yyyy-MM-dd.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), "add_house");
        dialog.setOnoptionsSelectListener(new DatePickerDialog.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(String[] time) {
                String date = time[0] + "-" + time[1] + "-" + time[2];
                view.setText(date);
            }
        });

        dialog.show();
    }

    /**
     * 朝向选择
     */
    private void showHouseTowardsDialog() {
        // Shows every orientation description with the current selection pre-checked. The dialog
        // reports the full list of selected descriptions, and that list replaces mCurrentTowards.
        List<HouseApiEnumVo> orientation = mHouseApiEnumListVo.orientationList;

        List<String> data = new ArrayList<>(orientation.size());
        List<String> codes = new ArrayList<>(orientation.size());
        for (int i = 0; i < orientation.size(); i++) {
            codes.add(orientation.get(i).code);
            data.add(orientation.get(i).getDesc());
        }
        HorizontalItemListDialog dialog = new HorizontalItemListDialog(getContext(),
                getString(R.string.house_detail_select_toward),
                data, mCurrentTowards, new OnItemClickListener<List<String>>() {
            @Override
            public void onItemClick(int position, List<String> data, View itemView) {
                mCurrentTowards = data;
                setHouseTowardsTxt();
            }
        });
        dialog.show();
    }

    /**
     * Joins the selected descriptions with commas and no trailing comma, so ["A", "B", "C"] shows
     * "A,B,C". A null or empty selection shows an empty string, which makes isHouseTowardsValid
     * fail.
     */
    private void setHouseTowardsTxt() {
        StringBuilder builder = new StringBuilder();
        if (mCurrentTowards != null && mCurrentTowards.size() > 0) {
            for (int i = 0; i < mCurrentTowards.size(); i++) {
                if (i < mCurrentTowards.size() - 1) {
                    builder.append(mCurrentTowards.get(i));
                    builder.append(",");
                } else {
                    builder.append(mCurrentTowards.get(i));
                }
            }
        }

        mTvHouseToward.setText(builder.toString());
    }

    /**
     * 看房时间选择
     */
    private void showVisitTimeDialog() {
        // Single-choice list that starts on the previous index; the chosen position is kept for
        // validation and its description is shown.
        BaseDialog dia = getSingleDialog(R.string.house_choose_look_house_title, mHouseApiEnumListVo.approTimeList, mVisitTimeIndex);
        dia.setDialogItemClickListener(new OnItemClickListener<HouseApiEnumVo>() {
            @Override
            public void onItemClick(int position, HouseApiEnumVo data, View itemView) {
                mVisitTimeIndex = position;
                mTvHouseVisit.setText(data.getDesc());
            }
        });
        dia.show();
    }

    /**
     * 获取普通的列表数据dialog，即列表项只有标题内容，没有多的opt和subtitle
     */
    private BaseDialog getSingleDialog(int resId, List<HouseApiEnumVo> data, int checkedItem) {
        // Anonymous BaseDialog subclass whose adapter labels each row with the item's getDesc
        // text.
        BaseDialog dia = new BaseDialog<HouseApiEnumVo>(getActivity(), resId, data, checkedItem) {
            @Override
            protected BaseDialogListAdapter<HouseApiEnumVo> initAdapter() {
                BaseDialogListAdapter<HouseApiEnumVo> adapter = new BaseDialogListAdapter<HouseApiEnumVo>(HouseAddInformationFragment.this.getActivity()) {
                    @Override
                    protected String getItemData(HouseApiEnumVo data) {
                        return data.getDesc();
                    }
                };
                return adapter;
            }
        };
        return dia;
    }


    /**
     * 户型选择
     */
    private void showHouseTypeDialog() {
        // The wheel starts from the current HouseTypeBean, and the chosen bean replaces it and
        // refreshes the text.
        HouseTypeWheelDialog dialog = new HouseTypeWheelDialog(getContext(), mHouseTypeBean, new HouseTypeWheelDialog.Callback() {
            @Override
            public void onSelected(HouseTypeBean houseTypeBean) {
                mHouseTypeBean = houseTypeBean;
                setHouseTypeTxt();
            }
        });
        dialog.show();
    }

    /**
     * Builds text such as "3室2厅1厨2卫" from the bean's four strings. Once this has run the text is
     * non-empty, which is what isHouseTypeValid checks.
     */
    private void setHouseTypeTxt() {
        StringBuilder builder = new StringBuilder();
        builder.append(mHouseTypeBean.getRoomString()).append("室").append(mHouseTypeBean.getLivingString()).append("厅").append(mHouseTypeBean.getKitchenString()).append("厨").append(mHouseTypeBean.getToiletString()).append("卫");
        mTvHouseType.setText(builder.toString());
    }

    /**
     * 显示委托渠道选择框
     */

    private void showDelegateSourceDialog() {
        // A new wrapper is built from delSourceList on every opening, and initViewData is run
        // before the dialog uses it.
        HouseDelegateSourceWheelWrapper listWheelWraper = new HouseDelegateSourceWheelWrapper();
        listWheelWraper.setOriginData(mHouseApiEnumListVo.delSourceList);
        listWheelWraper.initViewData();
        initDelegateSourceDialog(listWheelWraper);

    }

    /**
     * 委托渠道选择框
     *
     * @param listWheelWraper
     */
    private void initDelegateSourceDialog(final HouseDelegateSourceWheelWrapper listWheelWraper) {

        final WheelChooseDialog dialog = new WheelChooseDialog(getActivity(), listWheelWraper, getString(R.string.house_select_delegate_type));
        dialog.setOnoptionsSelectListener(new WheelChooseDialog.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int[] select) {
                // select[0] is the group position and select[1] the child position. The positions
                // are stored before the empty-list checks, so they are kept even when the callback
                // returns early.
                mDelegateSourceIndex = select;
                if (CollectionUtil.isEmpty(listWheelWraper.getGroupListBean())) {
                    return;
                }
                HouseApiEnumVo groupEnumBean = listWheelWraper.getGroupListBean().get(select[0]);
                if (CollectionUtil.isEmpty(listWheelWraper.getChildListBean(select[0]))) {
                    return;
                }
                HouseApiEnumVo childEnumBean = listWheelWraper.getChildListBean(select[0]).get(select[1]);
                // On a full choice the text shows group and child joined by an em dash, and both
                // codes and both descriptions are written to the form.
                mTvDelegationSource.setText(groupEnumBean.getDesc() + "—" + childEnumBean.getDesc());
                mHouseDelAddForm.delSourceSup = groupEnumBean.code;
                mHouseDelAddForm.delSourceSub = childEnumBean.code;
                mHouseDelAddForm.delSourceFirstValue = groupEnumBean.desc;
                mHouseDelAddForm.delSourceSecondValue = childEnumBean.desc;
            }
        });
        dialog.show();
        if (null != mDelegateSourceIndex) {
            dialog.setSelectOptions(mDelegateSourceIndex);
        }
    }

    /**
     * 校验房源信息——户型
     */
    private boolean isHouseTypeValid() {
        // Passes when the layout text is non-empty; the four counts are then parsed from the
        // bean's strings with SafeParseUtil into the form.
        if (!TextUtils.isEmpty(StringUtil.trim(mTvHouseType.getText().toString()))) {
            mHouseDelAddForm.bedroomAmount = SafeParseUtil.parseInt(mHouseTypeBean.getRoomString());
            mHouseDelAddForm.parlorAmount = SafeParseUtil.parseInt(mHouseTypeBean.getLivingString());
            mHouseDelAddForm.cookroomAmount = SafeParseUtil.parseInt(mHouseTypeBean.getKitchenString());
            mHouseDelAddForm.toiletAmount = SafeParseUtil.parseInt(mHouseTypeBean.getToiletString());
        } else {
            ToastUtilWrapper.toast(R.string.house_plz_choose_house_type);
            return false;
        }
        return true;
    }

    /**
     * 校验房源信息——面积
     */
    private boolean isHouseAreaValid() {
        // The trimmed text must parse as a double and be greater than zero; the !(d > 0) test also
        // rejects NaN. Unparsable text is cleared. Only a passing value is stored, as the trimmed
        // text, so "  85.5 " becomes "85.5".
        String area = StringUtil.trim(mEtHouseArea.getText().toString());
        if (!TextUtils.isEmpty(area)) {
            try {
                Double d = Double.valueOf(area);
                if (!(d > 0)) {
                    ToastUtilWrapper.toast(R.string.house_area_valid);
                    return false;
                } else {
                    mHouseDelAddForm.buildSize = area;
                }
            } catch (NumberFormatException e) {
                mEtHouseArea.setText("");
                ToastUtilWrapper.toast(R.string.house_please_input_area);
                return false;
            }
        } else {
            ToastUtilWrapper.toast(R.string.house_please_input_area);
            return false;
        }
        return true;
    }

    /**
     * 校验房源信息——朝向
     */
    private boolean isHouseTowardsValid() {
        // Converts the selected descriptions back to codes. The outer loop runs over
        // orientationList, so codes come out in list order: selecting [B, A] with list order A, B
        // gives [codeA, codeB].
        if (!TextUtils.isEmpty(StringUtil.trim(mTvHouseToward.getText().toString()))) {
            List<String> orientationCodeList = new ArrayList<>();
            if (mCurrentTowards != null && mHouseApiEnumListVo != null && mHouseApiEnumListVo.orientationList != null) {
                for (HouseApiEnumVo vo : mHouseApiEnumListVo.orientationList) {
                    for (String item : mCurrentTowards) {
                        if (item.equals(vo.getDesc())) {
                            orientationCodeList.add(vo.code);
                        }
                    }
                }
            }
            mHouseDelAddForm.orientation = orientationCodeList.toArray(new String[orientationCodeList.size()]);
        } else {
            ToastUtilWrapper.toast(R.string.house_plz_choose_house_towards);
            return false;
        }

        return true;
    }

    /**
     * 校验房源信息——售价
     */
    private boolean isHouseSalePeiceValid() {
        // Checked only while the sale row is visible; a hidden row passes and leaves sellPrice
        // untouched. A visible value must parse as a double above zero and is stored as the
        // trimmed text.
        if (mLlHouseSalePrice.getVisibility() == View.VISIBLE) {
            String price = StringUtil.trim(mEtHouseSalePrice.getText().toString());
            if (!TextUtils.isEmpty(price)) {
                Double sell = Double.valueOf(price);
                if (!(sell > 0)) {
                    ToastUtilWrapper.toast(R.string.house_sale_price_valid);
                    return false;
                }
            } else {
                ToastUtilWrapper.toast(R.string.house_plz_input_sale_price);
                return false;
            }
            mHouseDelAddForm.sellPrice = price;
        }

        return true;
    }

    /**
     * 校验房源信息——租价
     */
    private boolean isHouseRentPriceValid() {
        // Checked only while the rent row is visible. The price is parsed with Integer.valueOf, so
        // only whole numbers above zero pass, and the value is stored as the trimmed text.
        if (mLlHouseRentPrice.getVisibility() == View.VISIBLE) {
            String price = StringUtil.trim(mEtHouseRentPrice.getText().toString());
            if (!TextUtils.isEmpty(price)) {
                Integer sellRent = Integer.valueOf(price);
                if (!(sellRent > 0)) {
                    ToastUtilWrapper.toast(R.string.house_rent_price_valid);
                    return false;
                }
            } else {
                ToastUtilWrapper.toast(R.string.house_plz_input_rent_price);
                return false;
            }
            mHouseDelAddForm.rentPrice = price;
        }
        return true;
    }

    /**
     * 校验房源信息——看房时间
     */
    private boolean isHouseVisitValid() {
        // Maps the chosen position back to its code in approTimeList.
        if (!TextUtils.isEmpty(StringUtil.trim(mTvHouseVisit.getText().toString()))) {
            mHouseDelAddForm.approTime = mHouseApiEnumListVo.approTimeList.get(mVisitTimeIndex).code;
        } else {
            ToastUtilWrapper.toast(R.string.house_plz_choose_house_visit_time);
            return false;
        }
        return true;
    }

    /**
     * 校验房源信息——委托渠道
     */
    private boolean isDelSourceValid() {
        // Passes when the delegation text is non-empty. When both codes are blank, they are filled
        // from the stored wheel positions; the sub code is set only when the chosen group has a
        // sub list. Codes already set by the dialog or the pre-fill are kept.
        if (!TextUtils.isEmpty(StringUtil.trim(mTvDelegationSource.getText().toString()))) {
            if (StringUtil.isBlanks(mHouseDelAddForm.delSourceSup) && StringUtil.isBlanks(mHouseDelAddForm.delSourceSub)) {
                // 两级委托渠道，按选中的下标回填编码
                mHouseDelAddForm.delSourceSup = mHouseApiEnumListVo.delSourceList.get(mDelegateSourceIndex[0]).code;
                List<HouseApiEnumVo> subEnumList = mHouseApiEnumListVo.delSourceList.get(mDelegateSourceIndex[0]).subList;
                if (subEnumList != null) {
                    mHouseDelAddForm.delSourceSub = subEnumList.get(mDelegateSourceIndex[1]).code;
                }
            }
        } else {
            ToastUtilWrapper.toast(R.string.house_please_select_delegate_source);
            return false;
        }
        return true;
    }

    /**
     * 校验房源信息——房产证或购房合同时间
     */
    private boolean isRegisterAndDeedTimeValid() {
        // Under the delegate flag at least one of the two dates is required; each non-empty one is
        // stored as the millisecond value of its yyyy-MM-dd text.
        if (mIsShowHouseDelegate) {
            if (TextUtils.isEmpty(mTvRegisterTime.getText().toString()) && TextUtils.isEmpty(mTvDeedTime.getText().toString())) {
                ToastUtilWrapper.toast(R.string.house_register_deed_choose_one);
                return false;
            }

            if (!TextUtils.isEmpty(mTvRegisterTime.getText().toString())) {
                mHouseDelAddForm.registerTime = DateUtil.getDateMillisecond(mTvRegisterTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"));
            }
            if (!TextUtils.isEmpty(mTvDeedTime.getText().toString())) {
                mHouseDelAddForm.deedTime = DateUtil.getDateMillisecond(mTvDeedTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"));
            }
        }
        return true;
    }

    /**
     * 客户安置必填判断
     */
    private boolean isResettlementTimeValid() {
        // Passes when the property time is set, or when both the large-property and resettlement
        // times are set; for example an empty property time with only the large-property time
        // fails. The property time also writes registerTime, and because this check runs after the
        // register/deed check, it overwrites a register time set there.
        if (mIsShowResettlement) {
            if (TextUtils.isEmpty(mTvPropertyTime.getText().toString()) && (TextUtils.isEmpty(mTvLargePropertyTime.getText().toString()) || TextUtils.isEmpty(tvResettlementTime.getText().toString()))) {
                ToastUtilWrapper.toast(R.string.house_choose_one_from_resettlement_and_property_time);
                return false;
            }
            if (!TextUtils.isEmpty(mTvPropertyTime.getText().toString())) {
                mHouseDelAddForm.registerTime = DateUtil.getDateMillisecond(mTvPropertyTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"));
            }
            if (!TextUtils.isEmpty(mTvLargePropertyTime.getText().toString())) {
                mHouseDelAddForm.largePropertyTime = String.valueOf(DateUtil.getDateMillisecond(mTvLargePropertyTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd")));
            }
            if (!TextUtils.isEmpty(tvResettlementTime.getText().toString())) {
                mHouseDelAddForm.resettlementTime = String.valueOf(DateUtil.getDateMillisecond(tvResettlementTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd")));
            }
        }
        return true;
    }


    /**
     * 购房时间必填校验
     */
    private boolean isPurchaseVaild() {
        // Under the delegate flag a purchase time is required and stored as a millisecond value.
        if (mIsShowHouseDelegate) {
            if (TextUtils.isEmpty(mTvPurchaseTime.getText().toString())) {
                ToastUtilWrapper.toast(R.string.house_plz_choose_purchase_time);
                return false;
            }
            mHouseDelAddForm.purchaseTime = DateUtil.getDateMillisecond(mTvPurchaseTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd"));
        }
        return true;
    }

    /**
     * 校验房源信息——房源可入住时间
     */
    private boolean isHouseAvailableTimeValid() {
        // Required only while the available-time row is visible, which initializeViewStatus sets
        // for rent and for type 3; the value is stored as the string form of its millisecond
        // value.
        if (mLlHouseAvailableTime.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(mTvHouseAvailableTime.getText().toString())) {
                ToastUtilWrapper.toast(R.string.house_plz_choose_house_available_time);
                return false;
            }
            mHouseDelAddForm.checkinTime = String.valueOf(DateUtil.getDateMillisecond(mTvHouseAvailableTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd")));
        }
        return true;
    }


    /**
     * Runs the checks in order with &&, so the first failure shows its own toast and skips the
     * rest. Values written by the checks that already passed stay in the form even when false is
     * returned. Only a full pass hands the form to the host.
     */
    public boolean isHouseInfoValid() {
        boolean isValid = isHouseTypeValid() && isHouseAreaValid()
                && isHouseTowardsValid() && isHouseSalePeiceValid()
                && isHouseRentPriceValid() && isHouseAvailableTimeValid()
                && isHouseVisitValid() && isDelSourceValid()
                && isRegisterAndDeedTimeValid() && isResettlementTimeValid()
                && isPurchaseVaild();
        if (isValid) {
            mViewListener.setHouseDelAddForm(mHouseDelAddForm);
        }
        return isValid;
    }

    /**
     * Returns the raw trimmed sale text without validation, so it may be empty or not a number.
     */
    public String getTotalPrice() {
        return mEtHouseSalePrice.getText().toString().trim();
    }

    /**
     * Returns the raw trimmed area text without validation, so it may be empty or not a number.
     */
    public String getInputSize() {
        return mEtHouseArea.getText().toString().trim();
    }

    /**
     * 日期选择框
     */
    private void showDatePickDialog(final TextView view, String title) {
        // Clicks less than 1000 ms after the last opening of any of these pickers are ignored.
        if ((System.currentTimeMillis() - mTempTimeStamp) < 1000) {
            // 时间间隔小于1秒时直接返回，否则点击太快会自动弹出两次dialog
            return;
        }
        // 初始化时间控件
        long start = DateUtil.getDateMillisecond("1946-1-1", new SimpleDateFormat("yyyy-MM-dd"));
        long end = DateUtil.getDateMillisecond("2086-12-31", new SimpleDateFormat("yyyy-MM-dd"));
        long current = System.currentTimeMillis();
        CommonDialogUtils.showDateDialog(getActivity(), start, end, current, title, new DialogUtils.DatePickerCallback() {
            @Override
            public void onConfirm(int year, int month, int day, int hour, int minute) {
                StringBuilder date = new StringBuilder();
                // Year, month and day are appended unchanged and without zero padding, so 5 for
                // the day appears as "5" rather than "05"; hour and minute are ignored.
                date.append(year).append("-").append(month + "").append("-").append(day);
                view.setText(date.toString());
            }

            @Override
            public void onCancel() {
                // 取消按钮
            }
        });
        // The guard timestamp is updated after the dialog request, using the same current time
        // that was used as the picker's start value.
        mTempTimeStamp = current;
    }

}
