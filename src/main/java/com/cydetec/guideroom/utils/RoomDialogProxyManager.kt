/*
 * Tracks one top BaseDialog together with the tag it was shown under, and gates show and dismiss
 * requests against it. showProxy refuses while the same dialog or the same tag is still showing.
 * Otherwise it dismisses the previous top dialog and tracks the new one. dismissProxy closes only
 * the tracked, showing dialog under its own tag. Because the manager registers itself as the
 * dismiss listener, onDismiss clears the tracking however the dialog closes.
 */
package com.cydetec.guideroom.utils

import androidx.fragment.app.FragmentManager
import com.ke.live.showing.dialog.BaseDialog

class RoomDialogProxyManager(
  private val fragmentManager: FragmentManager
) : BaseDialog.OnDialogDismissListener {

  //防重复调用
  private var topProxyDialog: BaseDialog? = null
  /**
   * Holds the tag passed to the last successful showProxy, and is null when no dialog is tracked.
   */
  private var topDialogTag: String? = null
  private val DEFAULT_TAG = "default"

  /**
   * 代理 [BaseDialog] 的[BaseDialog.dismiss]指令，如果它不是 [topProxyDialog]则不能关闭，可以避免误关闭。
   */
  fun dismissProxy(dialog: BaseDialog?, tag: String = DEFAULT_TAG): Boolean {
    return if (dialog != null) {
      when {
        // A hidden dialog, a different instance, or a mismatched tag returns false; for example, a
        // dialog shown with tag "a" is not closed by dismissProxy(d) with the default tag.
        topProxyDialog?.isShowing != true -> false
        dialog != topProxyDialog -> false
        tag != topDialogTag -> false
        else -> {
          dialog.dismiss()
          true
        }
      }
    } else false
  }

  /**
   * 代理 [BaseDialog] 的[BaseDialog.show]指令，如果 [topProxyDialog]正在展示则不能被打断，可以防重复调用。
   */
  fun showProxy(dialog: BaseDialog?, tag: String = DEFAULT_TAG): Boolean {
    return if (dialog != null) {
      when {
        dialog == topProxyDialog && topProxyDialog?.isShowing == true -> false
        // An equal tag blocks a different dialog instance too while the top one is showing.
        tag == topDialogTag && topProxyDialog?.isShowing == true -> false
        else -> {
          // Whenever the old dialog's onDismiss arrives, the identity check there keeps it from
          // clearing the new entry set below.
          topProxyDialog?.dismiss()
          topDialogTag = tag
          topProxyDialog = dialog
          dialog.setDismissListener2(this)
          dialog.show(fragmentManager)
          true
        }
      }
    } else false
  }

  override fun onDismiss(dialog: BaseDialog?) {
    // Only the tracked dialog resets the state, so dismissals of dialogs that were already
    // replaced are ignored.
    if (topProxyDialog == dialog) {
      topProxyDialog = null
      topDialogTag = null
    }
  }
}
