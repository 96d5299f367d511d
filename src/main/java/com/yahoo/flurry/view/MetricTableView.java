/*
 * Renders a card of scalar metric tiles, one per scalar measure definition in the current
 * MetricRequest, laid out in a FlexboxLayout. A caller sets the request, and optionally the
 * dashboard and an event listener, then pushes Resource updates through setMetricResponse. That
 * method picks the loading, content, empty or error state and enables or disables the favorite and
 * share buttons to match. Tile values come from the first row of the response data. The share
 * button captures the viewport through ChartFormatter, the favorite button logs an analytics
 * event, and detaching from the window drops the request and response.
 */
package com.yahoo.flurry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.flurry.R;
import io.reactivex.rxjava3.core.Observable;
import kotlin.Unit;
import com.yahoo.flurry.api.model.MetricResponse;
import com.yahoo.flurry.api.model.Row;
import com.yahoo.flurry.config.FlurryEventLogger;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.metric.MetricRequest;
import com.yahoo.flurry.model.metric.TimeGrain;
import com.yahoo.flurry.util.ColorPalettes;
import com.yahoo.flurry.view.chart.ChartFormatter;
import com.yahoo.flurry.viewmodel.Resource;

import java.util.List;
import java.util.concurrent.Callable;

public final class MetricTableView extends FrameLayout implements View.OnClickListener {
    /**
     * Read only when the favorite button logs an event, to supply the dashboard's analytics name;
     * may be null.
     */
    private Dashboard dashboard;
    private MetricRequest metricRequest;
    /**
     * Last applied resource; each new one is compared against it so repeated updates with the same
     * data and status are ignored.
     */
    private Resource<MetricResponse> metricResponse;
    /**
     * Supplies the share title and receives retry clicks from the error state; when null, retry
     * does nothing and the title is empty.
     */
    private MetricEventListener listener;
    /**
     * These fields are filled by ButterKnife.bind in the constructor; the getM... accessors throw
     * while they are still null.
     */
    @BindView(R.id.scalar_viewport)
    public FlexboxLayout mViewportLayout;
    @BindView(R.id.row_loading_progress)
    public ProgressBar mProgress;
    @BindView(R.id.state_image)
    public ImageButton mStateImage;
    @BindView(R.id.message_text)
    public TextView mMessageText;
    @BindView(R.id.btn_show_favorite)
    public ImageButton mFavoriteButton;
    @BindView(R.id.btn_share)
    public ImageButton mShareButton;

    /**
     * Mask bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0, filling in
     * defaults for arguments the caller omitted.
     */
    public MetricTableView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public MetricTableView(Context context) {
        // Mask 6 sets both bits, so there are no attributes and the default style is 0.
        this(context, null, 0, 6, null);
    }

    /**
     * Columns are ceil(width / cellSize) minus one, and rows are ceil(items / that). For 5 items,
     * width 1000 and cellSize 300: ceil(3.33) = 4, 4 - 1 = 3 per row, ceil(5 / 3) = 2 rows, so the
     * height is 2 × scalar_item_height. With no request or no definitions the count is 0 and the
     * height comes out 0.
     */
    private void adjustViewportHeight(int viewportWidth) {
        // Manually determine the container height based on number of items in widget.
        int itemCount = 0;
        if (metricRequest != null) {
            List<CustomDashboardMeasureReportDefinition> definitions = metricRequest.getScalarMeasureReportDefinitions();
            if (definitions != null) {
                itemCount = definitions.size();
            }
        }
        int cellSize = getResources().getDimensionPixelSize(R.dimen.scalar_widget_size);
        int height = getResources().getDimensionPixelSize(R.dimen.scalar_item_height);
        double rows = Math.ceil(1.0 * itemCount / (Math.ceil(1.0 * viewportWidth / cellSize) - 1));
        ViewGroup.LayoutParams params = mViewportLayout.getLayoutParams();
        params.height = (int) (rows * height);
        mViewportLayout.setLayoutParams(params);
    }

    /**
     * Shows the viewport and rebuilds one MetricScalarView per definition. Falls back to the empty
     * message when there are no definitions or no response data.
     */
    private void showContent() {
        mProgress.setVisibility(View.GONE);
        mViewportLayout.setVisibility(View.VISIBLE);
        mMessageText.setVisibility(View.GONE);
        mStateImage.setVisibility(View.GONE);

        List<CustomDashboardMeasureReportDefinition> definitions;
        if (metricRequest != null) {
            definitions = metricRequest.getScalarMeasureReportDefinitions();
        } else {
            definitions = null;
        }
        if (definitions == null || definitions.isEmpty() || (metricResponse != null ? metricResponse.getData() : null) == null) {
            showEmptyMessage();
            Timber.w("Metrics are empty. can't load");
            return;
        }

        // Clearing first keeps repeated calls, for example REFRESHING followed by REFRESH_SUCCESS,
        // from stacking duplicate tiles.
        mViewportLayout.removeAllViews();
        for (CustomDashboardMeasureReportDefinition definition : definitions) {
            String widgetTitle = definition.getName();
            String metricName = definition.getMetric();
            Intrinsics.checkNotNull(metricName);
            // Row values are keyed by the metric name, a slash and the definition's time grain in
            // string form.
            String key = metricName + '/' + definition.getTimeGrain();
            List<Row> rows = (metricResponse != null ? metricResponse.getData() : null).getRows();
            Intrinsics.checkNotNull(rows);
            // Only the first row is read, because each tile shows a single value per metric.
            Object rawData = rows.get(0).getPropertyValue(key);
            MetricScalarView item = new MetricScalarView(getContext(), null, 0, 6, null);
            // A generated id keeps each dynamically added tile distinct within the flexbox.
            item.setId(View.generateViewId());
            item.getMTitleText().setText(widgetTitle);
            // A missing value shows as "-". Otherwise the value's text is parsed as a float and
            // formatted with the metric's value format.
            item.getMValueText().setText(rawData == null ? "-" :
                    ChartFormatter.INSTANCE.formatValue(Float.parseFloat(rawData.toString()),
                            ColorPalettes.formatter.valueFormatOf(metricName, true)));
            mViewportLayout.addView(item);
        }
    }

    /**
     * Resetting metricResponse means the first setMetricResponse after reattachment is never
     * skipped as a duplicate. Sharing stays off until setMetricRequest is called again.
     */
    private void clearState() {
        metricRequest = null;
        metricResponse = null;
    }

    /**
     * The viewport is hidden with INVISIBLE rather than GONE, so it keeps its laid-out height. The
     * refresh image is left as it was.
     */
    private void showEmptyMessage() {
        mProgress.setVisibility(View.GONE);
        mMessageText.setVisibility(View.VISIBLE);
        mViewportLayout.setVisibility(View.INVISIBLE);
        mMessageText.setText(getResources().getString(R.string.error_metric_empty));
        mViewportLayout.removeAllViews();
    }

    /**
     * Adds a refresh button whose click calls listener.onRetry, but only when a listener is set.
     */
    private void showErrorState() {
        mProgress.setVisibility(View.GONE);
        mViewportLayout.setVisibility(View.INVISIBLE);
        mMessageText.setVisibility(View.VISIBLE);
        mMessageText.setText(getResources().getString(R.string.error_load_metric));
        mStateImage.setVisibility(View.VISIBLE);
        mStateImage.setImageResource(R.drawable.ic_widget_refresh_24dp);
        mStateImage.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                MetricEventListener eventListener = listener;
                if (eventListener != null) {
                    eventListener.onRetry();
                }
            }
        });
        mViewportLayout.removeAllViews();
    }

    /**
     * Existing tiles stay attached but invisible; showContent rebuilds them in any case.
     */
    private void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
        mMessageText.setVisibility(View.GONE);
        mStateImage.setVisibility(View.GONE);
        mViewportLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Throws UninitializedPropertyAccessException when the field is null, that is, before binding
     * or after unbind.
     */
    public final ImageButton getMFavoriteButton() {
        ImageButton mFavoriteButton = this.mFavoriteButton;
        if (mFavoriteButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFavoriteButton");
        }
        return mFavoriteButton;
    }

    public final TextView getMMessageText() {
        TextView mMessageText = this.mMessageText;
        if (mMessageText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMessageText");
        }
        return mMessageText;
    }

    public final ProgressBar getMProgress() {
        ProgressBar mProgress = this.mProgress;
        if (mProgress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProgress");
        }
        return mProgress;
    }

    public final ImageButton getMShareButton() {
        ImageButton mShareButton = this.mShareButton;
        if (mShareButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mShareButton");
        }
        return mShareButton;
    }

    public final ImageButton getMStateImage() {
        ImageButton mStateImage = this.mStateImage;
        if (mStateImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mStateImage");
        }
        return mStateImage;
    }

    public final FlexboxLayout getMViewportLayout() {
        FlexboxLayout mViewportLayout = this.mViewportLayout;
        if (mViewportLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewportLayout");
        }
        return mViewportLayout;
    }

    /**
     * Acts only on the share button, and only once a request has been set. A missing title, chart
     * name or filter title becomes an empty string. The date range is formatted from the request's
     * start and end timestamps.
     */
    @Override
    public void onClick(View view) {
        if ((view != null ? Integer.valueOf(view.getId()) : null) != null && view.getId() == R.id.btn_share && metricRequest != null) {
            // The share work runs inside a callable so that any exception it throws reaches the
            // error consumer, which shows a toast instead of letting the exception escape the
            // click handler. Both subscription and observation use the main thread, so the capture
            // runs on the UI thread.
            Observable.fromCallable(new Callable() {
                public final void shareChart() {
                    MetricEventListener eventListener = listener;
                    String title;
                    if (eventListener == null || (title = eventListener.getTitle()) == null) {
                        title = "";
                    }
                    MetricRequest request = metricRequest;
                    String chartName;
                    if (request == null || (chartName = request.getChartName()) == null) {
                        chartName = "";
                    }
                    ChartFormatter formatter = ChartFormatter.INSTANCE;
                    MetricRequest startRequest = metricRequest;
                    Long start = startRequest != null ? Long.valueOf(startRequest.getStartTimestamp()) : null;
                    MetricRequest endRequest = metricRequest;
                    String dateRange = formatter.formatDateRange(start,
                            endRequest != null ? Long.valueOf(endRequest.getEndTimestamp()) : null);
                    MetricRequest filterRequest = metricRequest;
                    String filterName;
                    if (filterRequest == null || (filterName = filterRequest.getFilterTitle()) == null) {
                        filterName = "";
                    }
                    Context context = MetricTableView.this.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    // The whole viewport layout is the view handed over for sharing, together with
                    // the text labels.
                    formatter.shareChart(context, MetricTableView.this.getMViewportLayout(), title, chartName, dateRange, filterName);
                }

                @Override
                public Object call() {
                    shareChart();
                    return Unit.INSTANCE;
                }
            }).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(NoOpConsumer.instance, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    // Any failure while sharing is reported with the generic metric load error
                    // string.
                    Toast.makeText(MetricTableView.this.getContext(), R.string.error_load_metric, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clearState();
    }

    public final void setDashboard(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * Toggles only the favorite and share buttons; this view's own enabled state is not changed.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mFavoriteButton.setEnabled(enabled);
        mShareButton.setEnabled(enabled);
    }

    public final void setMFavoriteButton(ImageButton mFavoriteButton) {
        Intrinsics.checkNotNullParameter(mFavoriteButton, "<set-?>");
        this.mFavoriteButton = mFavoriteButton;
    }

    public final void setMMessageText(TextView mMessageText) {
        Intrinsics.checkNotNullParameter(mMessageText, "<set-?>");
        this.mMessageText = mMessageText;
    }

    public final void setMProgress(ProgressBar mProgress) {
        Intrinsics.checkNotNullParameter(mProgress, "<set-?>");
        this.mProgress = mProgress;
    }

    public final void setMShareButton(ImageButton mShareButton) {
        Intrinsics.checkNotNullParameter(mShareButton, "<set-?>");
        this.mShareButton = mShareButton;
    }

    public final void setMStateImage(ImageButton mStateImage) {
        Intrinsics.checkNotNullParameter(mStateImage, "<set-?>");
        this.mStateImage = mStateImage;
    }

    public final void setMViewportLayout(FlexboxLayout mViewportLayout) {
        Intrinsics.checkNotNullParameter(mViewportLayout, "<set-?>");
        this.mViewportLayout = mViewportLayout;
    }

    /**
     * A null request is rejected. Setting the request neither redraws tiles nor recomputes the
     * height; those happen on the next response and at the first pre-draw. Without a request,
     * showContent shows the empty message and share clicks are ignored.
     */
    public final void setMetricRequest(MetricRequest metricRequest) {
        Intrinsics.checkNotNullParameter(metricRequest, "metricRequest");
        this.metricRequest = metricRequest;
    }

    /**
     * Stores the resource and drives the visible state from its status. A null resource is stored
     * but leaves the display unchanged.
     */
    public final void setMetricResponse(Resource<MetricResponse> newResource) {
        Resource<MetricResponse> oldResource = this.metricResponse;
        // Skip updates that change neither the data nor the status.
        if (Intrinsics.areEqual(oldResource != null ? oldResource.getData() : null, newResource != null ? newResource.getData() : null)
                && (oldResource != null ? oldResource.getStatus() : null) == (newResource != null ? newResource.getStatus() : null)) {
            return;
        }
        this.metricResponse = newResource;
        Resource.Status status;
        if (newResource != null) {
            status = newResource.getStatus();
        } else {
            status = null;
        }

        if (status != null) {
            switch (status) {
                // Hides the content and disables both buttons.
                case PROCESSING:
                    showLoading();
                    setEnabled(false);
                    break;
                case REFRESH_SUCCESS:
                case SUCCESS:
                    showContent();
                    setEnabled(true);
                    break;
                // When data is already present, the old content stays shown and the buttons keep
                // their state. Without data this case behaves like PROCESSING.
                case REFRESHING:
                    if ((metricResponse != null ? metricResponse.getData() : null) != null) {
                        showContent();
                        break;
                    }
                    showLoading();
                    setEnabled(false);
                    break;
                // A failed refresh keeps showing existing data; the error state appears only when
                // there is no data.
                case REFRESH_ERROR:
                    if ((metricResponse != null ? metricResponse.getData() : null) != null) {
                        showContent();
                        break;
                    }
                    showErrorState();
                    break;
                // Shows the error state and leaves the buttons' enabled state unchanged.
                case ERROR:
                    showErrorState();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null listener is rejected.
     */
    public final void setOnEventListener(MetricEventListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    /**
     * The view is sized MATCH_PARENT (-1) wide and WRAP_CONTENT (-2) high. Inflation and binding
     * must come before the listener setup below, because the button and viewport fields stay null
     * until bind runs.
     */
    public MetricTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");

        setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        ButterKnife.bind(this, View.inflate(context, R.layout.item_metric_table, this));

        mFavoriteButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Selection toggles locally. The event is logged only when the button becomes
                // selected, with null for any missing grain, chart name or dashboard.
                MetricTableView.this.getMFavoriteButton().setSelected(!MetricTableView.this.getMFavoriteButton().isSelected());
                if (MetricTableView.this.getMFavoriteButton().isSelected()) {
                    FlurryEventLogger eventLogger = FlurryEventLogger.INSTANCE;
                    MetricRequest request = metricRequest;
                    TimeGrain timeGrain;
                    String grain;
                    if (request != null && (timeGrain = request.getTimeGrain()) != null) {
                        grain = timeGrain.getValue();
                    } else {
                        grain = null;
                    }
                    MetricRequest chartRequest = metricRequest;
                    String chartName = chartRequest != null ? chartRequest.getChartName() : null;
                    Dashboard currentDashboard = dashboard;
                    eventLogger.logGraphFavorite(grain, chartName, currentDashboard != null ? currentDashboard.analyticsName() : null);
                }
            }
        });
        mShareButton.setOnClickListener(this);
        // Height is adjusted once, at the first pre-draw, when the viewport width is known. The
        // listener removes itself and returns false to cancel that frame, so the new height is
        // laid out before anything is drawn.
        mViewportLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                MetricTableView.this.adjustViewportHeight(MetricTableView.this.getMViewportLayout().getWidth());
                MetricTableView.this.getMViewportLayout().getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    // Ignores the result of the share action.
    static final class NoOpConsumer implements io.reactivex.rxjava3.functions.Consumer<Unit> {
        public static final NoOpConsumer instance = new NoOpConsumer();

        @Override
        public final void accept(Unit unit) {
        }
    }

    /**
     * onRetry is called by the error state's refresh button. getTitle supplies the share title,
     * and a null title becomes an empty string.
     */
    public interface MetricEventListener {
        void onRetry();

        String getTitle();
    }
}
