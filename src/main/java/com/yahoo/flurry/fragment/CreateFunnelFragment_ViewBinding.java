/*
 * Fills the six view fields of CreateFunnelFragment from the inflated layout and sets them to null
 * again on unbind. A missing id or a view of the wrong class throws, and the error names the
 * field. The views are a progress bar, an app selector, an instruction text, a RecyclerView for
 * the funnel list and two buttons.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;
import com.yahoo.flurry.view.SelectorView;

public final class CreateFunnelFragment_ViewBinding implements Unbinder {

    private CreateFunnelFragment target;

    public CreateFunnelFragment_ViewBinding(CreateFunnelFragment target, View source) {
        this.target = target;

        target.mProgress =
                Utils.findRequiredViewAsType(source, R.id.create_funnel_progress, "field " +
                                "'mProgress'",
                        ProgressBar.class);
        target.mAppSelector = Utils.findRequiredViewAsType(source, R.id.app_selection_view,
                "field " +
                        "'mAppSelector'",
                SelectorView.class);
        target.mEventStepsInstructions = Utils.findRequiredViewAsType(source,
                R.id.event_steps_instructions, "field " +
                        "'mEventStepsInstructions'",
                AppCompatTextView.class);
        // funnelsRecycler is the only field here without the m prefix. The quoted text must match
        // the field name only for error messages, not for the assignment.
        target.funnelsRecycler = Utils.findRequiredViewAsType(source, R.id.funnels_list,
                "field " +
                        "'funnelsRecycler'",
                RecyclerView.class);
        target.mViewFunnelReportButton = Utils.findRequiredViewAsType(source,
                R.id.view_funnel_report, "field 'mViewFunnelReportButton'",
                AppCompatButton.class);
        target.mCreateFunnelReportButton =
                Utils.findRequiredViewAsType(source, R.id.create_funnel_report,
                        "field " +
                                "'mCreateFunnelReportButton'",
                        AppCompatButton.class);
    }

    @Override
    public void unbind() {
        // A second call throws IllegalStateException, since the first one set target to null and
        // cleared all six fields.
        CreateFunnelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgress = null;
        target.mAppSelector = null;
        target.mEventStepsInstructions = null;
        target.funnelsRecycler = null;
        target.mViewFunnelReportButton = null;
        target.mCreateFunnelReportButton = null;
    }
}
