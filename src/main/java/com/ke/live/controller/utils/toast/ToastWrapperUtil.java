package com.ke.live.controller.utils.toast;

/**
 * The live toasts of com.ke.live.utils.toast.ToastWrapperUtil (toast, toastInCenter), under the
 * controller's package.
 */
public class ToastWrapperUtil extends com.ke.live.utils.toast.ToastWrapperUtil {
}
