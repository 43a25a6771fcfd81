// Stand-in for the runtime-permission helper, named as the project calls it. n(...) gives one
// Boolean: true at once when every permission is granted, else the platform is asked and its
// answer is emitted when it comes.
package f2;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;

public class b_2 {
    private final AppCompatActivity activity;

    public b_2(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Requests the permissions. */
    public Observable<Boolean> n(String... permissions) {
        if (granted(permissions, null)) {
            return Observable.just(true);
        }
        return Observable.create(emitter -> this.activity.requestPermissions(permissions, results -> {
            emitter.onNext(granted(permissions, results));
            emitter.onComplete();
        }));
    }

    private boolean granted(String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length; i++) {
            int result = results == null ? this.activity.checkSelfPermission(permissions[i])
                    : i < results.length ? results[i] : PackageManager.PERMISSION_DENIED;
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
