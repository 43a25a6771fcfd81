package app.reactive.operators;

import java.util.Iterator;

public final class IterableObservable extends io.reactivex.Observable {
   final Iterable source;

   public IterableObservable(Iterable source) {
      this.source = source;
   }

   /**
    * hasNext is called once here, so an empty iterable goes to EmptyDisposable.complete without creating an
    * emitter. Failures from iterator() or hasNext() go to EmptyDisposable.error instead.
    */
   public void subscribeActual(io.reactivex.Observer observer) {
      Iterator it;
      boolean b;
      try {
         it = this.source.iterator();
         b = it.hasNext();
      } catch (Throwable ex) {
         io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
         io.reactivex.internal.disposables.EmptyDisposable.error(ex, observer);
         return;
      }

      if (!b) {
         io.reactivex.internal.disposables.EmptyDisposable.complete(observer);
      } else {
         IterableObservable.IterableEmitter emitter = new IterableObservable.IterableEmitter(observer, it);
         observer.onSubscribe(emitter);
         if (!emitter.fused) {
            emitter.emitAll();
         }
      }

   }

   static final class IterableEmitter extends io.reactivex.internal.observers.BasicQueueDisposable {
      final io.reactivex.Observer emitter;
      final Iterator iterator;
      volatile boolean cancelled;
      boolean fused;
      boolean done;
      boolean started;

      IterableEmitter(io.reactivex.Observer emitter, Iterator iterator) {
         this.emitter = emitter;
         this.iterator = iterator;
      }

      /**
       * started is needed because subscribeActual already called hasNext once. The first pull calls next
       * directly; later pulls check hasNext first and set done at the end.
       */
      public Object poll() {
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

            return io.reactivex.internal.functions.ObjectHelper.requireNonNull(this.iterator.next(), "The iterator returned a null value");
         }
      }

      public void dispose() {
         this.cancelled = true;
      }

      /**
       * Only sets done, so later poll() calls return null without touching the iterator.
       */
      public void clear() {
         this.done = true;
      }

      public int requestFusion(int mode) {
         if ((mode & 1) != 0) {
            this.fused = true;
            return 1;
         } else {
            return 0;
         }
      }

      public boolean isDisposed() {
         return this.cancelled;
      }

      /**
       * Each round calls next before hasNext and relies on subscribeActual having seen at least one element.
       * Cancellation is rechecked after each value and before completion.
       */
      void emitAll() {
         while(true) {
            if (this.isDisposed()) {
               return;
            }

            Object v;
            try {
               v = io.reactivex.internal.functions.ObjectHelper.requireNonNull(this.iterator.next(), "The iterator returned a null value");
            } catch (Throwable ex) {
               io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
               this.emitter.onError(ex);
               return;
            }

            this.emitter.onNext(v);
            if (this.isDisposed()) {
               return;
            }

            boolean b;
            try {
               b = this.iterator.hasNext();
            } catch (Throwable ex) {
               io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
               this.emitter.onError(ex);
               return;
            }

            if (!b) {
               if (!this.isDisposed()) {
                  this.emitter.onComplete();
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
