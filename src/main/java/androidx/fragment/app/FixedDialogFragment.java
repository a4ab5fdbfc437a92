/*
 * Shows this dialog by adding it in a transaction committed with commitAllowingStateLoss, so
 * showing does not depend on the manager's saved state; the one-argument show tags it with its
 * hash code.
 */
package androidx.fragment.app;

public class FixedDialogFragment extends DialogFragment {

    public void show(FragmentManager manager) {
        show(manager, getTaskTag());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Throwable e) {
        }
    }

    protected String getTaskTag() {
        return "BaseDialog#" + this.hashCode();
    }

}
