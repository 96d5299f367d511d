/*
 * Turns a metric request's start and end timestamps into a grain-aligned range plus the start of
 * an earlier comparison period, and renders timestamps as labels for that grain.
 * TimeRange.factory.create reads the grain and snaps the start back to its week or month boundary.
 * It pushes the end forward one grain unit and snaps it the same way, then counts whole units
 * between the two and steps the start back by that count. Calendar steps use the
 * America/Los_Angeles zone, and the epoch-millisecond results are kept in an immutable TimeRange
 * whose format method uses the same zone.
 */
package com.yahoo.flurry.auth2;

import org.threeten.bp.format.DateTimeFormatter;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.joda.time.Years;
import com.yahoo.flurry.model.metric.MetricRequest;
import com.yahoo.flurry.model.metric.TimeGrain;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import com.yahoo.flurry.util.ExtensionsKt;

public final class TimeRange {
    /**
     * Epoch milliseconds of the aligned range start; create also passes this value as
     * alignedStart, so the two match for ranges it builds.
     */
    private final long start;

    /**
     * Epoch milliseconds one grain unit past the requested end, re-aligned by startOf in create.
     */
    private final long end;

    /**
     * Epoch milliseconds of the comparison period's start, lying as many whole grain units before
     * start as lie between start and end.
     */
    private final long comparativeStart;

    private final long alignedStart;
    /**
     * Chooses both the label pattern in format and how the factory aligned and stepped the stored
     * values.
     */
    private final TimeGrain timeGrain;
    /**
     * Factory's constructor is private, so callers reach create through this shared instance.
     */
    public static final Factory factory = new Factory();
    /**
     * Label patterns picked by format: the day pattern serves DAY, WEEK, MONTH and any other
     * grain, the hour and minute patterns serve the finer grains, and YEAR uses the bare year
     * number instead.
     */
    private static final DateTimeFormatter dayFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter hourFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH");
    private static final DateTimeFormatter minuteFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");

    public TimeRange(TimeGrain timeGrain, long start, long end, long comparativeStart, long alignedStart) {
        this.timeGrain = timeGrain;
        this.start = start;
        this.end = end;
        this.comparativeStart = comparativeStart;
        this.alignedStart = alignedStart;
    }

    public final long getEnd() {
        return this.end;
    }

    public final long getStart() {
        return this.start;
    }

    public final long getAlignedStart() {
        return this.alignedStart;
    }
    public final long getComparativeStart() {
        return this.comparativeStart;
    }

    /**
     * Converts the instant to Los Angeles local time before formatting, so an instant at 14:05
     * local becomes the day plus T14 under HOUR and the day plus T14:05 under MINUTE.
     */
    public final String format(long timestamp) {
        ZonedDateTime dateTime = Instant.ofEpochMilli(timestamp).atZone(ZoneId.of("America/Los_Angeles"));
        TimeGrain grain = this.timeGrain;
        String result;
        switch (grain) {
            case MINUTE:
                result = minuteFormat.format(dateTime);
                break;
            case HOUR:
                result = hourFormat.format(dateTime);
                break;
            case WEEK:
                result = dayFormat.format(dateTime);
                break;
            case MONTH:
                result = dayFormat.format(dateTime);
                break;
            case YEAR:
                result = String.valueOf(dateTime.getYear());
                break;
            default:
                result = dayFormat.format(dateTime);
                break;
        }
        return result;
    }

    public static final class Factory {
        private Factory() {}

        // Aligns the timestamp to the start of its week or month in Los Angeles time.
        private final ZonedDateTime startOf(TimeGrain grain, long timestamp) {
            ZonedDateTime dateTime = Instant.ofEpochMilli(timestamp).atZone(ZoneId.of("America/Los_Angeles"));

            switch (grain) {
                case WEEK:
                    DayOfWeek dayOfWeek = DayOfWeek.from(dateTime);

                    // getValue runs from 1 for Monday to 7 for Sunday, so a Wednesday (3) moves
                    // back 2 days; truncating afterwards lands on local midnight of that Monday.
                    ZonedDateTime monday = dateTime.minusDays(dayOfWeek.getValue() - 1).truncatedTo(ChronoUnit.DAYS);
                    return monday;
                case MONTH:
                    ZonedDateTime firstOfMonth = dateTime.with(ChronoField.DAY_OF_MONTH, 1L).truncatedTo(ChronoUnit.DAYS);
                    return firstOfMonth;
                // MINUTE, HOUR, DAY and YEAR come back unaligned, so for those grains the range
                // start is the request timestamp itself.
                default:
                    return dateTime;
            }
        }
        /**
         * Moves the timestamp one grain unit forward in Los Angeles time, giving the end boundary
         * that create then aligns with startOf; DAY and any unlisted grain add one day.
         */
        private final long endOf(TimeGrain grain, long timestamp) {
            ZonedDateTime dateTime = Instant.ofEpochMilli(timestamp).atZone(ZoneId.of("America/Los_Angeles"));
            ZonedDateTime next;
            switch (grain) {
                case MINUTE:
                    next = dateTime.plusMinutes(1L);
                    break;
                case HOUR:
                    // An exact local midnight is first pushed a whole day ahead, so 00:00 becomes
                    // 01:00 of the next day, while 14:30 simply becomes 15:30.
                    next = (!dateTime.toLocalTime().equals(LocalTime.MIDNIGHT) ? dateTime : dateTime.plusDays(1L))
                            .plusHours(1L);
                    break;
                case WEEK:
                    next = (dateTime.plusWeeks(1L));
                    break;
                case MONTH:
                    next = (dateTime.plusMonths(1L));
                    break;
                case YEAR:
                    next = (dateTime.plusYears(1L));
                    break;
                default:
                    next = (dateTime.plusDays(1L));
                    break;
            }
            return ExtensionsKt.toEpochMilli(next);
        }

        // Start of the preceding period of the same length, used for comparison.
        private final long comparativeStart(TimeGrain grain, long start, long end) {
            ZonedDateTime dateTime = Instant.ofEpochMilli(start).atZone(ZoneId.of("America/Los_Angeles"));
            Instant.ofEpochMilli(start).atZone(ZoneId.of("America/Los_Angeles"));
            // A Joda DateTime built from a bare long uses the JVM default zone, so the unit counts
            // below are taken in that zone while the subtraction is done in Los Angeles time.
            DateTime startDate = new DateTime(start);
            DateTime endDate = new DateTime(end);
            long comparativeMillis;
            long result;
            switch (grain) {
                case MINUTE: {
                    // Each case counts whole units only, dropping any remainder, and subtracts
                    // that count from start. For MONTH, a start on the first of one month and an
                    // end on the first of the next give 1, so the result is the first of the
                    // previous month when the default zone matches Los Angeles.
                    Minutes minutes = Minutes.minutesBetween(startDate, endDate);
                    int amount = minutes.getMinutes();
                    ZonedDateTime comparativeStartDateTime = dateTime.minusMinutes(amount);
                    comparativeMillis = ExtensionsKt.toEpochMilli(comparativeStartDateTime);
                    java.util.Date date = new java.util.Date(comparativeMillis);
                    // Logs the unit count and the computed date at error level through Timber; the
                    // logged instant is the same one returned.
                    timber.log.Timber.e("Grain: " + grain + ". Time between - " + amount + ". Comparative start date - " + date);
                    result = ExtensionsKt.toEpochMilli(comparativeStartDateTime);
                    break;
                }
                case HOUR: {
                    Hours hours = Hours.hoursBetween(startDate, endDate);
                    int amount = hours.getHours();
                    ZonedDateTime comparativeStartDateTime = dateTime.minusHours(amount);
                    comparativeMillis = ExtensionsKt.toEpochMilli(comparativeStartDateTime);
                    java.util.Date date = new java.util.Date(comparativeMillis);
                    timber.log.Timber.e("Grain: " + grain + ". Time between - " + amount + ". Comparative start date - " + date);
                    result = ExtensionsKt.toEpochMilli(comparativeStartDateTime);
                    break;
                }
                case DAY: {
                    Days days = Days.daysBetween(startDate, endDate);
                    int amount = days.getDays();
                    ZonedDateTime comparativeStartDateTime = dateTime.minusDays(amount);
                    comparativeMillis = ExtensionsKt.toEpochMilli(comparativeStartDateTime);
                    java.util.Date date = new java.util.Date(comparativeMillis);
                    timber.log.Timber.e("Grain: " + grain + ". Time between - " + amount + ". Comparative start date - " + date);
                    result = ExtensionsKt.toEpochMilli(comparativeStartDateTime);
                    break;
                }
                case WEEK: {
                    Weeks weeks = Weeks.weeksBetween(startDate, endDate);
                    int amount = weeks.getWeeks();
                    ZonedDateTime comparativeStartDateTime = dateTime.minusWeeks(amount);
                    comparativeMillis = ExtensionsKt.toEpochMilli(comparativeStartDateTime);
                    java.util.Date date = new java.util.Date(comparativeMillis);
                    timber.log.Timber.e("Grain: " + grain + ". Time between - " + amount + ". Comparative start date - " + date);
                    result = ExtensionsKt.toEpochMilli(comparativeStartDateTime);
                    break;
                }
                case MONTH: {
                    Months months = Months.monthsBetween(startDate, endDate);
                    int amount = months.getMonths();
                    ZonedDateTime comparativeStartDateTime = dateTime.minusMonths(amount);
                    comparativeMillis = ExtensionsKt.toEpochMilli(comparativeStartDateTime);
                    java.util.Date date = new java.util.Date(comparativeMillis);
                    timber.log.Timber.e("Grain: " + grain + ". Time between - " + amount + ". Comparative start date - " + date);
                    result = ExtensionsKt.toEpochMilli(comparativeStartDateTime);
                    break;
                }
                case YEAR: {
                    Years years = Years.yearsBetween(startDate, endDate);
                    int amount = years.getYears();
                    ZonedDateTime comparativeStartDateTime = dateTime.minusYears(amount);
                    comparativeMillis = ExtensionsKt.toEpochMilli(comparativeStartDateTime);
                    java.util.Date date = new java.util.Date(comparativeMillis);
                    timber.log.Timber.e("Grain: " + grain + ". Time between - " + amount + ". Comparative start date - " + date);
                    result = ExtensionsKt.toEpochMilli(comparativeStartDateTime);
                    break;
                }
                default:
                    timber.log.Timber.e("Getting comparative start date came into else block. Should not have!");
                    // Mirrors the span in raw milliseconds rather than calendar units: start 1000
                    // and end 4000 give 1000 - 3000 = -2000.
                    result = start - (end - start);
                    break;
            }
            return result;
        }

        /**
         * Expects the request to supply a grain and both timestamps in epoch milliseconds. For
         * MONTH, a request from mid-March to a later March day yields start at March 1 and, after
         * stepping a month past the end and re-aligning, end at April 1. comparativeStart runs
         * last because it measures the gap between these already aligned values.
         */
        public final TimeRange create(MetricRequest metricRequest) {
            TimeGrain timeGrain = metricRequest.getTimeGrain();
            long start = ExtensionsKt.toEpochMilli(startOf(timeGrain, metricRequest.getStartTimestamp()));
            long end = ExtensionsKt.toEpochMilli(startOf(timeGrain, endOf(timeGrain, metricRequest.getEndTimestamp())));
            long comparativeStart = comparativeStart(timeGrain, start, end);
            // The aligned start is passed twice, filling both start and alignedStart.
            return new TimeRange(timeGrain, start, end, comparativeStart, start);
        }

    }

}
