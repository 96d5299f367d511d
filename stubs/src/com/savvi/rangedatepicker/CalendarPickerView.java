// Stand-in for com.savvi.rangedatepicker (savvisingh's range date picker), which Maven Central does not serve.
// Written from this app's calls (fragment/DatePickerFragment.kt, fragment/AllowAllDatesInterceptor.kt); holds only
// the members the app uses. It keeps the selection like the real view does; it draws no month cells.
package com.savvi.rangedatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public interface CellClickInterceptor {
        boolean onCellClicked(Date date);
    }

    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            return this;
        }

        public FluentInitializer withSelectedDate(Date selectedDate) {
            selectDate(selectedDate);
            return this;
        }
    }

    private final List<Calendar> selectedCals = new ArrayList<>();
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private Date minDate;
    private Date maxDate;
    private DateFormat monthNameFormat;
    private OnDateSelectedListener dateListener;
    private CellClickInterceptor cellClickInterceptor;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * There are no checks here; the real picker throws when either date is null or minDate is
     * after maxDate.
     */
    public FluentInitializer init(Date minDate, Date maxDate, DateFormat monthNameFormat) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.monthNameFormat = monthNameFormat;
        this.selectionMode = SelectionMode.SINGLE;
        selectedCals.clear();
        return new FluentInitializer();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setCellClickInterceptor(CellClickInterceptor listener) {
        cellClickInterceptor = listener;
    }

    /** Selects a date without notifying the listener; in RANGE mode a third date starts a new range. */
    public boolean selectDate(Date date) {
        // A null or out-of-range date returns false here; the real picker throws
        // IllegalArgumentException.
        if (date == null || (minDate != null && date.before(dayStart(minDate)))
                || (maxDate != null && !date.before(maxDate))) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(dayStart(date));
        switch (selectionMode) {
            case RANGE:
                if (selectedCals.size() > 1) {
                    selectedCals.clear();
                } else if (selectedCals.size() == 1 && cal.before(selectedCals.get(0))) {
                    selectedCals.clear();
                }
                break;
            case SINGLE:
                selectedCals.clear();
                break;
            default:
                break;
        }
        for (Calendar selected : selectedCals) {
            if (selected.equals(cal)) {
                return true;
            }
        }
        selectedCals.add(cal);
        return true;
    }

    /** A tap on a day cell: the interceptor may swallow it, otherwise it selects the date and tells the listener. */
    public void clickDate(Date date) {
        if (cellClickInterceptor != null && cellClickInterceptor.onCellClicked(date)) {
            return;
        }
        if (selectDate(date) && dateListener != null) {
            dateListener.onDateSelected(date);
        }
    }

    public void clearSelectedDates() {
        for (Calendar cal : new ArrayList<>(selectedCals)) {
            selectedCals.remove(cal);
            if (dateListener != null) {
                dateListener.onDateUnselected(cal.getTime());
            }
        }
    }

    /** The selected dates; in RANGE mode every day from the first to the last selected date. */
    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        if (selectionMode == SelectionMode.RANGE && selectedCals.size() == 2) {
            Calendar day = (Calendar) selectedCals.get(0).clone();
            Calendar last = selectedCals.get(1);
            while (!day.after(last)) {
                dates.add(day.getTime());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return dates;
        }
        for (Calendar cal : selectedCals) {
            dates.add(cal.getTime());
        }
        Collections.sort(dates);
        return dates;
    }

    private static Date dayStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
