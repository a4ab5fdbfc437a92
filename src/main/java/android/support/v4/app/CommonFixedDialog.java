package android.support.v4.app;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 通常对话框.
 */

public class CommonFixedDialog extends DialogFragment {
    /**
     * Display the dialog, adding the fragment to the given FragmentManager.  This
     * is a convenience for explicitly creating a transaction, adding the
     * fragment to it with the given tag, and committing it.  This does
     * <em>not</em> add the transaction to the back stack.  When the fragment
     * is dismissed, a new transaction will be executed to remove it from
     * the activity.@param manager The FragmentManager this fragment will be added to.
     */
    public void show(FragmentManager manager) {
        show(manager,getTaskTag());
    }


    /**
     * Commits with state loss allowed, so showing after onSaveInstanceState does not throw; the
     * dialog may then be lost on restore. Unlike the framework show, this never sets mDismissed or
     * mShownByMe first.
     */
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft =  manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    protected String getTaskTag(){
        // Tag is unique per instance via hashCode, so two shown dialogs of this class do not
        // collide on tag lookup.
        return "BaseDialog#"+this.hashCode();
    }
}
