/*
 * Abstract base declaring two Runnable-taking operations and one boolean query.
 */
package com.yahoo.flurry.g;

public abstract class c {
   public abstract void a(Runnable runnable);

   public abstract boolean b();

   public abstract void c(Runnable runnable);
}
