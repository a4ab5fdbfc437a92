/*
 * Presents a bottom dialog with two linked lists: first-level names from the config's children,
 * and for the tapped first item, the names of its children with multi-select. The selection lives
 * in mSecondMultiNode, keyed by first-level index, then by second-level index, holding the chosen
 * child config. Calls happen in order. onAttach picks up the host callback. onCreate parses the
 * arguments, builds the name arrays and seeds the selection from the host or from the default
 * choices. onViewCreated creates and attaches the adapters, and onActivityCreated docks the window
 * at the bottom. First-level index 0 acts as the reset entry. Any dismissal reports the current
 * first index and the selection map to the item listener.
 */
package com.cydetec.link.customer.clue.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.view.selection.MultiChoiceItemListAdapter;
import com.cydetec.alliance.common.view.selection.MultiSelectionListAdapter;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.DefaultMultiChoiceVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceBottomFragment extends DialogFragment implements View.OnClickListener {

    public static final String MULTI_CHOICE_TAG = "multiChoiceTag";
    private static final String DEFAULT_CHOICE_DATA = "DefaultChoiceData";
    /**
     * A second-level child with this exact name acts as the "any" choice: picking it drops the
     * other picks in its group, and picking any other child drops it.
     */
    private static final String DEFAULT_NAME = "不限";

    //首列表数据
    private String[] mFirstListData;
    //首列表点中项
    private int mFirstIndex;
    //第二列表数据
    private String[][] mSecondListData;

    /**
     * Outer key is the first-level index, inner key the second-level index. An empty inner array
     * marks a first item as chosen with no child picks, as used for childless items and the
     * default index.
     */
    private SparseArray<SparseArray<ConfigVo>> mSecondMultiNode;
    private RecyclerView mFirstList;
    private RecyclerView mSecondList;
    private MultiSelectionListAdapter mFirstAdapter;
    private MultiSelectionListAdapter mMultiSecondAdapter;

    private ConfigVo mConfigVo;
    private OnItemClickListener mOnItemClickListener;
    private LinearLayout mBottomLayout;
    private Context mContext;
    private CallBackListener mCallBackListener;
    // 默认选中不限位置
    private int mFirstDefaultIndex = 0;
    /**
     * First-level indices marked as selected when the view opens. Its first element picks which
     * second list is shown at start, and initDefaultMultiNode leaves it non-empty.
     */
    private List<Integer> mFirstMultiIndexList;
    private List<ConfigVo> mListFilterVo;
    private View mBackground;
    /**
     * The first-level index tapped before the current one, used to unmark that item when it ended
     * with no child picks.
     */
    private int mPreFirstIndex;
    private List<DefaultMultiChoiceVo> mDefaultChoiceList;

    public interface CallBackListener {
        SparseArray<SparseArray<ConfigVo>> getMultiNode();
    }

    public interface OnItemClickListener {
        void onMultiItemClick(int first, SparseArray<SparseArray<ConfigVo>> second);
    }

    /**
     * Both values travel as JSON strings in the fragment arguments, and onCreate parses them back
     * with the same keys.
     */
    public static MultiChoiceBottomFragment newInstance(ConfigVo configVo, List<DefaultMultiChoiceVo> defaultMultiChoiceList) {
        MultiChoiceBottomFragment multiChoiceBottomFragment = new MultiChoiceBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", GsonUtils.toJson(configVo));
        bundle.putString(DEFAULT_CHOICE_DATA, GsonUtils.toJson(defaultMultiChoiceList));
        multiChoiceBottomFragment.setArguments(bundle);
        return multiChoiceBottomFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement CallBackListener leaves the field null, so the starting
        // selection then comes from the default choice list.
        try {
            mCallBackListener = (CallBackListener) context;
        } catch (ClassCastException e) {

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mContext = getActivity();
        if (arguments != null) {
            String configJson = arguments.getString("data");
            String defaultChoiceJson = arguments.getString(DEFAULT_CHOICE_DATA);
            mConfigVo = GsonUtils.getData(configJson, ConfigVo.class);
            mDefaultChoiceList = GsonUtils.getListData(defaultChoiceJson, DefaultMultiChoiceVo.class);
            // Without a config the name arrays stay null, and onViewCreated then skips the adapter
            // setup.
            if (mConfigVo == null) {
                return;
            }
            mSecondMultiNode = new SparseArray<>();
            mFirstMultiIndexList = new ArrayList<>();
            // Must precede initDefaultMultiNode, which reads mFirstListData and mSecondListData.
            initListData();
            initDefaultMultiNode();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pop_window_two_multi_list_layout, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mBottomLayout = view.findViewById(R.id.layout_bottom);
        TextView tvSureView = view.findViewById(R.id.tv_sure);
        TextView tvClearView = view.findViewById(R.id.tv_clear);

        tvSureView.setOnClickListener(this);
        tvClearView.setOnClickListener(this);

        mFirstList = view.findViewById(R.id.first_list);
        mFirstList.setLayoutManager(new LinearLayoutManager(mContext));
        mSecondList = view.findViewById(R.id.second_list);
        mSecondList.setLayoutManager(new LinearLayoutManager(mContext));
        mBackground = view.findViewById(R.id.background);
        // With empty data the adapters are not created and the background and bottom bar keep
        // their layout look.
        if (mFirstListData == null || mFirstListData.length <= 0 || mSecondListData == null || mSecondListData.length <= 0) {
            super.onViewCreated(view, savedInstanceState);
            return;
        }
        // The background is white when the shown second list has more rows than the first list,
        // and grey otherwise; for example, 3 first items and 5 children give white.
        int backgroundColor = mFirstListData.length < mSecondListData[mFirstIndex].length ? R.color.white : R.color.color_fafafa;
        mBackground.setBackgroundColor(ContextCompat.getColor(mContext, backgroundColor));
        // The adapters must exist before setAdapter attaches them and applies the starting marks.
        initAdapter();
        setAdapter();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getTheme() {
        return R.style.dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = getDialog().getWindow();
        // Docks the dialog at the screen bottom, full width, as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); //调整dialog大小
        dialog.setCancelable(true);
    }

    private void initListData() {
        mSecondMultiNode = new SparseArray<>();
        // One first-level name per config child. Row i of mSecondListData holds that child's
        // children names, or an empty array when it has none, so no row is null.
        mFirstListData = new String[mConfigVo.children.size()];
        mSecondListData = new String[mFirstListData.length][];
        mListFilterVo = mConfigVo.children;
        for (int i = 0; i < mFirstListData.length; i++) {
            ConfigVo data = mConfigVo.children.get(i);
            mFirstListData[i] = data.name;
            if (!CollectionUtil.isEmpty(data.children)) {
                mSecondListData[i] = new String[data.children.size()];
                for (int j = 0; j < mSecondListData[i].length; j++) {
                    ConfigVo secondData = data.children.get(j);
                    mSecondListData[i][j] = secondData.name;
                }
            } else {
                mSecondListData[i] = new String[0];
            }
        }
    }

    private void initDefaultMultiNode() {
        // A non-empty map from the host wins, and its keys become the marked first-level indices;
        // getMultiNode is called up to three times here.
        if (mCallBackListener != null && mCallBackListener.getMultiNode() != null && mCallBackListener.getMultiNode().size() > 0) {
            mSecondMultiNode = mCallBackListener.getMultiNode();
            for (int i = 0; i < mSecondMultiNode.size(); i++) {
                mFirstMultiIndexList.add(mSecondMultiNode.keyAt(i));
            }
        } else {
            setDefaultMultiNode();
        }
        // Guarantees the get(0) in initAdapter has an element, falling back to the default index
        // 0.
        if (CollectionUtil.isEmpty(mFirstMultiIndexList)) {
            mFirstMultiIndexList.add(mFirstDefaultIndex);
        }
    }

    /**
     * For each first item, finds the default choices whose oneLevelValue equals the item's value,
     * marks that index and selects children whose value appears in twoLevelValueList. For example,
     * a match on item 2 with list [x, z] over children x, y, z stores node 2 as {0: x, 2: z}.
     */
    private void setDefaultMultiNode() {
        if (CollectionUtil.isNotEmpty(mDefaultChoiceList)) {
            List<String> secondValues = new ArrayList<>();
            int multiIndex = 0;
            for (int firstIndex = 0; firstIndex < mFirstListData.length; firstIndex++) {
                ConfigVo data = mConfigVo.children.get(firstIndex);
                for (DefaultMultiChoiceVo defaultMultiChoice : mDefaultChoiceList) {
                    if (defaultMultiChoice.oneLevelValue.equals(data.value)) {
                        secondValues = defaultMultiChoice.twoLevelValueList;
                        mFirstMultiIndexList.add(firstIndex);
                        multiIndex = firstIndex;
                    }
                }
                if (!CollectionUtil.isEmpty(data.children)) {
                    // secondValues and multiIndex keep their last values across items, so children
                    // are matched only for the item just matched. Item 0 also passes this test,
                    // but secondValues is still empty unless a default matched it.
                    if (multiIndex == firstIndex) {
                        // A matched item whose value list is empty is marked in the first list but
                        // gets no group entry.
                        if (CollectionUtil.isNotEmpty(secondValues)) {
                            SparseArray<ConfigVo> multiNodeConfigVo = new SparseArray<>();
                            for (int secondIndex = 0; secondIndex < mSecondListData[firstIndex].length; secondIndex++) {
                                ConfigVo secondData = data.children.get(secondIndex);
                                if (secondData == null) {
                                    continue;
                                }
                                for (String multiValue : secondValues) {
                                    if (secondData.value.equals(multiValue)) {
                                        multiNodeConfigVo.put(secondIndex, secondData);
                                    }
                                }
                            }
                            mSecondMultiNode.put(firstIndex, multiNodeConfigVo);
                        }
                    }
                }
            }
        }
    }

    private void initAdapter() {
        //二级列表多选
        mMultiSecondAdapter = new MultiSelectionListAdapter(mSecondList, mSecondListData[mFirstMultiIndexList.get(0)], new MultiChoiceItemListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, boolean isSelect) {
                // Edits the group of the first-level item currently shown; a new inner array is
                // made when that group has no entry yet.
                SparseArray<ConfigVo> multiNodeConfigVo = mSecondMultiNode.get(mFirstIndex);
                if (multiNodeConfigVo == null) {
                    multiNodeConfigVo = new SparseArray<>();
                }
                if (isSelect) {
                    putSecondSelected(multiNodeConfigVo, index);
                    //选中不限
                    if (isSelectSecondLimit(index)) {
                        removeOtherSelectedAndShow(multiNodeConfigVo);
                    }else {
                        //之前选中不限
                        removeLimitAndShow(multiNodeConfigVo);
                    }

                } else {
                    multiNodeConfigVo.remove(index);
                }
                // Emptied groups are removed, so a group entry means at least one pick or an
                // explicit marker.
                if (multiNodeConfigVo.size() > 0) {
                    mSecondMultiNode.put(mFirstIndex, multiNodeConfigVo);
                } else {
                    mSecondMultiNode.remove(mFirstIndex);
                }
                mMultiSecondAdapter.setInitSelectedItem(index, isSelect);
                mMultiSecondAdapter.notifyDataSetChanged();
            }
        });
        mFirstAdapter = new MultiSelectionListAdapter(mFirstList, mFirstListData, new MultiChoiceItemListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, boolean isSelect) {
                mFirstIndex = index;
                mMultiSecondAdapter.updateItems(mSecondListData[index]);
                // A childless first item is recorded with an empty group so that it still counts
                // as chosen.
                if (mSecondListData[index].length == 0) {
                    mSecondMultiNode.put(index, new SparseArray<ConfigVo>());
                }
                // Tapping the default index resets the whole selection and returns before the
                // background and mPreFirstIndex are updated.
                if (index == mFirstDefaultIndex) {
                    clearListAndView();
                    return;
                } else {
                    // Choosing any other item removes the default marker.
                    mSecondMultiNode.remove(mFirstDefaultIndex);
                    mFirstAdapter.setInitSelectedItem(index, true);
                    mFirstAdapter.notifyDataSetChanged();
                    // Leaving an item with no child picks unmarks it, so several first items stay
                    // marked only when each holds picks.
                    if (mPreFirstIndex != mFirstIndex && !isSecondSelectedForFirst(mPreFirstIndex)) {
                        //上一次点击项二级未选中取消选中
                        mFirstAdapter.setInitSelectedItem(mPreFirstIndex, false);
                        mFirstAdapter.notifyDataSetChanged();
                    }
                    // For checkbox configs, restores the marks of the new item's stored group in
                    // the second list.
                    if (isCheckType()) {
                        setDefaultSecondMultiList(mFirstIndex, true);
                    }

                }
                int backgroundColor = mFirstListData.length < mSecondListData[mFirstIndex].length ? R.color.white : R.color.color_fafafa;
                mBackground.setBackgroundColor(ContextCompat.getColor(mContext, backgroundColor));
                mPreFirstIndex = mFirstIndex;
            }
        });
        mFirstAdapter.setIndicatorHide(true);
    }

    private boolean isSecondSelectedForFirst(int firstIndex) {
        if (mSecondMultiNode == null || mSecondMultiNode.size() <= 0) {
            return false;
        }
        SparseArray<ConfigVo> multiNodeConfigVo = mSecondMultiNode.get(firstIndex);
        if (multiNodeConfigVo != null && multiNodeConfigVo.size() > 0) {
            return true;
        }
        return false;
    }

    private boolean isSelectSecondLimit(int index) {
        // True only when the tapped child of the current first item is named DEFAULT_NAME.
        if (CollectionUtil.isNotEmpty(mListFilterVo) && mFirstIndex<mListFilterVo.size() &&
                mListFilterVo.get(mFirstIndex)!=null && CollectionUtil.isNotEmpty(mListFilterVo.get(mFirstIndex).children) &&
                mListFilterVo.get(mFirstIndex).children.get(index)!=null && DEFAULT_NAME.equals(mListFilterVo.get(mFirstIndex).children.get(index).name)) {
            return true;
        }
        return false;
    }

    private void removeOtherSelectedAndShow(SparseArray<ConfigVo> multiNodeConfigVo) {
        if (multiNodeConfigVo == null || multiNodeConfigVo.size() == 0) {
            return;
        }
        for (int i = 0; i < multiNodeConfigVo.size(); i++) {
            if (multiNodeConfigVo.valueAt(i) != null && !DEFAULT_NAME.equals(multiNodeConfigVo.valueAt(i).name)) {
                mMultiSecondAdapter.setInitSelectedItem(multiNodeConfigVo.keyAt(i),false);
                multiNodeConfigVo.removeAt(i);
                // removeAt shifts later entries down one place, so the index steps back to avoid
                // skipping the next entry.
                i--;
            }
        }
        mMultiSecondAdapter.notifyDataSetChanged();
    }

    private void removeLimitAndShow(SparseArray<ConfigVo> multiNodeConfigVo){
        if (multiNodeConfigVo == null || multiNodeConfigVo.size() == 0) {
            return;
        }
        // Removes only the first "any" entry it finds and then returns.
        for (int i = 0; i < multiNodeConfigVo.size(); i++) {
            if (multiNodeConfigVo.valueAt(i) != null && DEFAULT_NAME.equals(multiNodeConfigVo.valueAt(i).name)) {
                mMultiSecondAdapter.setInitSelectedItem(multiNodeConfigVo.keyAt(i),false);
                mMultiSecondAdapter.notifyDataSetChanged();
                multiNodeConfigVo.removeAt(i);
                return;
            }
        }
    }

    private void putSecondSelected(SparseArray<ConfigVo> multiNodeConfigVo, int index) {
        // The child is stored only when the index lies inside the current item's children;
        // otherwise the group gains nothing and may then be removed as empty.
        if (multiNodeConfigVo != null && CollectionUtil.isNotEmpty(mListFilterVo) && mFirstIndex < mListFilterVo.size() &&
                mListFilterVo.get(mFirstIndex) != null && CollectionUtil.isNotEmpty(mListFilterVo.get(mFirstIndex).children) &&
                index < mListFilterVo.get(mFirstIndex).children.size()) {
            multiNodeConfigVo.put(index, mListFilterVo.get(mFirstIndex).children.get(index));
        }

    }

    private void setAdapter() {
        mFirstList.setAdapter(mFirstAdapter);
        mSecondList.setAdapter(mMultiSecondAdapter);
        // Marks every starting first item, then shows the stored picks of the first one in the
        // second list.
        for (Integer index : mFirstMultiIndexList) {
            mFirstAdapter.setInitSelectedItem(index, true);
            mFirstAdapter.notifyDataSetChanged();
        }
        if (CollectionUtil.isNotEmpty(mFirstMultiIndexList)) {
            mFirstIndex = mFirstMultiIndexList.get(0);
            setDefaultSecondMultiList(mFirstMultiIndexList.get(0), true);
        }
        // The bottom bar is shown only once the adapters are set, so with empty data it keeps the
        // layout's visibility.
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    // 按一级列表index设置二级列表的选中状态
    private void setDefaultSecondMultiList(int firstIndex, boolean isSelect) {
        SparseArray<ConfigVo> multiNodeConfigVo;
        if (mSecondMultiNode != null) {
            multiNodeConfigVo = mSecondMultiNode.get(firstIndex);
            if (multiNodeConfigVo != null && multiNodeConfigVo.size() > 0) {
                for (int i = 0; i < multiNodeConfigVo.size(); i++) {
                    if (mMultiSecondAdapter != null) {
                        mMultiSecondAdapter.setInitSelectedItem(multiNodeConfigVo.keyAt(i), isSelect);
                    }
                }
                if (mMultiSecondAdapter != null) {
                    mMultiSecondAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    public boolean isCheckType() {
        // True only for a config whose type is exactly "checkbox".
        if (mConfigVo != null && TextUtils.equals(mConfigVo.type, "checkbox")) {
            return true;
        }
        return false;
    }

    public void setSecondMultiListSelect(boolean isSelect) {
        if (mSecondMultiNode != null) {
            SparseArray<ConfigVo> multiNodeConfigVo = mSecondMultiNode.get(mFirstIndex);
            if (multiNodeConfigVo != null && multiNodeConfigVo.size() != 0) {
                int multiNodeSize = multiNodeConfigVo.size();
                for (int i = 0; i < multiNodeSize; i++) {
                    // Unlike setDefaultSecondMultiList, this does not call notifyDataSetChanged,
                    // so the list redraws only on a later refresh.
                    mMultiSecondAdapter.setInitSelectedItem(multiNodeConfigVo.keyAt(i), isSelect);
                }
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // An empty map is replaced by the default index with an empty group, so the listener never
        // receives an empty non-null map. The listener gets this same map object.
        if (mSecondMultiNode != null && mSecondMultiNode.size() == 0) {
            mSecondMultiNode.put(mFirstDefaultIndex, new SparseArray<ConfigVo>());
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onMultiItemClick(mFirstIndex, mSecondMultiNode);
        }
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (view.getId() == com.cydetec.alliance.common.R.id.tv_sure) {
            // Confirm only closes the dialog; the result is delivered in onDismiss, which also
            // runs when the dialog is cancelled.
            dismiss();
        } else if (view.getId() == com.cydetec.alliance.common.R.id.tv_clear) {
            clearListAndView();
        }
    }

    /**
     * Unmarks every first item that has a group and clears the second-list marks of the current
     * group. It then resets the map to just the default marker, unmarks the current item and marks
     * the default one. If the current item is the default, it ends up marked.
     */
    private void clearListAndView() {
        if (mSecondMultiNode != null) {
            for (int i = 0; i < mSecondMultiNode.size(); i++) {
                if (mFirstAdapter != null) {
                    mFirstAdapter.setInitSelectedItem(mSecondMultiNode.keyAt(i), false);
                }
            }
            setDefaultSecondMultiList(mFirstIndex, false);
            mSecondMultiNode.clear();
            mSecondMultiNode.put(mFirstDefaultIndex, new SparseArray<ConfigVo>());
            if (mFirstAdapter != null) {
                mFirstAdapter.setInitSelectedItem(mFirstIndex, false);
                mFirstAdapter.setInitSelectedItem(mFirstDefaultIndex, true);
                mFirstAdapter.notifyDataSetChanged();
            }
        }
    }
}
