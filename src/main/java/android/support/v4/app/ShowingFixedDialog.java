package android.support.v4.app;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Same show behavior as FixedDialog; kept as a separate class with identical logic.
 */
public class ShowingFixedDialog extends DialogFragment {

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
     * Committing with state loss allowed avoids the IllegalStateException after
     * onSaveInstanceState, at the cost of the dialog possibly not being restored.
     */
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    protected String getTaskTag(){
        // Tag built from the identity hash, such as "BaseDialog#12345", differs per instance.
        return "BaseDialog#"+this.hashCode();
    }
}
