/*
 * Defines time granularities and, through its single Companion, picks which grains suit a time
 * range and splits a range into slot timestamps. getTimeGrains weighs the range length in
 * truncated hours and rounded days. It also checks how far back the start lies, measured from the
 * current clock in the device zone: the hour grain needs a start within 90 days and the day grain
 * a start within two years. It returns an ordered list, and getTimeGrainStrings maps that list to
 * value strings. getTimestampSlots expands a range into epoch-second slot starts for one grain in
 * America/Los_Angeles time. The enum's static methods forward to the Companion instance.
 */
package com.yahoo.flurry.model.metric;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import com.google.gson.annotations.SerializedName;
import com.yahoo.flurry.util.ExtensionsKt;

import java.util.ArrayList;

public enum TimeGrain {
    @SerializedName("not_set")
    NOT_SET("Not_Set"),
    @SerializedName("Minute")
    MINUTE("Minute"),
    @SerializedName("Hour")
    HOUR("Hour"),
    @SerializedName("Day")
    DAY("Day"),
    @SerializedName("Week")
    WEEK("Week"),
    @SerializedName("Month")
    MONTH("Month"),
    @SerializedName("Quarter")
    Quarter("Quarter"),
    @SerializedName("Year")
    YEAR("Year"),
    @SerializedName("All")
    ALL("All");

    /**
     * fromString compares against this string exactly. For NOT_SET it is "Not_Set", which differs
     * from the Gson name "not_set".
     */
    private final String value;

    TimeGrain(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * This one shared instance holds all grain logic. The static methods below delegate to it.
     */
    public static final Companion Companion = new Companion(null);

    // Static forms of the companion members (as @JvmStatic would generate), called from Kotlin as TimeGrain.x(...)
    public static boolean dayGrainAllowed(long startTime) {
        return Companion.dayGrainAllowed(startTime);
    }

    public static ArrayList<TimeGrain> getTimeGrains(long startTime, long endTime, boolean forceShowMinuteGrain,
                                                     TimeGrain selectedTimeGrain, boolean hideYearGrain) {
        return Companion.getTimeGrains(startTime, endTime, forceShowMinuteGrain, selectedTimeGrain, hideYearGrain);
    }

    public static ArrayList<Long> getTimestampSlots(TimeGrain timeGrain, long startTime, long endTime) {
        return Companion.getTimestampSlots(timeGrain, startTime, endTime);
    }

    /**
     * Stateless apart from its static constants, so one instance serves every caller.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker is ignored. This constructor only lets the enclosing type create the instance
         * while the no-argument constructor stays private.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Used to turn seconds into days in getTimeGrains and as the threshold in greaterThanDay.
         */
        private static final int HOURS_IN_DAY = 24;

        /**
         * A fixed year length: the upper bound of the DAY/WEEK/MONTH bucket in getTimeGrains and
         * the threshold in greaterThanYear.
         */
        private static final int DAYS_IN_YEAR = 365;


        /**
         * True only when startTime is strictly later than now minus 90 days. The clock is read on
         * every call, so the same start can stop qualifying as time passes.
         */
        private final boolean hourGrainAllowed(final long startTime) {
            ZonedDateTime ninetyDaysBack = ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()),
                    ZoneId.systemDefault()).minusDays(90L);
            Intrinsics.checkNotNullExpressionValue(ninetyDaysBack, "ninetyDaysBack");

            return startTime > ExtensionsKt.toEpochMilli(ninetyDaysBack);
        }

        /**
         * The same strict test as hourGrainAllowed with a two-year window. A start exactly at the
         * cutoff returns false.
         */
        public final boolean dayGrainAllowed(final long startTime) {
            ZonedDateTime twoYearsBack = ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()),
                    ZoneId.systemDefault()).minusYears(2L);
            Intrinsics.checkNotNullExpressionValue(twoYearsBack, "twoYearsBack");
            return startTime > ExtensionsKt.toEpochMilli(twoYearsBack);
        }

        /**
         * Linear search in declaration order with an exact, case-sensitive match on value. "Day"
         * gives DAY, while "day" or any unknown text gives NOT_SET. A null value is rejected by
         * checkNotNullParameter.
         */
        public final TimeGrain fromString(final String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            for (TimeGrain grain : TimeGrain.values()) {
                if (Intrinsics.areEqual(grain.getValue(), value)) {
                    return grain;
                }
            }

            return TimeGrain.NOT_SET;
        }

        /**
         * Runs the same selection as getTimeGrains and keeps its order. For example, a recent
         * 10-day range yields ["Day", "Week"].
         */
        public final ArrayList<String> getTimeGrainStrings(final long startTime,
                                                           final long endTime,
                                                           final boolean forceShowMinuteGrain,
                                                           final TimeGrain appliedTimeGrain,
                                                           final boolean hideYearGrain) {
            ArrayList<TimeGrain> list = getTimeGrains(startTime, endTime, forceShowMinuteGrain, appliedTimeGrain,
                    hideYearGrain);
            ArrayList<String> grainStringList = new ArrayList();
            for (TimeGrain grain : list) {
                grainStringList.add(grain.getValue());
            }
            return grainStringList;
        }

        public final ArrayList<TimeGrain> getTimeGrains(final long startTime,
                                                        final long endTime,
                                                        final boolean forceShowMinuteGrain,
                                                        final TimeGrain selectedTimeGrain,
                                                        final boolean hideYearGrain) {
            ArrayList<TimeGrain> timeGrainArray = new ArrayList<>();
            // ALL skips every range check and is offered alone. A null selection goes on to the
            // range checks.
            if (selectedTimeGrain != null && selectedTimeGrain == TimeGrain.ALL) {
                timeGrainArray.add(TimeGrain.ALL);
                return timeGrainArray;
            }
            boolean hourAllowed = hourGrainAllowed(startTime);
            boolean dayAllowed = dayGrainAllowed(startTime);
            // If endTime is before startTime, the duration is negative and hours is at most 0, so
            // the hours <= 1 branch below handles it.
            Duration duration = Duration.between(Instant.ofEpochMilli(startTime),
                    Instant.ofEpochMilli(endTime));
            Intrinsics.checkNotNullExpressionValue(duration, "duration");

            // Rounds to the nearest day rather than truncating. For example, 36 hours is 1.5 days,
            // which rounds to 2, while 30 hours is 1.25, which rounds to 1. The day and hour
            // thresholds below therefore do not line up exactly.
            long days = Math.round((float) duration.getSeconds() / (HOURS_IN_DAY * 60 * 60));

            // Truncated, so 59 minutes counts as 0 hours.
            long hours = duration.toHours();

            // Under one hour, including start equal to end. HOUR is offered if the start is recent
            // enough, then DAY, or MONTH when the start is over two years old.
            if (hours == 0L && days == 0L) {
                if (hourAllowed) {
                    timeGrainArray.add(TimeGrain.HOUR);
                }
                timeGrainArray.add(dayAllowed ? TimeGrain.DAY : TimeGrain.MONTH);
            } else if (hours <= 1L) {
                timeGrainArray.add(forceShowMinuteGrain ? TimeGrain.MINUTE : TimeGrain.HOUR);
            } else if (days <= 1L) {
                if (forceShowMinuteGrain) {
                    timeGrainArray.add(TimeGrain.MINUTE);
                    timeGrainArray.add(TimeGrain.HOUR);
                } else {
                    if (hourAllowed) {
                        timeGrainArray.add(TimeGrain.HOUR);
                    }
                    timeGrainArray.add(TimeGrain.DAY);
                }
            } else if (days <= 3) {
                if (hourAllowed) {
                    timeGrainArray.add(TimeGrain.HOUR);
                }
                timeGrainArray.add(dayAllowed ? TimeGrain.DAY : TimeGrain.MONTH);
            } else if (days <= 7) {
                timeGrainArray.add(dayAllowed ? TimeGrain.DAY : TimeGrain.MONTH);
            } else if (days <= 30) {
                if (dayAllowed) {
                    timeGrainArray.add(TimeGrain.DAY);
                    timeGrainArray.add(TimeGrain.WEEK);
                } else {
                    timeGrainArray.add(TimeGrain.MONTH);
                }
            } else if (days <= DAYS_IN_YEAR) {
                if (dayAllowed) {
                    timeGrainArray.add(TimeGrain.DAY);
                    timeGrainArray.add(TimeGrain.WEEK);
                }
                timeGrainArray.add(TimeGrain.MONTH);
            } else {
                timeGrainArray.add(TimeGrain.MONTH);

                if (!hideYearGrain) {
                    timeGrainArray.add(TimeGrain.YEAR);
                }
            }
            return timeGrainArray;
        }


        /**
         * Inputs are epoch milliseconds, but every slot is returned in epoch seconds. Each slot
         * starts at a grain boundary in Los Angeles local time, so day and larger steps follow
         * that zone's calendar, and a step can span 23 or 25 real hours across a daylight-saving
         * change.
         */
        public final ArrayList<Long> getTimestampSlots(TimeGrain timeGrain, final long startTime, final long endTime) {
            Intrinsics.checkNotNullParameter(timeGrain, "timeGrain");
            // Slot boundaries are computed in Pacific time.
            Instant startMillis = Instant.ofEpochMilli(startTime);
            ZonedDateTime startDate = startMillis.atZone(ZoneId.of("America/Los_Angeles"));

            Instant endMillis = Instant.ofEpochMilli(endTime);
            ZonedDateTime endDate = endMillis.atZone(ZoneId.of("America/Los_Angeles"));
            Duration difference = Duration.between(startMillis, endMillis);
            // One counter shared by the MINUTE, HOUR and DAY loops.
            long index = 0L;
            ArrayList<Long> dates = new ArrayList<>();
            // Loop flag shared by the WEEK, MONTH and YEAR do-while loops. It stays true while the
            // current boundary is still inside the range.
            boolean conditionSatisfied = false;
            switch (timeGrain) {
                case MINUTE:
                    ZonedDateTime minuteDate = startDate.withSecond(0);
                    // Whole minutes plus one, so both endpoints' minutes are covered. For example,
                    // 10:00:00 to 10:02:00 gives 2 + 1 = 3 slots: 10:00, 10:01 and 10:02. An end a
                    // minute or more before the start gives a count of 0 or less and no slots.
                    long minutes = difference.toMinutes() + 1;
                    while (index < minutes) {
                        long value = minuteDate.plusMinutes(index).toEpochSecond();
                        dates.add(value);
                        index++;
                    }
                    break;
                case HOUR:
                    ZonedDateTime hourDate = startDate.withMinute(0).withSecond(0);
                    // 09:15 to 12:15 is 3 hours plus one, giving 4 slots from the truncated 09:00:
                    // 09:00, 10:00, 11:00 and 12:00.
                    long hours = difference.toHours() + 1;
                    while (index < hours) {
                        dates.add(hourDate.plusHours(index).toEpochSecond());
                        index++;
                    }
                    break;
                case DAY:
                    ZonedDateTime dayDate = startDate.withHour(0).withMinute(0).withSecond(0);
                    // Counts elapsed 24-hour days rather than calendar days. Monday 08:00 to
                    // Wednesday 09:00 is 49 hours, so toDays gives 2, plus one makes 3 midnights:
                    // Monday, Tuesday and Wednesday.
                    long days = difference.toDays() + 1;
                    while (index < days) {
                        dates.add(dayDate.plusDays(index).toEpochSecond());
                        index++;
                    }
                    break;
                case WEEK:
                    Intrinsics.checkNotNullExpressionValue(startDate, "startDate");
                    org.threeten.bp.DayOfWeek dayOfWeek = startDate.getDayOfWeek();
                    Intrinsics.checkNotNullExpressionValue(dayOfWeek, "startDate.dayOfWeek");
                    // ISO numbering runs from Monday = 1 to Sunday = 7, so stepping back value - 1
                    // days always lands on a Monday. A Thursday (4), for example, goes back 3
                    // days.
                    long dayOfWeekValue = (long) dayOfWeek.getValue();
                    // Step back to the first day of the start date's week.
                    ZonedDateTime weekDate = startDate.minusDays(dayOfWeekValue - 1).withHour(0).withMinute(0)
                            .withSecond(0);
                    // Emits each Monday midnight whose date, compared by year and then day of
                    // year, is on or before the end's date. The loop stops at the first Monday
                    // past the end, and a Monday falling on the end date is included.
                    do {
                        Intrinsics.checkNotNullExpressionValue(weekDate, "startDate");
                        int currentDateYear = weekDate.getYear();
                        Intrinsics.checkNotNullExpressionValue(endDate, "endDate");
                        if (currentDateYear < endDate.getYear() || weekDate.getYear() == endDate.getYear() && weekDate.getDayOfYear() <= endDate.getDayOfYear()) {
                            conditionSatisfied = true;
                        } else {
                            conditionSatisfied = false;
                        }
                        if (conditionSatisfied) {
                            dates.add(weekDate.toEpochSecond());
                            weekDate = weekDate.plusWeeks(1L);
                        }
                    } while (conditionSatisfied);
                    break;

                case MONTH:
                    // Starts at the first of the start's month and compares by year, then Month
                    // order. For example, 15 January to 2 March gives the 1st of January, February
                    // and March.
                    ZonedDateTime monthDate = startDate.withDayOfMonth(1).withHour(0).withMinute(0).withSecond(0);
                    do {
                        Intrinsics.checkNotNullExpressionValue(monthDate, "startDate");
                        int monthDateYear = monthDate.getYear();
                        Intrinsics.checkNotNullExpressionValue(endDate, "endDate");
                        if (monthDateYear < endDate.getYear() || monthDate.getYear() == endDate.getYear() && monthDate.getMonth().compareTo(endDate.getMonth()) <= 0) {
                            conditionSatisfied = true;
                        } else {
                            conditionSatisfied = false;
                        }
                        if (conditionSatisfied) {
                            dates.add(monthDate.toEpochSecond());
                            monthDate = monthDate.plusMonths(1L);
                        }
                    } while (conditionSatisfied);
                    break;
                case YEAR:
                    // Emits 1 January of every year from the start's year through the end's year
                    // inclusive.
                    ZonedDateTime yearDate = startDate.withMonth(1).withDayOfMonth(1).withHour(0).withMinute(0)
                            .withSecond(0);
                    do {
                        Intrinsics.checkNotNullExpressionValue(yearDate, "startDate");
                        int yearDateYear = yearDate.getYear();
                        Intrinsics.checkNotNullExpressionValue(endDate, "endDate");
                        if (yearDateYear <= endDate.getYear()) {
                            conditionSatisfied = true;
                        } else {
                            conditionSatisfied = false;
                        }
                        if (conditionSatisfied) {
                            dates.add(yearDate.toEpochSecond());
                            yearDate = yearDate.plusYears(1L);
                        }
                    } while (conditionSatisfied);
                    break;
                // NOT_SET, Quarter and ALL have no slot rule, so they return an empty list.
                case NOT_SET:
                    break;
                case Quarter:
                    break;
                case ALL:
                    break;
            }
            return dates;
        }

        public final boolean greaterThanDay(final long startTime, final long endTime) {
            ZonedDateTime fromTime = Instant.ofEpochMilli(startTime).atZone(ZoneId.systemDefault());
            ZonedDateTime endTimeDate = Instant.ofEpochMilli(endTime).atZone(ZoneId.systemDefault());

            Duration difference = Duration.between(fromTime, endTimeDate);
            // Converting to the device zone does not change the elapsed duration. Exactly 24 hours
            // returns true, and 23 hours 59 minutes returns false.
            return difference.toHours() >= HOURS_IN_DAY;
        }

        public final boolean greaterThanYear(final long startTime, final long endTime) {
            ZonedDateTime fromTime = Instant.ofEpochMilli(startTime).atZone(ZoneId.systemDefault());
            ZonedDateTime endTimeDate = Instant.ofEpochMilli(endTime).atZone(ZoneId.systemDefault());

            Duration difference = Duration.between(fromTime, endTimeDate);
            // Counts whole 24-hour days against 365, ignoring leap years. For example, 364 days 23
            // hours returns false.
            return difference.toDays() >= DAYS_IN_YEAR;
        }
    }

}
