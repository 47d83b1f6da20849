/*
 * Tracks one update dialog and one loading dialog in static fields behind a lazily created
 * singleton. Each show call first dismisses and forgets the earlier dialog of its kind, then
 * builds a new one for the given context and shows it. The dismiss methods clear the reference, so
 * the next show starts fresh.
 */
package com.evbenia.gamesdk.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.evbenia.gamesdk.model.bean.UpdataResponse;
import com.evbenia.gamesdk.view.dialog.UpdataDialog;
import com.evbenia.gamesdk.view.dialog.UploadLoadingDialog;
import com.ylwl.fixpatch.AntilazyLoad;

public class DialogManager {
    private static DialogManager instance;
    private static UpdataDialog updateDialog;
    private static UploadLoadingDialog loadingDialog;

    private DialogManager() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void showLoadingDialog(Context context) {
        if (loadingDialog != null) {
            dismissLoadingDialog();
        }
        loadingDialog = new UploadLoadingDialog(context);
        loadingDialog.show();
    }

    public void showUpdateDialog(Context context, UpdataResponse updataResponse) {
        if (updateDialog != null) {
            dismissUpdateDialog();
        }
        updateDialog = new UpdataDialog(context, updataResponse);
        updateDialog.show();

        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The check keeps a replaced dialog's late dismiss from clearing the newer one.
                // showUpdateDialog dismisses the old dialog and then assigns the new one, so by
                // the time the old one's onDismiss runs, updateDialog no longer matches it.
                if (dialog == updateDialog) {
                    dismissUpdateDialog();
                }
            }
        });
    }

    public void dismissUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        // Cleared even when already null, so repeated calls are harmless.
        updateDialog = null;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
