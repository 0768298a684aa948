// Stand-in for the RxPermissions library for RxJava 1 (not served here): asks the user for the
// permissions not yet granted through a headless fragment and emits the answer.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits true when every permission is granted, asking the user for those that are not; false
     * when one of them is refused.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    // The library reports every permission as granted below Android 6.0 without
                    // asking, but this stub always calls Activity.checkSelfPermission, which
                    // exists only from API 23.
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                PermissionsFragment fragment = new PermissionsFragment();
                fragment.permissions = missing.toArray(new String[0]);
                fragment.subscriber = subscriber;
                activity.getFragmentManager().beginTransaction().add(fragment, PermissionsFragment.TAG).commitNow();
            }
        });
    }

    @SuppressWarnings("deprecation")
    public static class PermissionsFragment extends Fragment {
        public static final String TAG = "RxPermissions";
        private static final int REQUEST_CODE = 42;

        String[] permissions;
        Subscriber<? super Boolean> subscriber;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || subscriber == null) {
                return;
            }
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            subscriber.onNext(granted);
            subscriber.onCompleted();
            subscriber = null;
        }
    }
}
