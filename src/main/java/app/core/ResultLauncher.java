/*
 * Wraps an AndroidX ActivityResultLauncher. The three factories differ only in the contract and
 * key they pass on, and all of them end in the private constructor, which registers with the
 * caller at once.
 */
package app.core;

public class ResultLauncher {

    /**
     * Uses the StartActivityForResult contract, which takes an Intent and yields an
     * ActivityResult. AndroidX throws IllegalStateException if registerForActivityResult runs
     * after the activity or fragment has reached STARTED, so these factories must be called during
     * initialisation.
     */
    public static ResultLauncher createDefault(androidx.activity.result.ActivityResultCaller caller) {

        return create(caller, new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult());
    }


    public static ResultLauncher create(androidx.activity.result.ActivityResultCaller caller, androidx.activity.result.contract.ActivityResultContract contract) {
        return createWithKey(caller, contract, null /* resultKey */);
    }

    public static ResultLauncher createWithKey(androidx.activity.result.ActivityResultCaller caller, androidx.activity.result.contract.ActivityResultContract contract, ResultKey resultKey) {
        return new ResultLauncher(caller, contract, resultKey);
    }

    /**
     * Held so that the result registered at construction stays tied to this wrapper for its
     * lifetime.
     */
    private final androidx.activity.result.ActivityResultLauncher launcher;

    /**
     * The launcher is obtained from caller.registerForActivityResult at construction, with deliver
     * as its callback. create passes a null key.
     */
    private ResultLauncher(androidx.activity.result.ActivityResultCaller caller, androidx.activity.result.contract.ActivityResultContract contract, ResultKey resultConsumerKey) {
        launcher = caller.registerForActivityResult(contract, ResultLauncher.this::deliver);
    }

    private void deliver(Object input) {

    }

    public interface ResultKey {

    }

}
