/*
 * Keeps the current Context and a set of listeners. It notifies every listener when a context is
 * set, and notifies a new listener at once if a context is already held.
 */
package com.yahoo.flurry.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextListenerRegistry {

  private final Set<ContextListener> listeners;
  private volatile Context appContext;

  public ContextListenerRegistry() {
    // The copy-on-write set lets setContext iterate while other threads add listeners, and it
    // stores a duplicate listener only once.
    this.listeners = new CopyOnWriteArraySet<>();
  }

  public void addListener(ContextListener listener) {
    // A listener added after setContext is called right away, before it joins the set.
    if (appContext != null) listener.onContextAvailable(appContext);
    this.listeners.add(listener);
  }

  public void clearContext() {
    // Clearing notifies no one, so listeners added later wait for the next setContext.
    appContext = null;
  }

  public void setContext(Context context) {
    this.appContext = context;
    for (ContextListener listener : listeners) {
      listener.onContextAvailable(context);
    }
  }
}
