/*
 * Plain JUnit tests for the small runtime helpers: pair equality, hashing and text form, telling a
 * success result from a failure, a lazy value whose initializer runs once, and adding suppressed
 * throwables.
 */
package app.core2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class Core2Test {

    @Test
    public void pairComparesBothParts() {
        // Pairs with a null second part still compare equal.
        assertEquals(new Pair("a", null), new Pair("a", null));
        assertEquals(new Pair("a", 1).hashCode(), new Pair("a", 1).hashCode());
        assertNotEquals(new Pair("a", 1), new Pair("a", 2));
        assertEquals("(a, 1)", new Pair("a", 1).toString());
    }

    @Test
    public void resultTellsSuccessFromFailure() {
        Object failure = ResultKt.failure(new IllegalStateException());
        assertTrue(Result.isFailure(failure) && !Result.isSuccess(failure));
        // A plain value counts as a success, not as a failure.
        assertTrue(Result.isSuccess(Result.success("v")) && !Result.isFailure("v"));
        assertEquals("kotlin.Unit", Unit.INSTANCE.toString());
    }

    @Test
    public void lazyRunsItsInitializerOnce() {
        AtomicInteger runs = new AtomicInteger();
        Lazy lazy = LazyKt.lazy(() -> "v" + runs.incrementAndGet());
        // Before the first getValue, toString reports that the value is not initialized and does
        // not run the initializer.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("v1", lazy.getValue());
        assertEquals("v1", lazy.getValue());
        assertEquals("v1", lazy.toString());
    }

    @Test
    public void addSuppressedIgnoresTheThrowableItself() {
        Exception error = new Exception(), other = new Exception();
        // Adding a throwable to itself is skipped, so only the other one ends up suppressed.
        ThrowableUtils.addSuppressed(error, error);
        ThrowableUtils.addSuppressed(error, other);
        assertArrayEquals(new Throwable[]{other}, error.getSuppressed());
    }
}
