// Stand-in for the rx_activity_result library (not served here): starts an activity for a result
// through a headless fragment and emits the result when that activity returns.
package rx_activity_result;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;

import rx.Observable;
import rx.Subscriber;

public class RxActivityResult {
    private static Application application;

    public static void register(Application app) {
        application = app;
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        if (application == null) {
            throw new IllegalStateException("RxActivityResult.register(application) was not called");
        }
        return new Builder<>(activity);
    }

    public static class Builder<T extends Activity> {
        private final T activity;

        Builder(T activity) {
            this.activity = activity;
        }

        /**
         * Starts the intent on subscribe; emits the result once the started activity returns,
         * then completes.
         */
        public Observable<Result<T>> startIntent(final Intent intent) {
            return Observable.create(new Observable.OnSubscribe<Result<T>>() {
                @Override
                public void call(Subscriber<? super Result<T>> subscriber) {
                    ResultFragment<T> fragment = new ResultFragment<>();
                    fragment.activity = activity;
                    fragment.intent = intent;
                    fragment.subscriber = subscriber;
                    activity.getFragmentManager().beginTransaction().add(fragment, ResultFragment.TAG).commitNow();
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    public static class ResultFragment<T extends Activity> extends Fragment {
        static final String TAG = "RxActivityResult";
        private static final int REQUEST_CODE = 0x5254;

        T activity;
        Intent intent;
        Subscriber<? super Result<T>> subscriber;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || subscriber == null) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The result carries the activity captured when the builder was made, whereas the
            // library hands back the instance alive when the result arrives, which differs after a
            // configuration change.
            subscriber.onNext(new Result<>(activity, resultCode, data));
            subscriber.onCompleted();
            subscriber = null;
        }
    }
}
