package app.reactive.operators;

/**
 * Emits each array element in order, then completes; a null element stops the sequence with a
 * NullPointerException that names its index.
 */
public final class ArrayObservable extends g2.b_2 {
   final Object[] array;

   public ArrayObservable(Object[] array) {
      this.array = array;
   }

   public void x(g2.e_2 observer) {
      ArrayObservable.ArrayEmitter emitter = new ArrayObservable.ArrayEmitter(observer, this.array);
      observer.c(emitter);
      // Once d() has set fused, elements are pulled only through a(), so the push loop is skipped.
      if (!emitter.fused) {
         emitter.emitAll();
      }

   }

   static final class ArrayEmitter extends n2.a_2 {
      final g2.e_2 emitter;
      final Object[] array;
      int index;
      boolean fused;
      volatile boolean cancelled;

      ArrayEmitter(g2.e_2 emitter, Object[] array) {
         this.emitter = emitter;
         this.array = array;
      }

      /**
       * Returns the next element and advances the index, or null once the index reaches the array
       * length.
       */
      public Object a() {
         int i = this.index;
         Object[] a = this.array;
         if (i != a.length) {
            this.index = i + 1;
            return l2.b_2.b(a[i], "The array element is null");
         } else {
            return null;
         }
      }

      public void b() {
         this.cancelled = true;
      }

      public void clear() {
         this.index = this.array.length;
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

      void emitAll() {
         Object[] a = this.array;
         int n = a.length;

         // Cancellation is checked before each element, so a cancel stops emission partway through
         // and suppresses completion.
         for(int i = 0; i < n && !this.isCancelled(); ++i) {
            Object value = a[i];
            if (value == null) {
               this.emitter.d(new NullPointerException("The " + i + "th element is null"));
               return;
            }

            this.emitter.e(value);
         }

         if (!this.isCancelled()) {
            this.emitter.a();
         }

      }

      public boolean isEmpty() {
         return this.index == this.array.length;
      }
   }
}
