/*
 * Emits the elements of an array in index order and then completes, failing with
 * NullPointerException at the first null element. Each subscription gets its own ArrayEmitter. If
 * the downstream requests synchronous fusion, the emitter acts as a queue drained through poll;
 * otherwise subscribeActual pushes every element with emitAll.
 */
package app.reactive.operators;

public final class ArrayObservable extends io.reactivex.Observable {
   final Object[] array;

   public ArrayObservable(Object[] array) {
      this.array = array;
   }

   public void subscribeActual(io.reactivex.Observer observer) {
      ArrayObservable.ArrayEmitter emitter = new ArrayObservable.ArrayEmitter(observer, this.array);
      observer.onSubscribe(emitter);
      // Once requestFusion() has set fused, elements are pulled only through poll(), so the push loop is skipped.
      if (!emitter.fused) {
         emitter.emitAll();
      }

   }

   static final class ArrayEmitter extends io.reactivex.internal.observers.BasicQueueDisposable {
      final io.reactivex.Observer emitter;
      final Object[] array;
      int index;
      boolean fused;
      volatile boolean cancelled;

      ArrayEmitter(io.reactivex.Observer emitter, Object[] array) {
         this.emitter = emitter;
         this.array = array;
      }

      public Object poll() {
         int i = this.index;
         Object[] a = this.array;
         if (i != a.length) {
            this.index = i + 1;
            return io.reactivex.internal.functions.ObjectHelper.requireNonNull(a[i], "The array element is null");
         } else {
            return null;
         }
      }

      public void dispose() {
         this.cancelled = true;
      }

      /**
       * Moving index to the end makes isEmpty true and every later poll return null.
       */
      public void clear() {
         this.index = this.array.length;
      }

      /**
       * Only synchronous fusion, bit 1, is granted. In that mode poll advances index until it
       * equals the array length and then returns null to mark the end. For {a, b}, poll returns a,
       * then b, then null.
       */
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

      void emitAll() {
         Object[] a = this.array;
         int n = a.length;

         // Disposal is checked before every element and again before completion. For {"x", null},
         // the observer gets onNext("x") and then onError "The 1th element is null", with no
         // onComplete.
         for(int i = 0; i < n && !this.isDisposed(); ++i) {
            Object value = a[i];
            if (value == null) {
               this.emitter.onError(new NullPointerException("The " + i + "th element is null"));
               return;
            }

            this.emitter.onNext(value);
         }

         if (!this.isDisposed()) {
            this.emitter.onComplete();
         }

      }

      public boolean isEmpty() {
         return this.index == this.array.length;
      }
   }
}
