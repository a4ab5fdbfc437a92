/*
 * Provides an EditText that can show its text partly replaced by '*' while covered, and that
 * blocks copying in that state. When attributes are given, init reads cover length, place and
 * invert index into a per-view CoverTransformationMethod. setCoverOpen(true) installs that method,
 * disables the selection action mode and registers a watcher. While editable, the first edit made
 * under the cover turns the cover off, keeps only the newly typed characters and notifies the
 * OnStateChangeCallback. CoverCharSequence masks lazily, computing each shown character from the
 * current settings on every charAt call.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ToastUtilWrapper;

public class CoverEditText extends EditText {
    /**
     * 隐藏位于开头
     */
    public static final int PLACE_LEFT = 0;
    /**
     * 隐藏位于结尾
     */
    public static final int PLACE_RIGHT = 1;
    /**
     * 隐藏位于中间
     */
    public static final int PLACE_MIDDLE = 2;
    /**
     * 自己定义
     */
    public static final int PLACE_CUSTOM = 3;
    /**
     * The cover_place attribute is used as an index into this array, so it must be 0 to 3.
     */
    private static final int[] COVER_PLACES = new int[]{PLACE_LEFT, PLACE_RIGHT,
            PLACE_MIDDLE, PLACE_CUSTOM};
    /**
     * True while the masking transformation, copy ban and edit watcher are installed; only
     * setCoverOpen changes it.
     */
    private boolean mCoverOpen;
    private int mEncodeLength;
    private int mEncodePlace;
    private int mEncodeInvertIndex;
    private CoverTransformationMethod mCoverTransformationMethod;
    private TextWatcher mTextWatcher;
    // 默认可以编辑
    private boolean mEditable = true;
    private OnStateChangeCallback mStateChangeCallback;

    public CoverEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Without attrs, length, place and invert index stay 0, and a cover length of 0 leaves the
     * text unmasked even when the cover is open.
     */
    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoverEditText);
            // 默认隐藏长度为0
            mEncodeLength = typedArray.getInt(R.styleable.CoverEditText_cover_length, 0);
            // 默认隐藏位置向左
            mEncodePlace = COVER_PLACES[typedArray.getInt(R.styleable.CoverEditText_cover_place, 0)];
            // 需要隐藏的位置从右边数起第几位
            mEncodeInvertIndex = typedArray.getInt(R.styleable.CoverEditText_invert_index, 0);
            typedArray.recycle();
        }
        // Each view gets its own instance, so these settings change masking for this view only.
        mCoverTransformationMethod = CoverTransformationMethod.newInstance(mEncodeLength, mEncodePlace);
        mCoverTransformationMethod.setCoverLength(mEncodeLength);
        mCoverTransformationMethod.setCoverPlace(mEncodePlace);
        // The invert index has no constructor parameter, so it is only set here.
        mCoverTransformationMethod.setCoverInvertIndex(mEncodeInvertIndex);
        // 屏蔽状态下一旦编辑，关闭屏蔽并只保留新输入的文字
        mTextWatcher = new TextWatcher() {

            // Example: covered text "1234567890", and the user types "5" at the end, so start is
            // 10 and count is 1; the field becomes "5" with the cursor at 1.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (isCoverOpen() && mEditable) {
                    // Closing first clears mCoverOpen and unregisters this watcher, so the setText
                    // below does not re-enter this branch; it also fires onCoverClose.
                    setCoverOpen(false);
                    // s is the real text, not the masked form, so the slice holds exactly the
                    // inserted characters; a pure deletion (count 0) empties the field.
                    setText(count == 0 ? "" : s.subSequence(start, start
                            + count));
                    setSelection(count);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        };
    }


    /**
     * 获取输入框文字显示状态
     *
     * @return 是否是开启屏蔽状态，true表示屏蔽状态
     */
    public boolean isCoverOpen() {
        return mCoverOpen;
    }

    /**
     * 设置输入框文字显示状态
     *
     * @param open 是否不显示完整文字，true表示不显示完整文字
     */
    public void setCoverOpen(boolean open) {
        mCoverOpen = open;
        // null restores plain display of the raw text.
        setTransformationMethod((open) ? mCoverTransformationMethod : null);
        if (mCoverOpen) {
            banCopy(true);
            // The watcher is registered once, however many times the cover is opened.
            removeTextChangedListener(mTextWatcher);
            addTextChangedListener(mTextWatcher);
        } else {
            // Runs on every call with false, even if the cover was already closed, so the callback
            // can fire more than once.
            banCopy(false);
            removeTextChangedListener(mTextWatcher);
            if (null != mStateChangeCallback) {
                mStateChangeCallback.onCoverClose();
            }
        }
    }

    /**
     * 设置是否可编辑
     * @param editable 屏蔽状态下编辑时是否关闭屏蔽并替换文字
     */
    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    /**
     * 废止拷贝
     *
     * @param ban 是否禁止拷贝
     */
    private void banCopy(boolean ban) {
        if (ban) {
            // Returning false from onCreateActionMode stops the selection action mode from
            // starting, so no cut or copy menu appears.
            setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        } else {
            // null restores the platform's default selection menu.
            setCustomSelectionActionModeCallback(null);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (!mCoverOpen) {
            return super.onTextContextMenuItem(id);
        } else {
            // Returning true marks cut and copy as handled, so nothing reaches the clipboard;
            // paste and other items fall through to super, and a paste then passes through the
            // edit watcher.
            switch (id) {
                case android.R.id.cut:
                case android.R.id.copy:
                    ToastUtilWrapper.toast(R.string.forbidden_copy);
                    return true;
            }
            return super.onTextContextMenuItem(id);
        }
    }

    public void setStateChangeCallback(OnStateChangeCallback stateChangeCallback) {
        mStateChangeCallback = stateChangeCallback;
    }

    public static class CoverTransformationMethod implements TransformationMethod {
        /**
         * Shared by every caller of getInstance, so setters on it change masking for all of them;
         * this view uses newInstance instead.
         */
        private static CoverTransformationMethod sInstance;
        // 默认在中间隐藏4个字符
        // 隐藏字符长度
        private int mCoverLength = 4;
        // 隐藏字符位置
        private int mCoverPlace = PLACE_MIDDLE;
        // 自定义隐藏时，隐藏区域距结尾的位数
        private int mCoverInvertIndex;

        private final static char cover = '*';

        /**
         * Created lazily on the first call with the field defaults: 4 characters in the middle,
         * invert index 0.
         */
        public static CoverTransformationMethod getInstance() {
            if (null != sInstance) {
                return sInstance;
            }
            sInstance = new CoverTransformationMethod();
            return sInstance;
        }

        /**
         * 实例化屏蔽覆盖新实例
         */
        public static CoverTransformationMethod newInstance(int coverLength,
                                                            int coverPlace) {
            return new CoverTransformationMethod(coverLength, coverPlace);
        }

        private CoverTransformationMethod() {
        }

        private CoverTransformationMethod(int coverLength, int coverPlace) {
            mCoverLength = coverLength;
            mCoverPlace = coverPlace;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {

            // The wrapper stores a reference to source and reads the cover settings on each call,
            // so later text or setter changes appear on the next read.
            return new CoverCharSequence(source);
        }

        private class CoverCharSequence implements CharSequence {
            private CharSequence mSource;

            public CoverCharSequence(CharSequence source) {
                mSource = source;
            }

            @Override
            public int length() {

                // The length matches the source, so cursor and selection offsets map one-to-one
                // onto the masked text.
                return mSource.length();
            }

            @Override
            public char charAt(int index) {
                if (mCoverLength <= 0) {
                    // 当隐藏长度为零或负数时，不执行隐藏功能
                    return mSource.charAt(index);
                }
                if (mCoverLength >= length()) {
                    // 当隐藏长度不小于原字符串长度时，全部获取隐藏符
                    return cover;
                }
                switch (mCoverPlace) {
                    case PLACE_LEFT:
                        // With source "abcdefghij" and cover length 4, LEFT shows "****efghij".
                        return index >= mCoverLength ? mSource.charAt(index)
                                : cover;
                    case PLACE_RIGHT:
                        // Same example: RIGHT keeps indices below 6, showing "abcdef****".
                        return index < (length() - mCoverLength) ? mSource
                                .charAt(index) : cover;
                    case PLACE_MIDDLE:
                        // Same example: start = (10-4)/2 = 3, masking indices 3 to 6 as
                        // "abc****hij"; when the remainder is odd, integer division puts the extra
                        // unmasked character on the right.
                        int start = (length() - mCoverLength) / 2;
                        if (index >= start && index < start + mCoverLength) {
                            return cover;
                        } else {
                            return mSource.charAt(index);
                        }

                    case PLACE_CUSTOM:
                        // Masks indices greater than length−invert−cover and up to length−invert;
                        // with length 10, invert 2 and cover 4 that is indices 5 to 8, giving
                        // "abcde****j".
                        if (index <= (length() - mCoverInvertIndex - mCoverLength) || index > (length() - mCoverInvertIndex)) {
                            return mSource.charAt(index);
                        } else {
                            return cover;
                        }

                    default:
                        // Unknown place values leave the text unmasked.
                        return mSource.charAt(index);
                }
            }

            @Override
            public CharSequence subSequence(int start, int end) {

                // This slices the masked characters, not the unmasked source.
                CharSequence part = mSource.subSequence(start, end);
                // The source slice only sizes the builder; each character comes from charAt with
                // its full-text index, so the cover rules apply by position in the whole text, not
                // within the slice.
                StringBuilder builder = new StringBuilder(part.length());
                for (int i = start; i < end; i++) {
                    builder.append(charAt(i));
                }
                return builder.toString();
            }

        }

        public int getCoverPlace() {
            return mCoverPlace;
        }

        public void setCoverPlace(int coverPlace) {
            mCoverPlace = coverPlace;
        }

        public int getCoverLength() {
            return mCoverLength;
        }

        public void setCoverLength(int coverLength) {
            mCoverLength = coverLength;
        }

        public void setCoverInvertIndex(int coverInvertIndex) {
            mCoverInvertIndex = coverInvertIndex;
        }

        /**
         * Focus changes do not alter masking.
         */
        @Override
        public void onFocusChanged(View view, CharSequence sourceText,
                                   boolean focused, int direction, Rect previouslyFocusedRect) {

        }

    }

    /**
     * Invoked from setCoverOpen(false), whether it is called directly or by the edit watcher.
     */
    public interface OnStateChangeCallback {
        void onCoverClose();
    }

}
