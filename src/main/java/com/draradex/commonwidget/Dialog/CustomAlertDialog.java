/*
 * The Builder gathers the title, button texts, listeners and cancel flags, and create builds the
 * dialog from its layout, always hiding the message view. Each button is shown only if given a
 * text; its click runs the listener, if any, with BUTTON_POSITIVE or BUTTON_NEGATIVE and then
 * dismisses the dialog.
 */
package com.draradex.commonwidget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draradex.commonwidget.R;

/**
 * An alert with a title and up to two buttons; a button closes the dialog after its listener ran.
 */
public class CustomAlertDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.create.
     */
    private CustomAlertDialog(Context context) {
        super(context, R.style.AlertActivity_AlertStyle);
        setContentView(R.layout.custom_alert_dialog);
    }

    /**
     * which is passed to the listener so one listener can tell the two buttons apart.
     */
    private void setButton(int buttonId, String text, final DialogInterface.OnClickListener listener, final int which) {
        Button button = findViewById(buttonId);
        // A null text hides the button; for example, a builder with only setPositiveButton shows a
        // single positive button.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button with text but a null listener still closes the dialog.
                if (listener != null) {
                    listener.onClick(CustomAlertDialog.this, which);
                }
                // Dismissed after the listener, so the listener sees the dialog still showing.
                dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private String title;
        /**
         * Both cancel flags default to true unless the builder sets them.
         */
        private boolean cancelByBackKey = true;
        private boolean cancelOnTouchOutSide = true;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelByBackKey(boolean cancelByBackKey) {
            this.cancelByBackKey = cancelByBackKey;
            return this;
        }

        public Builder setCancelOnTouchOutSide(boolean cancelOnTouchOutSide) {
            this.cancelOnTouchOutSide = cancelOnTouchOutSide;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            ((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
            // This dialog never shows a message, only the title.
            dialog.findViewById(R.id.tvMessage).setVisibility(View.GONE);
            dialog.setButton(R.id.btnPositive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setButton(R.id.btnNegative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // setCancelable(false) also stops the back key from closing the dialog.
            dialog.setCancelable(cancelByBackKey);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutSide);
            return dialog;
        }
    }
}
