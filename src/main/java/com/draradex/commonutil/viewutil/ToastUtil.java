package com.draradex.commonutil.viewutil;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A short toast whose view is a plain text view in the middle of the screen.
     */
    @SuppressWarnings("deprecation")
    public static void showViewToastShort(Context context, String msg) {
        TextView textView = new TextView(context);
        textView.setText(msg);
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
