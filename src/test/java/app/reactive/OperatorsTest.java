/*
 * Drives the custom observable sources and observers with RxJava TestObservers: the array,
 * iterable and scalar sources, the scalar mapping helpers and a serializing observer. Each test
 * subscribes, then checks the emitted values and the completion or error.
 */
package app.reactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.reactive.operators.ArrayObservable;
import app.reactive.operators.DelegatingObservable;
import app.reactive.operators.IterableObservable;
import app.reactive.operators.ScalarObservable;
import app.reactive.operators.ScalarXMap;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Function;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import rx.operators.SerializedObserver;

public class OperatorsTest {

    /**
     * Subscribes a new TestObserver, so each check sees only that one subscription.
     */
    static TestObserver<Object> test(Observable source) {
        TestObserver<Object> observer = new TestObserver<>();
        source.subscribe(observer);
        return observer;
    }

    @Test
    public void arrayEmitsEachElementNamesANullOneAndPollsWhenFused() throws Exception {
        test(new ArrayObservable(new Object[]{1, 2})).assertResult(1, 2);
        // A null at index 1 ends emission after the first value, with an error that names that
        // index.
        test(new ArrayObservable(new Object[]{1, null})).assertValues(1)
                .assertError(e -> e instanceof NullPointerException && e.getMessage().equals("The 1th element is null"));
        List<Object> polled = new ArrayList<>();
        // This observer asks for synchronous fusion in onSubscribe and drains the source with
        // poll, which returns null once the array is used up; the values come from polling rather
        // than from onNext.
        new ArrayObservable(new Object[]{"a", "b"}).subscribe(new TestObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                QueueDisposable queue = (QueueDisposable) d;
                assertEquals(QueueDisposable.SYNC, queue.requestFusion(QueueDisposable.SYNC));
                try {
                    for (Object v; (v = queue.poll()) != null; ) polled.add(v);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                assertTrue(queue.isEmpty());
            }
        });
        assertEquals(List.of("a", "b"), polled);
    }

    @Test
    public void iterableCompletesWhenEmptyAndFailsWithItsIterator() {
        test(new IterableObservable(List.of())).assertResult();
        test(new IterableObservable(List.of(1, 2))).assertResult(1, 2);
        RuntimeException failure = new RuntimeException("broken");
        // An iterator whose next throws makes the source end with that same exception.
        test(new IterableObservable(() -> new Iterator<Object>() {
            public boolean hasNext() {
                return true;
            }

            public Object next() {
                throw failure;
            }
        })).assertError(failure);
    }

    @Test
    public void scalarEmitsAndCallsItsValue() {
        test(new ScalarObservable("v")).assertResult("v");
        // call returns the held value directly, without subscribing.
        assertEquals("v", new ScalarObservable("v").call());
    }

    @Test
    public void createSourceSubscribesTheMappedSourceOrReadsACallableOne() {
        // The mapper's result is subscribed: an array of two copies emits 2 twice, and a scalar
        // result emits its single value.
        test(ScalarXMap.createSource(2, v -> new ArrayObservable(new Object[]{v, v}))).assertResult(2, 2);
        test(ScalarXMap.createSource(2, v -> new ScalarObservable("x" + v))).assertResult("x2");
        test(new DelegatingObservable(new ArrayObservable(new Object[]{7}))).assertResult(7);
    }

    @Test
    public void trySubscribeScalarHandlesOnlyCallablesAndTheirFailures() {
        Function mapper = v -> new ScalarObservable(v);
        TestObserver<Object> observer = new TestObserver<>();
        // A source that is not callable is refused with false, and the observer is left alone.
        assertFalse(ScalarXMap.trySubscribeScalar(new ArrayObservable(new Object[]{1}), observer, mapper));
        // A scalar holding null is handled: the observer completes with no values.
        assertTrue(ScalarXMap.trySubscribeScalar(new ScalarObservable(null), observer, mapper));
        observer.assertResult();
        observer = new TestObserver<>();
        IllegalStateException failure = new IllegalStateException();
        // An exception thrown by the mapper reaches the observer as its error.
        ScalarXMap.trySubscribeScalar(new ScalarObservable(1), observer, v -> {
            throw failure;
        });
        observer.assertError(failure);
    }

    @Test
    public void serializedObserverDeliversInOrderAndDropsAfterCompletion() {
        TestObserver<Object> downstream = new TestObserver<>();
        SerializedObserver observer = new SerializedObserver(downstream);
        Disposable upstream = Disposables.empty();
        observer.onSubscribe(upstream);
        observer.onNext(1);
        observer.onNext(2);
        observer.onComplete();
        // This value is dropped because onComplete came first.
        observer.onNext(3);
        downstream.assertResult(1, 2);

        downstream = new TestObserver<>();
        observer = new SerializedObserver(downstream);
        observer.onSubscribe(upstream);
        // A null value becomes a NullPointerException downstream and disposes the upstream.
        observer.onNext(null);
        downstream.assertError(NullPointerException.class);
        assertTrue(upstream.isDisposed());

        Disposable other = Disposables.empty();
        observer = new SerializedObserver(new TestObserver<>());
        observer.onSubscribe(other);
        // Disposing the wrapper disposes the upstream it was given.
        observer.dispose();
        assertTrue(other.isDisposed() && observer.isDisposed());
    }
}
