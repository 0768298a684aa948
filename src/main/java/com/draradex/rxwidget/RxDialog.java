/*
 * Turns a yes or no dialog into an Observable that builds and shows the dialog on each
 * subscription. OK dismisses it and emits true; Cancel and the back key cancel it, which completes
 * the stream through the cancel listener; unsubscribing only dismisses it.
 */
package com.draradex.rxwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Dialogs whose answers are streams.
 */
public class RxDialog {

    /**
     * Shows a dialog with an OK and a Cancel button on subscribe. OK emits true and completes;
     * Cancel, the back key or unsubscribing closes it and completes with nothing.
     */
    public static Observable<Boolean> showOKAndCancelDialog(final Activity activity, final String title, final String message,
                                                            final String ok, final String cancel) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Each subscriber gets its own dialog, and call must run on a thread with a
                // Looper, normally the UI thread.
                final Dialog dialog = new Dialog(activity, R.style.AlertActivity_AlertStyle);
                dialog.setContentView(R.layout.custom_alert_dialog);
                ((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
                ((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
                Button okButton = (Button) dialog.findViewById(R.id.btnPositive);
                okButton.setText(ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss does not fire the cancel listener, so OK completes only once,
                        // right after emitting true.
                        dialog.dismiss();
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                });
                Button cancelButton = (Button) dialog.findViewById(R.id.btnNegative);
                cancelButton.setText(cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancel, rather than dismiss, runs the cancel listener, so the button and
                        // the back key share one completion path.
                        dialog.cancel();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Completes with no value, so a cancelled dialog looks like an empty
                        // stream.
                        subscriber.onCompleted();
                    }
                });
                // Unsubscribing closes the dialog without emitting or completing.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        dialog.dismiss();
                    }
                }));
                // Shown only when subscribed; building the Observable alone shows nothing.
                dialog.show();
            }
        });
    }
}
