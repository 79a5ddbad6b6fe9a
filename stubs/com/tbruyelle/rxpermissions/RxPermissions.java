// Stand-in for RxPermissions 0.9.x (RxJava 1): com.tbruyelle.rxpermissions.RxPermissions.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits true at once when every permission is granted; else asks Android for them through a
     * headless fragment of the activity and emits whether all were granted once answered.
     */
    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        // An empty request emits true here, while the library throws IllegalArgumentException when
        // it gets no permission.
        if (granted) {
            return Observable.just(true);
        }
        Asker asker = new Asker();
        asker.permissions = permissions;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(asker, null).commitNow();
        return asker.answer;
    }

    public static class Asker extends Fragment {
        String[] permissions;
        final PublishSubject<Boolean> answer = PublishSubject.create();

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            answer.onNext(granted);
            answer.onCompleted();
        }
    }
}
