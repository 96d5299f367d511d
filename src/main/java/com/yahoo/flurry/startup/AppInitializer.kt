package com.yahoo.flurry.startup

import timber.log.Timber

/** One-shot process set-up that runs before the object graph is built. */
object AppInitializer {
    fun initialize() {
        // The check keeps repeated calls from planting a second tree, which would log every line
        // twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }
}
