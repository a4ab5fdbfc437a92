/*
 * Builds every view in code. The constructor creates the rounded root and sets it as content. Each
 * content setter stores its value in mInfo or a field and then, through refresh(), rebuilds all
 * children of the root from scratch. show() rebuilds once more before showing, and onCreate sizes
 * the window to four fifths of the screen width. Button and item clicks call the stored listeners
 * with this dialog as the DialogInterface before closing it.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

/**
 * The app's alert dialog: an optional icon, a sub title, a message (or a custom view, a list of
 * items or an adapter) and up to two buttons, negative on the left and positive on the right. A
 * button click calls its listener and then closes the dialog, unless auto dismiss is off.
 */
public class MyAlertDialog extends SafeDialog {

    /**
     * Default colours for the title, message, positive and negative texts. Only the message and
     * button colours can be changed, through AlertDialogInfo.
     */
    private static final int COLOR_TITLE = Color.parseColor("#222222");
    private static final int COLOR_MESSAGE = Color.parseColor("#666666");
    private static final int COLOR_CONFIRM = Color.parseColor("#3072F6");
    private static final int COLOR_CANCEL = Color.parseColor("#999999");

    /**
     * Holds everything fillViews draws; it lives as long as the dialog and is read again on every
     * rebuild.
     */
    private final AlertDialogInfo mInfo = new AlertDialogInfo();
    private View mCustomView;
    private int mCustomLayoutRes;
    /**
     * Read only when a button is clicked, so changing it needs no rebuild.
     */
    private boolean mAutoDismiss = true;
    /**
     * Read only in onCreate, so it takes effect only when set before the window is first created.
     */
    private boolean mHeightWrapContent;
    /**
     * 0 or less lets the list wrap its rows.
     */
    private int mListViewHeight;

    /**
     * The single content view; fillViews clears and refills it but never replaces it.
     */
    private LinearLayout mRoot;

    public MyAlertDialog(Context context) {
        super(context);
        init();
    }

    /**
     * The activity hosts the window; the app has one resource set, so the plugin context adds
     * nothing here.
     */
    public MyAlertDialog(Activity activity, Context context) {
        super(activity);
        init();
    }

    private void init() {
        // Must come before setContentView, because Android refuses feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        buildViews();
        // Set at once so that findViewById works before the dialog is first shown.
        setContentView(mRoot);
    }

    /**
     * What the dialog shows; subclasses may fill the message area themselves in
     * {@link #initMessage(AlertDialogInfo)}.
     */
    public static class AlertDialogInfo {
        public int iconResId;
        public CharSequence subTitle;
        public CharSequence message;
        public int messageColor = COLOR_MESSAGE;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public int confirmTextColor = COLOR_CONFIRM;
        public int cancelTextColor = COLOR_CANCEL;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener itemListener;
    }

    /**
     * A dialog with a sub title, a message and one confirming button.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        // A null listener still closes the dialog, since auto dismiss is on by default.
        new MyAlertDialog(context)
                .setSubTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    public MyAlertDialog setIcon(int iconResId) {
        mInfo.iconResId = iconResId;
        return refresh();
    }

    public MyAlertDialog setSubTitle(String subTitle) {
        mInfo.subTitle = subTitle;
        return refresh();
    }

    public MyAlertDialog setSubTitle(int subTitleResId) {
        // The resource overloads resolve the text with getContext() and delegate, so both paths
        // refresh the same way.
        return setSubTitle(getContext().getString(subTitleResId));
    }

    public MyAlertDialog setMessage(CharSequence message) {
        mInfo.message = message;
        return refresh();
    }

    public MyAlertDialog setMessage(int messageResId) {
        return setMessage(getContext().getString(messageResId));
    }

    public MyAlertDialog setMessageColor(int color) {
        mInfo.messageColor = color;
        return refresh();
    }

    public MyAlertDialog setView(View view) {
        mCustomView = view;
        mCustomLayoutRes = 0;
        return refresh();
    }

    public MyAlertDialog setView(int layoutResId) {
        mCustomLayoutRes = layoutResId;
        // Inflated at once with no parent, so the view exists before refresh adds it to the
        // dialog.
        mCustomView = LayoutInflater.from(getContext()).inflate(layoutResId, null, false);
        return refresh();
    }

    public MyAlertDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        mInfo.positiveText = text;
        mInfo.positiveListener = listener;
        return refresh();
    }

    public MyAlertDialog setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(getContext().getString(textResId), listener);
    }

    /**
     * The positive button with its text colour given as a colour resource.
     */
    public MyAlertDialog setPositiveButton(int textResId, int colorResId, DialogInterface.OnClickListener listener) {
        // The colour is stored before the text, so the refresh that setPositiveButton runs already
        // uses it.
        mInfo.confirmTextColor = getContext().getResources().getColor(colorResId);
        return setPositiveButton(textResId, listener);
    }

    public MyAlertDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        mInfo.negativeText = text;
        mInfo.negativeListener = listener;
        return refresh();
    }

    public MyAlertDialog setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(getContext().getString(textResId), listener);
    }

    public MyAlertDialog setConfirmTextColor(int color) {
        mInfo.confirmTextColor = color;
        return refresh();
    }

    public MyAlertDialog setCancelTextColor(int color) {
        mInfo.cancelTextColor = color;
        return refresh();
    }

    /**
     * A list of choices; a tap calls the listener with the choice's index and closes the dialog.
     */
    public MyAlertDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mInfo.items = items;
        // Items and adapter exclude each other: setting one clears the other, and fillViews takes
        // the adapter first.
        mInfo.adapter = null;
        mInfo.itemListener = listener;
        return refresh();
    }

    public MyAlertDialog setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        mInfo.adapter = adapter;
        mInfo.items = null;
        mInfo.itemListener = listener;
        return refresh();
    }

    /**
     * Height in pixels of the list of items or adapter rows; 0 lets it wrap.
     */
    public MyAlertDialog setListViewHeight(int height) {
        mListViewHeight = height;
        return refresh();
    }

    /**
     * Whether a button click closes the dialog (default true).
     */
    public MyAlertDialog setAutoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
        // Returns without a refresh, because the flag changes no view.
        return this;
    }

    /**
     * Whether the window wraps its content in height instead of the default layout height.
     */
    public MyAlertDialog setHeightWrapContent(boolean heightWrapContent) {
        mHeightWrapContent = heightWrapContent;
        // No refresh here either; onCreate reads the flag, so call this before the first show().
        return this;
    }

    /**
     * Lets a subclass fill the message area itself (the TextView R.id.tv_content); true when it
     * did, false to show {@link AlertDialogInfo#message}.
     */
    protected boolean initMessage(AlertDialogInfo info) {
        // The base version fills nothing, so the plain message path is taken.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // A 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels. The height is either wrap
            // content or whatever the window already had.
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    mHeightWrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : window.getAttributes().height);
        }
    }

    @Override
    public void show() {
        // Rebuilds right before showing, so the views reflect the current info, including anything
        // a subclass fills in initMessage.
        refresh();
        super.show();
    }

    private MyAlertDialog refresh() {
        fillViews();
        return this;
    }

    private void buildViews() {
        Context context = getContext();
        // 20 dp of padding and an 8 dp corner radius, converted to pixels for this screen.
        int pad = UIUtils.dip2px(context, 20);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(UIUtils.dip2px(context, 8));
        mRoot.setBackground(background);
        // No bottom padding, because the button row or the spacer at the end of fillViews closes
        // the card.
        mRoot.setPadding(pad, pad, pad, 0);
    }

    private void fillViews() {
        Context context = getContext();
        // Every rebuild starts empty, so the order below is the order on screen: icon, sub title,
        // message, custom view, list, buttons.
        mRoot.removeAllViews();
        int gap = UIUtils.dip2px(context, 12);

        // 0 means no icon; a set icon is 48 dp square and centred.
        if (mInfo.iconResId != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(mInfo.iconResId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dip2px(context, 48), UIUtils.dip2px(context, 48));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.bottomMargin = gap;
            mRoot.addView(icon, lp);
        }
        if (!TextUtils.isEmpty(mInfo.subTitle)) {
            TextView title = new TextView(context);
            title.setText(mInfo.subTitle);
            title.setTextColor(COLOR_TITLE);
            title.setTextSize(17);
            title.setGravity(Gravity.CENTER);
            mRoot.addView(title, matchWrap(gap));
        }

        // The message view is always added, hidden by default, before initMessage runs. A subclass
        // can therefore find R.id.tv_content and fill it; returning true then only makes it
        // visible.
        TextView content = new TextView(context);
        content.setId(R.id.tv_content);
        content.setTextColor(mInfo.messageColor);
        content.setTextSize(15);
        content.setGravity(Gravity.CENTER);
        // Link movement lets links inside a spanned message react to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setVisibility(View.GONE);
        mRoot.addView(content, matchWrap(gap));
        if (initMessage(mInfo)) {
            content.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mInfo.message)) {
            content.setText(mInfo.message);
            content.setVisibility(View.VISIBLE);
        }

        if (mCustomView != null) {
            // The custom view keeps its parent from the previous rebuild. Android throws when
            // adding a view that already has a parent, so it is detached first.
            if (mCustomView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
            }
            FrameLayout holder = new FrameLayout(context);
            holder.addView(mCustomView);
            mRoot.addView(holder, matchWrap(gap));
        }

        if (mInfo.items != null || mInfo.adapter != null) {
            ListView list = new ListView(context);
            // Without an adapter, the plain items are shown with the platform's one-line list row.
            list.setAdapter(mInfo.adapter != null ? mInfo.adapter
                    : new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mInfo.items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes this dialog and the tapped position; the dialog then closes whatever
                    // mAutoDismiss says.
                    if (mInfo.itemListener != null) {
                        mInfo.itemListener.onClick(MyAlertDialog.this, position);
                    }
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mListViewHeight > 0 ? mListViewHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = gap;
            mRoot.addView(list, lp);
        }

        // Only null hides a button: empty text still adds one.
        boolean hasNegative = mInfo.negativeText != null;
        boolean hasPositive = mInfo.positiveText != null;
        if (hasNegative || hasPositive) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button is added first, so it sits on the left. With weight 1 and width
            // 0, each button takes an equal share, and a single button takes the whole row.
            if (hasNegative) {
                buttons.addView(button(mInfo.negativeText, mInfo.cancelTextColor, mInfo.negativeListener,
                        DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, UIUtils.dip2px(context, 48), 1));
            }
            if (hasPositive) {
                buttons.addView(button(mInfo.positiveText, mInfo.confirmTextColor, mInfo.positiveListener,
                        DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, UIUtils.dip2px(context, 48), 1));
            }
            mRoot.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Without buttons, a 1-pixel-wide spacer one gap tall keeps space below the content,
            // since the root has no bottom padding.
            mRoot.addView(new View(context), new LinearLayout.LayoutParams(1, gap));
        }
    }

    private TextView button(CharSequence text, int color, final DialogInterface.OnClickListener listener, final int which) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so one listener can serve both
                    // buttons.
                    listener.onClick(MyAlertDialog.this, which);
                }
                if (mAutoDismiss) {
                    dismiss();
                }
            }
        });
        return button;
    }

    /**
     * Full width, wrapped height, and the given bottom margin that spaces the stacked views.
     */
    private static LinearLayout.LayoutParams matchWrap(int bottomMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = bottomMargin;
        return lp;
    }
}
