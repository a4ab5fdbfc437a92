/*
 * Base screen for editing tags. Each subclass supplies the network call through getTagLinkCall,
 * and getLinkCall hands it to the HTTP base activity. The returned items fill the tag list in
 * fillView, which also wires the remark box and the submit button. A text watcher keeps mRemark
 * and the counter up to date. On submit, the adapter's selected tags and the remark go to the
 * subclass's onSubmitPressed. Views are looked up in initView, so setEditText and addLastRecReason
 * need it to have run first.
 */
package com.cydetec.alliance.tenant.activity.tag

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.ResizableHelper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.alliance.tenant.view.TagListAdapter
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

import java.util.HashMap

/**
 *  对标签管理进行统一的界面处理
 */
abstract class TenantTagBaseActivity : BaseHttpCallActivity<TenantSearchConfigVo>(), View.OnClickListener, TagListAdapter.RefuseTagClickCallback, View.OnFocusChangeListener {
    //条目控件
    private lateinit var mTagEditList: ListView
    //标题栏
    protected lateinit var mTitleBar: LinkTitleBar
    //列表适配器
    private lateinit var mAdapter: TagListAdapter
    //输入框
    private lateinit var mEditText: EditText
    //文字长度显示
    protected lateinit var mTextLimit: TextView
    //输入的内容
    private var mRemark: String? = null

    /**
     * The resize mode is set before super.onCreate, so the window already has it while the base
     * class sets the screen up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置adjustResize，让软键盘弹出时，界面被向上顶起
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onCreate(savedInstanceState)
    }

    public override fun onContentChanged() {
        super.onContentChanged()
        ResizableHelper.assistActivity(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_activity_edit_tag
    }

    abstract fun getTagLinkCall(): HttpCall<Result<TenantSearchConfigVo>>?

    override fun getLinkCall(): HttpCall<Result<TenantSearchConfigVo>>? {
        return getTagLinkCall()
    }

    override fun initView(view: View?) {
        mTagEditList = findViewById(R.id.edit_tag_list)
        mTitleBar = findViewById(R.id.title_bar)
        mTitleBar.setRightView(0, UIUtils.getString(R.string.submit))
        mEditText = findViewById(R.id.edit_tag_edit_text)
        mTextLimit = findViewById(R.id.edit_tag_text_limit)
    }


    /**
     * When there are no items, the empty state is shown and nothing below runs. The watcher, the
     * adapter and the submit listener are then never attached.
     */
    override fun fillView(data: TenantSearchConfigVo) {
        if (CollectionUtil.isEmpty(data.items)) {
            mProgressLayout.showNone()
            return
        }
        // The filter caps input at MAX_LENGTH, so the counter tops out at 100/100.
        mEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_LENGTH))
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The counter uses the raw length but the remark is trimmed. For example, "  ab "
                // shows 5/100 and stores "ab". Text made only of spaces stores an empty string
                // rather than null.
                mTextLimit.text = String.format("%s/%s", s.length.toString(), MAX_LENGTH.toString())
                mRemark = if (TextUtils.isEmpty(s)) null else s.toString().trim()
            }
        })
        mEditText.onFocusChangeListener = this
        mAdapter = TagListAdapter(this)
        mAdapter.setOnRefuseTagClickListener(this)
        mAdapter.setDatas(data.items)
        mTagEditList.adapter = mAdapter
        mTitleBar.setOnRightClickListener(this)
    }

    /**
     * This is empty here; a subclass can override it to react to focus on the remark box.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {}

    override fun onClick(v: View?) {
        // When the analytics bridge returns 1, the click is treated as handled and ignored here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
        if (v?.id == R.id.left) {
            onBackPressed()
        }
        if (v?.id == R.id.right) {
            // The remark is null when the box is empty.
            onSubmitPressed(mAdapter.getSelectedTags(), mRemark)
        }
    }

    abstract fun onSubmitPressed(tags: HashMap<String, String>, remark: String?)

    protected fun setEditText(hint: String) {
        setEditText(hint, "")
    }

    /**
     * The counter is set directly, so it is correct even before fillView attaches the watcher. The
     * caret is then moved to the end of the preset text.
     */
    protected fun setEditText(hint: String, originStr: String) {
        mEditText.hint = hint
        mTextLimit.text = String.format("%s/%s", originStr.length.toString(), MAX_LENGTH.toString())
        mEditText.text = Editable.Factory.getInstance().newEditable(originStr)
        mEditText.requestFocus()
        mEditText.setSelection(mEditText.text.length)
    }

    /**
     * The text goes in at the caret when the caret is inside the text. Otherwise it is appended.
     * For example, with 5 characters and the caret at 2, it is inserted at 2; with the caret at 5
     * or -1, it is appended.
     */
    fun addLastRecReason(lastRecReason: String) {
        val start = mEditText.selectionStart
        val editText = mEditText.editableText
        if (start < 0 || start >= editText.length) {
            editText.append(lastRecReason)
        } else {
            editText.insert(start, lastRecReason)
        }
    }

    /**
     * This is empty by default; a subclass can override it to handle taps on refuse tags.
     */
    override fun onRefuseTagClick(configVo: ConfigVo, clickResultListener: TagListAdapter.RefuseTagClickResultCallback) {}

    companion object {

        /**
         * Both the input filter and the counter's denominator use this limit.
         */
        private const val MAX_LENGTH = 100
    }

}
