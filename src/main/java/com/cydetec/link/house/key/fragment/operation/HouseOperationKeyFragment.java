/*
 * Lists house keys tied to one user in an operation view, where a string type from the arguments
 * picks both the request filters and the source page number. onCreate copies the user id, type and
 * org code out of the arguments built by newInstance, and the later calls read those fields. When
 * a page arrives, fillView shows the receive record button and builds a header from the list's
 * extra info before the inherited list filling runs, while getLinkCall builds each page request.
 */
package com.cydetec.link.house.key.fragment.operation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.key.api.HouseKeyApi;
import com.cydetec.link.house.key.bean.HouseKeyItemVo;
import com.cydetec.link.house.key.bean.KeyHolderVo;
import com.cydetec.link.house.key.bean.KeyListVo;
import com.cydetec.link.house.key.fragment.BaseHouseKeyListFragment;
import com.cydetec.link.house.key.utils.HouseKeyHelper;

import java.util.HashMap;

public class HouseOperationKeyFragment extends BaseHouseKeyListFragment {

    /**
     * Raw type string from the arguments. "2", "3" and "5" change the request, and "2" and "3"
     * change the source page; any other value, including null, falls back to base behavior.
     */
    private String mType;

    public static HouseOperationKeyFragment newInstance(String userId, String orgCode, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("type", type);
        bundle.putString("orgCode", orgCode);
        HouseOperationKeyFragment fragment = new HouseOperationKeyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserId = getArguments().getString("userId");
            mType = getArguments().getString("type");
            mUserOrgCode = getArguments().getString("orgCode");
        }
    }

    @Override
    public int getSourcePage() {
        // Type "3" gives page 2 and type "2" gives page 1; type "5", for example, returns whatever
        // the base class gives.
        if (TextUtils.equals(mType, "3")) {
            return 2;
        } else if (TextUtils.equals(mType, "2")) {
            return 1;
        }
        return super.getSourcePage();
    }

    @Override
    public void setKeyBorrowType() {
        mKeyBorrowType = "1";
    }

    @Override
    protected void fillView(KeyListVo<HouseKeyItemVo> keyListVo) {
        mReceiveRecordBtn.setVisibility(View.VISIBLE);
        // A null extInfo clears any earlier header rather than leaving the previous holder shown.
        initHeader(keyListVo.extInfo);
        super.fillView(keyListVo);
    }

    @Override
    protected HttpCall<Result<KeyListVo<HouseKeyItemVo>>> getLinkCall(int pageIndex, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        // Types "3" and "5" ask for keys held by the signed-in user and confirmed by mUserId, type
        // "2" asks for keys held by mUserId, and any other type sends only the source.
        if (TextUtils.equals(mType, "3") || TextUtils.equals(mType, "5")) {
            params.put("confirmUserId", mUserId);
            params.put("keyHolderId", HouseUtil.getUserId());
        } else if (TextUtils.equals(mType, "2")) {
            params.put("keyHolderId", mUserId);
        }
        params.put("source", mType);
        // The second argument is mPageIndex times the page size; with mPageIndex 2 and page size
        // 20 it sends 40 and 20.
        return ServiceGenerator.createService(HouseKeyApi.class).getHouseKeyList(params, mPageIndex * getPageSize(), getPageSize());
    }

    public void initHeader(KeyHolderVo headerVo) {
        if (headerVo == null) {
            setHeaderView(null);
            return;
        }
        // Inflated against the recycler view's parent for layout params but not attached, since
        // the view is handed to setHeaderView instead.
        View header = getPluginLayoutInflater().inflate(R.layout.house_operation_key_list_header_layout,
                (ViewGroup) mRecyclerView.getParent(), false);
        ImageView mIvUserAvatar = header.findViewById(R.id.iv_user_aver);
        TextView mTvUserName = header.findViewById(R.id.tv_user_name);
        TextView mTvOrgName = header.findViewById(R.id.tv_store_name);
        TextView mTvLabel = header.findViewById(R.id.tv_label);

        ImageUtil.loadCenterCropWithCircle(LibConfig.getContext(), headerVo.keyHolderAvatar, R.drawable.img_avatar_new, R.drawable.img_avatar_new, mIvUserAvatar);
        mTvUserName.setText(headerVo.keyHolderName);
        mTvOrgName.setText(headerVo.keyHolderOrgName);
        HouseKeyHelper.setTagView(mTvLabel, headerVo.roleLabel);

        setHeaderView(header);
    }
}
