package com.yahoo.flurry.activity

import com.yahoo.flurry.util.GlobalPreferences
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

/**
 * Only the two states checked below change anything. Every other state leaves the flag as it is.
 */
internal object BottomNavPromptListener : MaterialTapTargetPrompt.PromptStateChangeListener {
    override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {
        // Record the prompt as shown once it is dismissed or finished
        if (state == 6 || state == 4) {
            // This only ever writes true. Nothing in this listener clears the flag.
            GlobalPreferences.instance.putBoolean("bottom_nav_custom_dash_shown", true)
        }
    }
}
