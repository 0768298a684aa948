/*
 * Shows a WiFiSetProgress dialog while the wrapped stream runs, closes it on the first item or
 * when the stream ends, and keeps the stream bound until the activity is destroyed.
 */
package com.draradex.solarmantool.rxjava.transformer;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.solarmantool.progress.WiFiSetProgress;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class WiFiProgressClosedByNextAndTerminateTf<T> implements Observable.Transformer<T, T> {

    private AbstractActivity ctx;

    public WiFiProgressClosedByNextAndTerminateTf(AbstractActivity ctx) {
        this.ctx = ctx;
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        // One dialog per composed stream, shared by the show callback and both dismiss callbacks.
        final WiFiSetProgress dialog = new WiFiSetProgress();
        return observable.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                dialog.singletonShow(ctx.getSupportFragmentManager(), "FragmentDialog");
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<T>() {
            @Override
            public void call(T t) {
                if (dialog != null) {
                    // dismissAllowingStateLoss lets the dismissal go through even after the
                    // activity's state has been saved.
                    dialog.dismissAllowingStateLoss();
                }
            }
        }).doAfterTerminate(new Action0() {
            @Override
            public void call() {
                // Covers an error, or completion without items, where doOnNext never fired.
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        }).compose(ctx.<T>bindUntilEvent(ActivityEvent.DESTROY));
    }
}
