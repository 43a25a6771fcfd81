package app.reactive.operators;

/**
 * Passes every subscription unchanged to the wrapped source's subscribe method.
 */
public final class DelegatingObservable extends io.reactivex.Observable {
   final io.reactivex.ObservableSource source;

   public DelegatingObservable(io.reactivex.ObservableSource source) {
      this.source = source;
   }

   protected void subscribeActual(io.reactivex.Observer observer) {
      this.source.subscribe(observer);
   }
}
