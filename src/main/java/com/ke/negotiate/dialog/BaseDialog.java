package com.ke.negotiate.dialog;

/**
 * Base of the negotiation rooms' dialogs (style, size and position from a SimpleHandler), as
 * com.ke.live.compose.dialog.BaseDialog.
 */
public abstract class BaseDialog extends com.ke.live.compose.dialog.BaseDialog {
}
