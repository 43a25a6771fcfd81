/*
 * Observable for one fixed value: each subscriber gets onNext(value) and then onComplete through a
 * ScalarDisposable. Implementing ScalarCallable exposes the value through call(), so
 * trySubscribeScalar can read it without subscribing.
 */
package app.reactive.operators;

public final class ScalarObservable extends io.reactivex.Observable implements io.reactivex.internal.fuseable.ScalarCallable {
   private final Object value;

   public ScalarObservable(Object value) {
      this.value = value;
   }

   public Object call() {
      return this.value;
   }

   protected void subscribeActual(io.reactivex.Observer observer) {
      ScalarXMap.ScalarDisposable emitter = new ScalarXMap.ScalarDisposable(observer, this.value);
      observer.onSubscribe(emitter);
      emitter.run();
   }
}
