package app.reactive.operators;

/**
 * Hands its single value to the observer through ScalarDisposable; call() returns the value
 * without subscribing.
 */
public final class ScalarObservable extends g2.b_2 implements m2.c_2 {
   private final Object value;

   public ScalarObservable(Object value) {
      this.value = value;
   }

   public Object call() {
      return this.value;
   }

   protected void x(g2.e_2 observer) {
      ScalarXMap.ScalarDisposable emitter = new ScalarXMap.ScalarDisposable(observer, this.value);
      observer.c(emitter);
      emitter.run();
   }
}
