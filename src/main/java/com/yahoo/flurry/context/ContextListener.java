/*
 * Callback for code that needs a Context as soon as one exists.
 */
package com.yahoo.flurry.context;

import android.content.Context;

public interface ContextListener {
  void onContextAvailable(Context context);
}
