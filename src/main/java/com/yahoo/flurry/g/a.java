/*
 * A lazily created, process-wide instance of c that forwards a, b and c to the delegate held in d,
 * which starts as a new b. Two static Executors pass each runnable through the singleton, one via
 * c and the other via a, and d() returns the latter.
 */
package com.yahoo.flurry.g;

import java.util.concurrent.Executor;

public class a extends c {
   private static volatile a a_4;
   private static final Executor b = new Executor() {
      @Override
      public void execute(Runnable runnable) {
         a.e().c(runnable);
      }
   };
   private static final Executor c = new Executor() {
      @Override
      public void execute(Runnable runnable) {
         a.e().a(runnable);
      }
   };
   private c e = new b();
   /**
    * Field initializers run in textual order, so e is already set when d copies it.
    */
   private c d = e;

   private a() {
   }

   public static Executor d() {
      return c;
   }

   // lazily created singleton, double-checked locking
   public static a e() {
      if (a_4 != null) {
         return a_4;
      }
      synchronized (a.class) {
         if (a_4 == null) {
            a_4 = new a();
         }
      }
      return a_4;
   }

   @Override
   public void a(Runnable runnable) {
      d.a(runnable);
   }

   @Override
   public boolean b() {
      return d.b();
   }

   @Override
   public void c(Runnable runnable) {
      d.c(runnable);
   }
}
