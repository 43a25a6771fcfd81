package app.reactive.operators;

/**
 * Passes every subscription unchanged to the wrapped source's b method.
 */
public final class DelegatingObservable extends g2.b_2 {
   final g2.c_2 source;

   public DelegatingObservable(g2.c_2 source) {
      this.source = source;
   }

   protected void x(g2.e_2 observer) {
      this.source.b(observer);
   }
}
