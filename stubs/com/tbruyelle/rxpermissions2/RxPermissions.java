// Stand-in for RxPermissions, the runtime-permission helper. request(...) gives one Boolean: true at
// once when every permission is granted, else the platform is asked and its answer is emitted when
// it comes.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final AppCompatActivity activity;

    public RxPermissions(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Requests the permissions. Call it before the activity starts, as for any result it asks for.
     */
    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (this.activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return Observable.create(emitter -> this.activity.registerForActivityResult(
                        new ActivityResultContracts.RequestMultiplePermissions(), results -> {
                            emitter.onNext(!results.isEmpty() && !results.containsValue(false));
                            emitter.onComplete();
                        }).launch(permissions));
            }
        }
        return Observable.just(true);
    }
}
