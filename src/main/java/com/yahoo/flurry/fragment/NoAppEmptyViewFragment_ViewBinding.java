/*
 * Binds the message text and the create-app button of NoAppEmptyViewFragment, requiring each id to
 * exist and be a TextView. Both fields are cleared on unbind, and a second unbind throws because
 * the target is nulled first.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class NoAppEmptyViewFragment_ViewBinding implements Unbinder {
    private NoAppEmptyViewFragment target;

    public NoAppEmptyViewFragment_ViewBinding(NoAppEmptyViewFragment noAppEmptyViewFragment, View view) {
        this.target = noAppEmptyViewFragment;
        noAppEmptyViewFragment.noAppMessage = Utils.findRequiredViewAsType(view, R.id.empty_text_message, "field 'noAppMessage'", TextView.class);
        // Only the button field is bound here; its click handler is set in the fragment's
        // onCreateView.
        noAppEmptyViewFragment.createNewAppButton = Utils.findRequiredViewAsType(view, R.id.btn_project_create, "field 'createNewAppButton'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NoAppEmptyViewFragment noAppEmptyViewFragment = this.target;
        if (noAppEmptyViewFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        noAppEmptyViewFragment.noAppMessage = null;
        noAppEmptyViewFragment.createNewAppButton = null;
    }
}
