/*
 * Builds SweetAlert dialogs with a confirm and a Cancel button. Each button dismisses the dialog
 * before calling the matching DialogCallback method, so the callback must not be null. showError
 * and showNetworkAlert return the dialog without showing it, while showPermissionDiialog shows it
 * right away.
 */
package com.melmevia.tsrcthyderabad.utils;

import android.app.Activity;
import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class Dialog {

    public interface DialogCallback {
        /**
         * Called after the dialog is dismissed by its confirm button: OK or, for the network
         * alert, Retry.
         */
        void onPositive();

        /**
         * Called after the dialog is dismissed by Cancel.
         */
        void onCancel();
    }

    /** The caller shows the dialog. */
    public static SweetAlertDialog showError(Context context, String title, String text, DialogCallback callback) {
        return build(context, SweetAlertDialog.ERROR_TYPE, title, text, "OK", callback);
    }

    /** The caller shows the dialog; its positive button is a retry. */
    public static SweetAlertDialog showNetworkAlert(Context context, DialogCallback callback) {
        return build(context, SweetAlertDialog.WARNING_TYPE, "No Internet", "Check your connection and try again.", "Retry", callback);
    }

    public static void showPermissionDiialog(Activity activity, String title, String text, DialogCallback callback) {
        // Unlike the other two, this one shows the dialog itself and returns nothing.
        build(activity, SweetAlertDialog.NORMAL_TYPE, title, text, "OK", callback).show();
    }

    private static SweetAlertDialog build(Context context, int type, String title, String text, String positive, final DialogCallback callback) {
        return new SweetAlertDialog(context, type)
                .setTitleText(title)
                .setContentText(text)
                .setConfirmText(positive)
                .setCancelText("Cancel")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // Dismissing first means the callback can open another dialog without this
                        // one remaining on screen.
                        dialog.dismiss();
                        callback.onPositive();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        callback.onCancel();
                    }
                });
    }
}
