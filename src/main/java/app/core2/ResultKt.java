package app.core2;

public abstract class ResultKt {
    public static final Object failure(Throwable exception) {
        d3.f_2.e(exception, "exception");
        return new Result.Failure(exception);
    }
}
