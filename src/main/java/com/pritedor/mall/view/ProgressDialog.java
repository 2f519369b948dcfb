/*
 * Indeterminate progress dialog with its own theme and layout that cannot be cancelled by back
 * press or outside touch; a message stored before the dialog is created is shown in its text view.
 */
package com.pritedor.mall.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritedor.mall.R;

public class ProgressDialog extends android.app.ProgressDialog {

    /**
     * 当前的进度条消息
     */
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * Takes a String, so it overloads the framework's setMessage(CharSequence); it only stores the
     * text and returns this for chaining, and onCreate applies it, so calls after the first show
     * do not change the displayed text.
     */
    public ProgressDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ProgressDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @BindView(R.id.progress_dialog_progress_bar) ProgressBar progressBar;
    @BindView(R.id.progress_dialog_message) TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.view_progress_dialog);
        setIndeterminate(true);

        // Binding comes after setContentView so the bound views exist.
        ButterKnife.bind(this);

        // Without a stored message the layout's own text stays.
        if(message != null) {
            textView.setText(message);
        }
    }
}
