package app.reactive.operators;

import java.util.Iterator;

public final class IterableObservable extends g2.b_2 {
   final Iterable source;

   public IterableObservable(Iterable source) {
      this.source = source;
   }

   /**
    * hasNext is called once here, so an empty iterable goes to k2.c_2.e without creating an
    * emitter. Failures from iterator() or hasNext() go to k2.c_2.f instead.
    */
   public void x(g2.e_2 observer) {
      Iterator it;
      boolean b;
      try {
         it = this.source.iterator();
         b = it.hasNext();
      } catch (Throwable ex) {
         i2.b_2.a(ex);
         k2.c_2.f(ex, observer);
         return;
      }

      if (!b) {
         k2.c_2.e(observer);
      } else {
         IterableObservable.IterableEmitter emitter = new IterableObservable.IterableEmitter(observer, it);
         observer.c(emitter);
         if (!emitter.fused) {
            emitter.emitAll();
         }
      }

   }

   static final class IterableEmitter extends n2.a_2 {
      final g2.e_2 emitter;
      final Iterator iterator;
      volatile boolean cancelled;
      boolean fused;
      boolean done;
      boolean started;

      IterableEmitter(g2.e_2 emitter, Iterator iterator) {
         this.emitter = emitter;
         this.iterator = iterator;
      }

      /**
       * started is needed because x already called hasNext once. The first pull calls next
       * directly; later pulls check hasNext first and set done at the end.
       */
      public Object a() {
         if (this.done) {
            return null;
         } else {
            if (this.started) {
               if (!this.iterator.hasNext()) {
                  this.done = true;
                  return null;
               }
            } else {
               this.started = true;
            }

            return l2.b_2.b(this.iterator.next(), "The iterator returned a null value");
         }
      }

      public void b() {
         this.cancelled = true;
      }

      /**
       * Only sets done, so later a() calls return null without touching the iterator.
       */
      public void clear() {
         this.done = true;
      }

      public int d(int mode) {
         if ((mode & 1) != 0) {
            this.fused = true;
            return 1;
         } else {
            return 0;
         }
      }

      public boolean isCancelled() {
         return this.cancelled;
      }

      /**
       * Each round calls next before hasNext and relies on x having seen at least one element.
       * Cancellation is rechecked after each value and before completion.
       */
      void emitAll() {
         while(true) {
            if (this.isCancelled()) {
               return;
            }

            Object v;
            try {
               v = l2.b_2.b(this.iterator.next(), "The iterator returned a null value");
            } catch (Throwable ex) {
               i2.b_2.a(ex);
               this.emitter.d(ex);
               return;
            }

            this.emitter.e(v);
            if (this.isCancelled()) {
               return;
            }

            boolean b;
            try {
               b = this.iterator.hasNext();
            } catch (Throwable ex) {
               i2.b_2.a(ex);
               this.emitter.d(ex);
               return;
            }

            if (!b) {
               if (!this.isCancelled()) {
                  this.emitter.a();
               }

               return;
            }
         }
      }

      public boolean isEmpty() {
         return this.done;
      }
   }
}
