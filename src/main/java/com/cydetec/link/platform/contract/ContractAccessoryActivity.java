/*
 * Shows a contract's attachments in three tabs (seller, buyer, others) and drives their upload,
 * deletion and audit submission. Once the window is attached, performRequest fetches the detail;
 * initData derives one status key, hands each tab's lists to its fragment, then fills mInfo with a
 * file count per attachment type through disposeData. Upload and delete callbacks from
 * ContractUploadHolder move those counts up or down, and canCommit requires every tracked count to
 * be above zero before an audit commit or revoke is sent. After either succeeds, the fragments are
 * reset and the whole detail is fetched again.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.pickerview.TakePhotoDialog;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.AccessoryDelVo;
import com.cydetec.link.platform.contract.model.AccessoryDetailVo;
import com.cydetec.link.platform.contract.model.AccessoryItemVo;
import com.cydetec.link.platform.contract.model.AccessorySubjectVo;
import com.cydetec.link.platform.contract.model.AccessoryTypeVo;
import com.cydetec.link.platform.contract.model.AuditStatusVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Also acts as the image listener for the upload holders, so photo picks, finished uploads and
 * deletions in every tab come back to this one activity.
 */
public class ContractAccessoryActivity extends BaseTitleTabsPagerActivity implements ContractUploadHolder.OnImageEventListener {
    /**
     * The same key is used for the launch intent extra and for each tab fragment's argument
     * bundle.
     */
    private static final String INTENT_CONTRACT_ID = "contractId";
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    /**
     * Replaced in onCreate by the intent extra, which is null if the launcher put no id.
     */
    private String mContractId = "";
    /**
     * 每个附件类型已上传的数量
     */
    private HashMap<String, Integer> mInfo = new HashMap<>();

    /**
     * The id travels as the contractId extra and is read back in onCreate.
     */
    public static void startActivity(Context activity, String contractId) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_CONTRACT_ID, contractId);

        activity.startActivity(new Intent(activity, ContractAccessoryActivity.class).putExtras(bundle));
    }

    /**
     * The tab order matters: initData fills fragments 0, 1 and 2 with the seller, buyer and other
     * lists by index.
     */
    @Override
    protected List<TabInfo> getTabs() {
        List<BaseTitleTabsPagerActivity.TabInfo> tabs = new ArrayList<>();

        Bundle bundle = new Bundle();
        bundle.putString(INTENT_CONTRACT_ID, mContractId);

        tabs.add(new BaseTitleTabsPagerActivity.TabInfo(R.string.accessory_sellerinfo, ContractAccessoryFragment.class, bundle));
        tabs.add(new BaseTitleTabsPagerActivity.TabInfo(R.string.accessory_buyerinfo, ContractAccessoryFragment.class, bundle));
        tabs.add(new BaseTitleTabsPagerActivity.TabInfo(R.string.accessory_othersinfo, ContractAccessoryFragment.class, bundle));

        return tabs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, so the field is set before any network call uses it.
        mContractId = getIntent().getStringExtra(INTENT_CONTRACT_ID);

        mProgressBar = new MyProgressBar(this);

        // Off Wi‑Fi, taking photos asks for confirmation again in each new activity; the flag
        // turns true only through the dialog's continue button.
        canUploadOn4G = false;

        // Both dialogs are built once here and reused for every image click.
        initDialog();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The first fetch starts here and performRequest runs again after a successful commit or
        // revoke; its response indexes mAdapter.fragments 0 to 2, so those fragments must exist
        // when it arrives.
        performRequest();
    }

    private void performRequest() {
        // The service is created on each fetch and is the same one the audit and delete calls use,
        // so those calls depend on a fetch having started first.
        mService = ServiceGenerator.createService(ContractApi.class);
        mProgressBar.show();
        // The request runs on an io thread and its callbacks come back on the main thread, where
        // views may be touched.
        mService.getAccessory(mContractId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Result<AccessoryDetailVo>>() {
                    @Override
                    public void onNext(Result<AccessoryDetailVo> vo) {
                        mProgressBar.dismiss();
                        // A null result only hides the progress bar; a result without data shows
                        // the server's error text and builds no views.
                        if (vo == null) {
                            return;
                        } else if (vo.data == null) {
                            ToastUtilWrapper.toast(vo.error);
                            return;
                        }

                        initData(vo.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown; the tabs stay as they were.
                        mProgressBar.dismiss();
                        ToastUtilWrapper.toast("加载失败");
                    }
                });
    }

    private void initData(final AccessoryDetailVo vo) {
        // The status key is computed off the main thread, and the fragments are filled on the main
        // thread once it arrives.
        calStatusKey(vo).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                ((ContractAccessoryFragment) mAdapter.fragments.get(0))
                        .initData(integer, vo.accessoryAudit, vo.sellerInfo, vo.sellerOwnerInfo, vo.sellerAgentInfo);
                ((ContractAccessoryFragment) mAdapter.fragments.get(1))
                        .initData(integer, vo.accessoryAudit, vo.buyerInfo, vo.buyerOwnerInfo, vo.buyerAgentInfo);
                ((ContractAccessoryFragment) mAdapter.fragments.get(2))
                        .initData(integer, vo.accessoryAudit, vo.othersInfo);

                ((ContractAccessoryFragment) mAdapter.fragments.get(0)).setAuditListerner(mAuditListener);
                ((ContractAccessoryFragment) mAdapter.fragments.get(1)).setAuditListerner(mAuditListener);
                ((ContractAccessoryFragment) mAdapter.fragments.get(2)).setAuditListerner(mAuditListener);
                // Counts are filled only after the tabs are built; an entry left by an earlier
                // load is overwritten when the same key comes back.
                disposeData(vo);
            }
        });
    }

    /**
     * Walks all seven lists, othersInfo included, down through subjects, types and items, skipping
     * any null list, and emits the statusKey of the first item found, or 0 when there is no item
     * at all. Example: if every seller list is null and the first buyer subject's first type holds
     * an item with statusKey 2, the result is 2; take(1) stops the walk there, so later items are
     * not read.
     */
    private Observable<Integer> calStatusKey(AccessoryDetailVo vo) {
        List<List<AccessorySubjectVo>> datas = new ArrayList<>();
        datas.add(vo.sellerInfo);
        datas.add(vo.sellerOwnerInfo);
        datas.add(vo.sellerAgentInfo);
        datas.add(vo.buyerInfo);
        datas.add(vo.buyerOwnerInfo);
        datas.add(vo.buyerAgentInfo);
        datas.add(vo.othersInfo);

        return Observable.from(datas).subscribeOn(Schedulers.io()).filter(new Func1<List<AccessorySubjectVo>, Boolean>() {
            @Override
            public Boolean call(List<AccessorySubjectVo> accessorySubjectVos) {
                return accessorySubjectVos != null;
            }
        })
                .flatMap(new Func1<List<AccessorySubjectVo>, Observable<AccessorySubjectVo>>() {
                    @Override
                    public Observable<AccessorySubjectVo> call(List<AccessorySubjectVo> accessorySubjectVos) {
                        return Observable.from(accessorySubjectVos);
                    }
                })
                .filter(new Func1<AccessorySubjectVo, Boolean>() {
                    @Override
                    public Boolean call(AccessorySubjectVo accessorySubjectVo) {
                        return accessorySubjectVo.typeList != null;
                    }
                })
                .flatMap(new Func1<AccessorySubjectVo, Observable<AccessoryTypeVo>>() {
                    @Override
                    public Observable<AccessoryTypeVo> call(AccessorySubjectVo subjectVo) {
                        return Observable.from(subjectVo.typeList);
                    }
                })
                .filter(new Func1<AccessoryTypeVo, Boolean>() {
                    @Override
                    public Boolean call(AccessoryTypeVo accessoryTypeVo) {
                        return accessoryTypeVo.items != null;
                    }
                })
                .flatMap(new Func1<AccessoryTypeVo, Observable<AccessoryItemVo>>() {
                    @Override
                    public Observable<AccessoryItemVo> call(AccessoryTypeVo typeVo) {
                        return Observable.from(typeVo.items);
                    }
                })
                .take(1)
                .map(new Func1<AccessoryItemVo, Integer>() {
                    @Override
                    public Integer call(AccessoryItemVo ret) {
                        return ret.statusKey;
                    }
                })
                .defaultIfEmpty(0);
    }

    // 初始化文件上传相关对话框
    private void initDialog() {
        Resources resources = getResources();
        photoDialog = new TakePhotoDialog(this);

        // Asks for confirmation before taking photos off Wi‑Fi; its buttons decide canUploadOn4G
        // for the rest of this activity.
        netTypeDialog = new MyAlertDialog(this);

        netTypeDialog.setMessage(resources.getString(R.string.ht_3g_4g));

        netTypeDialog.setNegativeButton(resources.getString(R.string.current_no),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1 the click is consumed and the flag
                        // is left unchanged; the other dialog buttons follow the same rule.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                            return;
                        canUploadOn4G = false;
                    }
                });

        netTypeDialog.setPositiveButton(resources.getString(R.string.continue_do),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                            return;
                        canUploadOn4G = true;
                        // After agreeing, the photo dialog opens straight away, so the user does
                        // not have to tap the image again.
                        photoDialog.show();
                    }
                });
        // The dialog cannot be dismissed without a button, so one of the two choices is made.
        netTypeDialog.setCancelable(false);
        netTypeDialog.setCanceledOnTouchOutside(false);
    }

    TakePhotoDialog photoDialog;
    MyAlertDialog netTypeDialog;
    /**
     * Stays null until performRequest first runs.
     */
    ContractApi mService;
    /**
     * The holder from the latest onImageClick; images picked in onActivityResult are handed to it.
     */
    ContractUploadHolder contractUploadHolder;
    MyProgressBar mProgressBar;
    public boolean canUploadOn4G;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TakePhotoDialog turns the result into images; a null or empty list means nothing was
        // picked, and nothing is done.
        List<ImageItem> ret = TakePhotoDialog.onActivityResult(requestCode, resultCode, data);
        if (ret != null && ret.size() > 0) {
            List<String> imagePaths = new ArrayList<>();
            for (ImageItem imageItem : ret) {
                imagePaths.add(imageItem.getImagePath());
            }
            // If no holder has been clicked yet, the picked paths are dropped.
            if (contractUploadHolder != null)
                contractUploadHolder.addImageCallback(imagePaths);
        }
    }

    @Override
    public void onImageClick(ContractUploadHolder holder, int flag) {
        // The holder is remembered for any flag, but only flag 0 opens a dialog.
        contractUploadHolder = holder;
        if (flag == 0) {// 拍照
            // Example: on mobile data with the flag still false the confirmation appears first; on
            // Wi‑Fi, or once the user has agreed, the photo dialog opens directly.
            if (!canUploadOn4G && !NetworkUtil.isWifiConnected(this)) {
                netTypeDialog.show();
            } else {
                photoDialog.show();
            }
        }
    }

    /**
     * Shared by all three fragments; the status passed in is the clicking fragment's current audit
     * status.
     */
    private ContractAccessoryAduitListener mAuditListener = new ContractAccessoryAduitListener() {

        @Override
        public void onAuditAction(int status) {
            // This check runs before the status branches, so a revoke also needs every tracked
            // type to hold a file; an empty mInfo passes.
            if (!canCommit()) {
                ToastUtilWrapper.toast(R.string.pl_please_commit_accessory_info);
                return;
            }

            AgentInfoVo vo = ConfigSpUtils.getAgentInfoVo();
            // An empty user id is sent when no agent info is stored.
            final String userId = vo != null ? vo.id : "";
            // Statuses 0 and 3 commit at once, 1 revokes after a confirmation dialog, and any
            // other status does nothing.
            if (status == 0
                    || status == 3) {
                mService.commitAudit(mContractId, userId).enqueue(new LinkCallbackAdapter<Result<AuditStatusVo>>(ContractAccessoryActivity.this) {
                    @Override
                    public void onResponse(Result<AuditStatusVo> ret, retrofit2.Response<?> response, Throwable throwable) {
                        super.onResponse(ret, response, throwable);
                        // dataCorrect is set by LinkCallbackAdapter in super.onResponse; in both
                        // branches the server's error text is shown as the message.
                        if (dataCorrect) {
                            if (ret != null) {
                                ToastUtilWrapper.toast(ret.error);
                            }
                            // Fragments are cleared before the reload, otherwise initData would
                            // add a second set of sections to each tab.
                            clearData();
                            performRequest();
                        } else {
                            if (ret != null) {
                                ToastUtilWrapper.toast(ret.error);
                            }
                        }
                    }
                });

            } else if (status == 1) {
                // A new confirmation dialog is made for each click; cancel has no listener and
                // only closes it.
                MyAlertDialog dialog = new MyAlertDialog(ContractAccessoryActivity.this);
                dialog.setMessage(UIUtils.getString(R.string.pl_revoke_sure));
                dialog.setNegativeButton(UIUtils.getString(R.string.cancel), null);
                dialog.setPositiveButton(UIUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                            return;
                        mService.revokeAudit(mContractId, userId).enqueue(new LinkCallbackAdapter<Result<AuditStatusVo>>(ContractAccessoryActivity.this) {
                            @Override
                            public void onResponse(Result<AuditStatusVo> response, retrofit2.Response<?> response1, Throwable throwable) {
                                super.onResponse(response, response1, throwable);
                                if (dataCorrect) {
                                    if (response != null) {
                                        ToastUtilWrapper.toast(response.error);
                                    }
                                    clearData();
                                    performRequest();
                                } else {
                                    if (response != null) {
                                        ToastUtilWrapper.toast(response.error);
                                    }
                                }
                            }
                        });
                    }
                });
                dialog.show();
            }
        }
    };

    @Override
    public void onDelPhoto(final ContractUploadHolder holder, String url, final String contractId, final String key) {
        // The delete request is sent only when url is empty; for a non-empty url nothing happens
        // here.
        if (TextUtils.isEmpty(url)) {
            mProgressBar.show();
            lifeCycle(mService.delAccessory(contractId, key)).enqueue(new LinkCallbackAdapter<Result<AccessoryDelVo>>(this) {
                @Override
                public void onResponse(Result<AccessoryDelVo> vo, Response<?> response, Throwable throwable) {
                    mProgressBar.dismiss();
                    // A null result, null data or a false ret all count as failure, and then the
                    // holder and counts are left untouched.
                    if (vo == null || vo.data == null || !vo.data.ret) {
                        ToastUtilWrapper.toast("删除失败");
                    } else {
                        // The holder drops the file first, then the count for the holder's
                        // attachment type goes down by one.
                        holder.delCallback(key, null);
                        delAccessoryInfo(holder.getKey());
                    }
                }

            });
        }
    }

    @Override
    public void onUploadCompleted(ContractUploadHolder holder, String hashKey) {
        // Only types already recorded by disposeData are counted; for example an entry at 1
        // becomes 2, while an unknown key is ignored.
        Integer count = mInfo.get(holder.getKey());
        if (count != null) {
            mInfo.put(holder.getKey(), ++count);
        }
    }

    private void delAccessoryInfo(String key) {
        // The count is not clamped, so 0 becomes -1; canCommit treats both the same.
        Integer count = mInfo.get(key);
        if (count != null) {
            mInfo.put(key, --count);
        }
    }

    /**
     * Re-applies the audit button state in every tab without changing any status.
     */
    private void notifyAccessoryInfoChanged() {
        int size = mAdapter.getCount();
        for (int i = 0; i < size; i++) {
            ((ContractAccessoryFragment) mAdapter.fragments.get(i)).notifyStateChanged();
        }
    }

    /**
     * Pushes one audit status to every tab; a tab whose status already matches ignores it.
     */
    private void notifyAuditStateChanged(int status) {
        int size = mAdapter.getCount();
        for (int i = 0; i < size; i++) {
            ((ContractAccessoryFragment) mAdapter.fragments.get(i)).notifyAduitStateChanged(status);
        }
    }

    /**
     * Empties every tab's holders and views so that the next initData builds from scratch.
     */
    private void clearData() {
        int size = mAdapter.getCount();
        for (int i = 0; i < size; i++) {
            ((ContractAccessoryFragment) mAdapter.fragments.get(i)).reset();
        }
    }

    /**
     * Records a file count for each attachment type of the six seller and buyer lists; othersInfo
     * is left out, so types in the other tab never block canCommit.
     */
    private void disposeData(AccessoryDetailVo vo) {
        List<List<AccessorySubjectVo>> datas = new ArrayList<>();
        datas.add(vo.sellerInfo);
        datas.add(vo.sellerOwnerInfo);
        datas.add(vo.sellerAgentInfo);
        datas.add(vo.buyerInfo);
        datas.add(vo.buyerOwnerInfo);
        datas.add(vo.buyerAgentInfo);

        for (List<AccessorySubjectVo> list : datas) {
            if (list == null) continue;

            for (AccessorySubjectVo subjectVo : list) {
                // A null typeList is skipped here, as in calStatusKey.
                if (subjectVo.typeList == null) continue;
                for (AccessoryTypeVo typeVo : subjectVo.typeList) {
                    // Example: subjectId 12 with typeDisName "ID" gives key 12_ID.
                    // onUploadCompleted and onDelPhoto look up holder.getKey(), so they change
                    // only entries whose key equals this form; two types with the same name under
                    // one subject share a key, and the last one's count wins.
                    String hashKey = subjectVo.subjectId + "_" + typeVo.typeDisName;
                    if (TextUtils.isEmpty(typeVo.typeDisName))
                        continue;
                    // A type with null items is stored as 0, which blocks canCommit until a file
                    // is uploaded for it.
                    mInfo.put(hashKey, typeVo.items != null ? typeVo.items.size() : 0);
                }
            }
        }
    }

    /**
     * Returns true only if every recorded count is above zero; for example {12_ID=1, 12_Deed=0}
     * gives false, and an empty map gives true.
     */
    private boolean canCommit() {
        for (String key : mInfo.keySet()) {
            if (mInfo.get(key) <= 0) {
                return false;
            }
        }

        return true;
    }
}
