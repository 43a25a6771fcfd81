package app.core2;

abstract class ThrowableUtils {
    public static void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
        d3.f_2.e($this$addSuppressed, "<this>");
        d3.f_2.e(exception, "exception");
        if ($this$addSuppressed != exception) {
            x2.b_2.a.a($this$addSuppressed, exception);
        }
    }
}
