// Stand-in for RxPermissions 0.9.x (support-library era): answers with the permission state the
// Android host reports (ContextCompat.checkSelfPermission) when the Observable is subscribed, and
// asks the system for the permissions not yet granted, so a later request can find them granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** One true when every permission is granted, otherwise one false. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Permission p : check(permissions)) {
                    if (!p.granted) return false;
                }
                return true;
            }
        });
    }

    /** One Permission for each name, in order. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                return Observable.fromIterable(check(permissions));
            }
        });
    }

    private List<Permission> check(String[] names) {
        Activity host = activity != null ? activity : fragment.getActivity();
        List<Permission> result = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            boolean granted = host != null
                    && ContextCompat.checkSelfPermission(host, name) == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && host != null
                    && ActivityCompat.shouldShowRequestPermissionRationale(host, name);
            result.add(new Permission(name, granted, rationale));
            if (!granted) missing.add(name);
        }
        if (host != null && !missing.isEmpty()) {
            ActivityCompat.requestPermissions(host, missing.toArray(new String[0]), 0);
        }
        return result;
    }
}
