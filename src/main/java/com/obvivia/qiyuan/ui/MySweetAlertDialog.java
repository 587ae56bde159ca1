/*
 * Title-less dialog built from one layout whose setters return the dialog itself, so calls can be
 * chained before show(). Cancel always just dismisses; Confirm hands the dialog to the confirm
 * listener when one is set and otherwise dismisses.
 */
package com.obvivia.qiyuan.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivia.qiyuan.R;

/**
 * 自定义提示框：图标、标题、内容、取消和确定按钮
 */
public class MySweetAlertDialog extends Dialog {

    private final ImageView ivIcon;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final Button btnCancel;
    private final Button btnConfirm;
    /**
     * Null until setConfirmClickListener; it is read on every click, so it may be set or replaced
     * after the dialog is shown.
     */
    private MyOnSweetClickListener mConfirmClickListener;

    /**
     * Receives the dialog so the handler can dismiss or change it.
     */
    public interface MyOnSweetClickListener {
        void onClick(MySweetAlertDialog myDialog);
    }

    public MySweetAlertDialog(Context context) {
        super(context);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_sweet_alert);
        ivIcon = findViewById(R.id.ivDialogIcon);
        tvTitle = findViewById(R.id.tvDialogTitle);
        tvContent = findViewById(R.id.tvDialogContent);
        btnCancel = findViewById(R.id.btnDialogCancel);
        btnConfirm = findViewById(R.id.btnDialogConfirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set the button does not dismiss; the listener has to call
                // dismiss if the dialog should close.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(MySweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public MySweetAlertDialog setDialogIconId(int resId) {
        ivIcon.setImageResource(resId);
        return this;
    }

    public MySweetAlertDialog setTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }

    // 内容为null时隐藏
    public MySweetAlertDialog setContentText(String text) {
        tvContent.setText(text);
        // An empty string keeps the view visible with no text; only null hides it.
        tvContent.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public MySweetAlertDialog setConfirmText(String text) {
        btnConfirm.setText(text);
        return this;
    }

    public MySweetAlertDialog showCancelButton(boolean show) {
        // GONE also frees the button's space in the layout.
        btnCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public MySweetAlertDialog setConfirmClickListener(MyOnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }
}
