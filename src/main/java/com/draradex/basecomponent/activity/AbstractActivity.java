/*
 * Every lifecycle callback pushes its matching ActivityEvent into one BehaviorSubject, and
 * bindUntilEvent hands that subject to RxLifecycle so a subscribed stream ends when the chosen
 * event is emitted. Create, start and resume are emitted after the framework call; pause, stop and
 * destroy are emitted before it.
 */
package com.draradex.basecomponent.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.subjects.BehaviorSubject;

/**
 * Base of the app's screens: keeps the activity and the application context at hand and emits its
 * own lifecycle, so that a stream can be ended at a chosen event.
 */
public abstract class AbstractActivity extends FragmentActivity {
    /**
     * Shared by every stream bound through bindUntilEvent; it holds the latest event.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    protected Activity mPActivity;
    protected Context mAppContext;

    /**
     * For example, a stream composed with bindUntilEvent(ActivityEvent.PAUSE) ends as soon as
     * onPause emits PAUSE.
     */
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPActivity = this;
        mAppContext = getApplicationContext();
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Emitted before super.onPause so that streams bound to PAUSE end while the activity is
        // still resumed.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
