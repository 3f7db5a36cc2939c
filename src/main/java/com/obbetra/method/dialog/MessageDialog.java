/*
 * Shows modal Android alert dialogs on the stored context: one with a caller-supplied message and
 * a single confirm button, and one asking whether to exit, with confirm and cancel buttons. Each
 * call builds and shows a new dialog, and neither dialog can be cancelled with the back key or by
 * touching outside it.
 */
package com.obbetra.method.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 *
 * <pre>
 * 类 描 述 : 消息提示框
 * msgDialog(msg) 显示操作提示
 * outSystemDialog() 显示退出提示
 * </pre>
 */
public class MessageDialog {

    private Context context;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public void msgDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // The click handler is empty, but the dialog still closes because AlertDialog dismisses
        // itself after any of its buttons is pressed.
        builder.setTitle("操作提示:").setCancelable(false).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void outSystemDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // Both buttons only close the dialog; neither handler acts on the choice.
        builder.setTitle("退出提示:").setCancelable(false).setMessage("确定退出程序吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
