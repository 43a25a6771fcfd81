package app.core;

public class ResultLauncher {

    public static ResultLauncher createDefault(androidx.activity.result.b_2 caller) {

        return create(caller, new b.c_2());
    }


    public static ResultLauncher create(androidx.activity.result.b_2 caller, b.a_2 contract) {
        return createWithKey(caller, contract, null /* resultKey */);
    }

    public static ResultLauncher createWithKey(androidx.activity.result.b_2 caller, b.a_2 contract, ResultKey resultKey) {
        return new ResultLauncher(caller, contract, resultKey);
    }

    private final androidx.activity.result.c_2 launcher;

    /**
     * The launcher is obtained from caller.m at construction, with deliver as its callback. create
     * passes a null key.
     */
    private ResultLauncher(androidx.activity.result.b_2 caller, b.a_2 contract, ResultKey resultConsumerKey) {
        launcher = caller.m(contract, ResultLauncher.this::deliver);
    }

    private void deliver(Object input) {

    }

    public interface ResultKey {

    }

}
