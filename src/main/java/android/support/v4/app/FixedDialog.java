package android.support.v4.app;

/**
 * Same show behavior as CommonFixedDialog: commit allowing state loss, tag derived from hashCode.
 */
public class FixedDialog extends DialogFragment {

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
     * Uses commitAllowingStateLoss so a call after the host saved state does not throw; the
     * pending add can be dropped on restore.
     */
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft =  manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    protected String getTaskTag(){
        // Each instance gets its own tag, such as "BaseDialog#12345", so findFragmentByTag
        // separates concurrent dialogs.
        return "BaseDialog#"+this.hashCode();
    }
}
