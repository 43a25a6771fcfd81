// Stand-in for the runtime-permission helper, named as the project calls it. n(...) gives one
// Boolean: true at once when every permission is granted, else the platform is asked and its
// answer is emitted when it comes.
package f2;

import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;

public class b_2 {
    private final AppCompatActivity activity;

    public b_2(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Requests the permissions; the activity must not be started yet, as for any result it asks for. */
    public Observable<Boolean> n(String... permissions) {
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
