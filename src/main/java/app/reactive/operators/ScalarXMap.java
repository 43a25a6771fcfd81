/*
 * Maps a constant value to an ObservableSource without building a normal subscription chain.
 * createSource wraps the value and mapper in ScalarXMapObservable, which applies the mapper on
 * each subscribe; trySubscribeScalar does the same for any source that is a Callable, reading its
 * value directly. In both paths, a mapped source that is also Callable has its value read and
 * emitted through ScalarDisposable, an AtomicInteger state machine. Any other mapped source is
 * subscribed to the observer directly.
 */
package app.reactive.operators;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ScalarXMap {
   /**
    * onAssembly passes the new observable through any assembly hook registered in RxJavaPlugins;
    * with no hook it comes back unchanged.
    */
   public static io.reactivex.Observable createSource(Object value, io.reactivex.functions.Function mapper) {
      return io.reactivex.plugins.RxJavaPlugins.onAssembly(new ScalarXMap.ScalarXMapObservable(value, mapper));
   }

   /**
    * Returns false only when s is not a Callable; otherwise the observer is fully handled here. A
    * null from call() goes to EmptyDisposable.complete, a failure goes to EmptyDisposable.error, and the mapped source is
    * unwrapped again or subscribed directly.
    */
   public static boolean trySubscribeScalar(io.reactivex.ObservableSource s, io.reactivex.Observer observer, io.reactivex.functions.Function mapper) {
      if (s instanceof Callable) {
         // A null from call() breaks out of this labelled block to the complete call at the end.
         // Example: s = ScalarObservable(5) and mapper x -> ScalarObservable(x * 2). Then t = 5, r
         // is Callable, u = 10, the observer gets onSubscribe, onNext(10) and onComplete, and true
         // is returned.
         emptySource: {
            io.reactivex.ObservableSource r;
            try {
               Object t = ((Callable)s).call();
               if (t == null) {
                  break emptySource;
               }

               // A mapper that returns null becomes a NullPointerException here, which the catch
               // below passes on as onError.
               r = (io.reactivex.ObservableSource)io.reactivex.internal.functions.ObjectHelper.requireNonNull(mapper.apply(t), "The mapper returned a null ObservableSource");
            } catch (Throwable ex) {
               io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
               io.reactivex.internal.disposables.EmptyDisposable.error(ex, observer);
               return true;
            }

            if (r instanceof Callable) {
               Object u;
               try {
                  u = ((Callable)r).call();
               } catch (Throwable ex) {
                  io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
                  io.reactivex.internal.disposables.EmptyDisposable.error(ex, observer);
                  return true;
               }

               if (u == null) {
                  io.reactivex.internal.disposables.EmptyDisposable.complete(observer);
                  return true;
               }

               ScalarXMap.ScalarDisposable sd = new ScalarXMap.ScalarDisposable(observer, u);
               observer.onSubscribe(sd);
               sd.run();
            } else {
               r.subscribe(observer);
            }

            return true;
         }

         io.reactivex.internal.disposables.EmptyDisposable.complete(observer);
         return true;
      } else {
         return false;
      }
   }

   static final class ScalarXMapObservable extends io.reactivex.Observable {
      final Object value;
      final io.reactivex.functions.Function mapper;

      ScalarXMapObservable(Object value, io.reactivex.functions.Function mapper) {
         this.value = value;
         this.mapper = mapper;
      }

      public void subscribeActual(io.reactivex.Observer observer) {
         io.reactivex.ObservableSource r;
         try {
            // The mapper runs again on every subscription, so each subscriber gets a source built
            // from its own mapper call.
            r = (io.reactivex.ObservableSource)io.reactivex.internal.functions.ObjectHelper.requireNonNull(this.mapper.apply(this.value), "The mapper returned a null ObservableSource");
         } catch (Throwable ex) {
            io.reactivex.internal.disposables.EmptyDisposable.error(ex, observer);
            return;
         }

         if (r instanceof Callable) {
            Object u;
            try {
               u = ((Callable)r).call();
            } catch (Throwable ex) {
               io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
               io.reactivex.internal.disposables.EmptyDisposable.error(ex, observer);
               return;
            }

            if (u == null) {
               io.reactivex.internal.disposables.EmptyDisposable.complete(observer);
               return;
            }

            ScalarXMap.ScalarDisposable sd = new ScalarXMap.ScalarDisposable(observer, u);
            observer.onSubscribe(sd);
            sd.run();
         } else {
            r.subscribe(observer);
         }

      }
   }

   /**
    * The int value is the state: 0 fresh, 1 fused with the value waiting, 2 onNext in progress,
    * and 3 finished or disposed.
    */
   public static final class ScalarDisposable extends AtomicInteger implements io.reactivex.internal.fuseable.QueueDisposable, Runnable {
      final io.reactivex.Observer emitter;
      final Object value;

      public ScalarDisposable(io.reactivex.Observer emitter, Object value) {
         this.emitter = emitter;
         this.value = value;
      }

      /**
       * In fused mode the value can be taken once; after that poll() returns null and isEmpty is
       * true.
       */
      public Object poll() {
         if (this.get() == 1) {
            this.lazySet(3);
            return this.value;
         } else {
            return null;
         }
      }

      public void dispose() {
         this.set(3);
      }

      public boolean isEmpty() {
         return this.get() != 1;
      }

      /**
       * The downstream only pulls from this queue, so offering values into it is rejected.
       */
      public boolean offer(Object value) {
         throw new UnsupportedOperationException("Should not be called!");
      }

      public boolean offer(Object v1, Object v2) {
         throw new UnsupportedOperationException("Should not be called!");
      }

      public boolean isDisposed() {
         return this.get() == 3;
      }

      /**
       * Once fusion sets the state to 1, run's compare-and-set from 0 fails. The value is then
       * delivered only through poll, and run pushes nothing.
       */
      public int requestFusion(int mode) {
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
         // The compare-and-set makes sure only one caller moves the state from 0 to 2 and emits
         // the value.
         if (this.get() == 0 && this.compareAndSet(0, 2)) {
            this.emitter.onNext(this.value);
            // Completion is skipped if dispose() or clear() moved the state to 3 while onNext ran.
            if (this.get() == 2) {
               this.lazySet(3);
               this.emitter.onComplete();
            }
         }

      }
   }
}
