package app.reactive.operators;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ScalarXMap {
   public static g2.b_2 createSource(Object value, j2.d_2 mapper) {
      return s2.a_2.c(new ScalarXMap.ScalarXMapObservable(value, mapper));
   }

   /**
    * Returns false only when s is not a Callable; otherwise the observer is fully handled here. A
    * null from call() goes to k2.c_2.e, a failure goes to k2.c_2.f, and the mapped source is
    * unwrapped again or subscribed directly.
    */
   public static boolean trySubscribeScalar(g2.c_2 s, g2.e_2 observer, j2.d_2 mapper) {
      if (s instanceof Callable) {
         emptySource: {
            g2.c_2 r;
            try {
               Object t = ((Callable)s).call();
               if (t == null) {
                  break emptySource;
               }

               r = (g2.c_2)l2.b_2.b(mapper.a(t), "The mapper returned a null ObservableSource");
            } catch (Throwable ex) {
               i2.b_2.a(ex);
               k2.c_2.f(ex, observer);
               return true;
            }

            // A mapped source that is itself Callable is read directly, which avoids a nested
            // subscription; a null result counts as an empty source.
            if (r instanceof Callable) {
               Object u;
               try {
                  u = ((Callable)r).call();
               } catch (Throwable ex) {
                  i2.b_2.a(ex);
                  k2.c_2.f(ex, observer);
                  return true;
               }

               if (u == null) {
                  k2.c_2.e(observer);
                  return true;
               }

               ScalarXMap.ScalarDisposable sd = new ScalarXMap.ScalarDisposable(observer, u);
               observer.c(sd);
               sd.run();
            } else {
               r.b(observer);
            }

            return true;
         }

         k2.c_2.e(observer);
         return true;
      } else {
         return false;
      }
   }

   static final class ScalarXMapObservable extends g2.b_2 {
      final Object value;
      final j2.d_2 mapper;

      ScalarXMapObservable(Object value, j2.d_2 mapper) {
         this.value = value;
         this.mapper = mapper;
      }

      public void x(g2.e_2 observer) {
         g2.c_2 r;
         try {
            r = (g2.c_2)l2.b_2.b(this.mapper.a(this.value), "The mapper returned a null ObservableSource");
         } catch (Throwable ex) {
            k2.c_2.f(ex, observer);
            return;
         }

         if (r instanceof Callable) {
            Object u;
            try {
               u = ((Callable)r).call();
            } catch (Throwable ex) {
               i2.b_2.a(ex);
               k2.c_2.f(ex, observer);
               return;
            }

            if (u == null) {
               k2.c_2.e(observer);
               return;
            }

            ScalarXMap.ScalarDisposable sd = new ScalarXMap.ScalarDisposable(observer, u);
            observer.c(sd);
            sd.run();
         } else {
            r.b(observer);
         }

      }
   }

   /**
    * The AtomicInteger holds the state: 0 new, 1 fused with the value not yet taken, 2 value being
    * delivered by run, 3 finished or cancelled.
    */
   public static final class ScalarDisposable extends AtomicInteger implements m2.a_2, Runnable {
      final g2.e_2 emitter;
      final Object value;

      public ScalarDisposable(g2.e_2 emitter, Object value) {
         this.emitter = emitter;
         this.value = value;
      }

      /**
       * In fused mode the value can be taken once; after that a() returns null and isEmpty is
       * true.
       */
      public Object a() {
         if (this.get() == 1) {
            this.lazySet(3);
            return this.value;
         } else {
            return null;
         }
      }

      public void b() {
         this.set(3);
      }

      public boolean isEmpty() {
         return this.get() != 1;
      }

      public boolean c(Object value) {
         throw new UnsupportedOperationException("Should not be called!");
      }

      public int d(int mode) {
         if ((mode & 1) != 0) {
            this.lazySet(1);
            return 1;
         } else {
            return 0;
         }
      }

      public void clear() {
         this.lazySet(3);
      }

      public void run() {
         // compareAndSet from 0 makes run deliver at most once, and never after fused mode or a
         // cancel.
         if (this.get() == 0 && this.compareAndSet(0, 2)) {
            this.emitter.e(this.value);
            // Completion is skipped if b() or clear() moved the state to 3 while e ran.
            if (this.get() == 2) {
               this.lazySet(3);
               this.emitter.a();
            }
         }

      }
   }
}
