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

    private final String value;

    TimeGrain(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(f marker) {
            this();
        }

        private static final int HOURS_IN_DAY = 24;

        private static final int DAYS_IN_YEAR = 365;


        private final boolean hourGrainAllowed(final long startTime) {
            p ninetyDaysBack = p.Y(e.A(System.currentTimeMillis()),
                    m.x()).P(90L);
            h.e(ninetyDaysBack, "ninetyDaysBack");

            return startTime > ExtensionsKt.toMillis(ninetyDaysBack);
        }

        public final boolean dayGrainAllowed(final long startTime) {
            p twoYearsBack = p.Y(e.A(System.currentTimeMillis()),
                    m.x()).U(2L);
            h.e(twoYearsBack, "twoYearsBack");
            return startTime > ExtensionsKt.toMillis(twoYearsBack);
        }

        public final TimeGrain fromString(final String value) {
            h.f(value, "value");
            for (TimeGrain grain : TimeGrain.values()) {
                if (h.b(grain.getValue(), value)) {
                    return grain;
                }
            }

            return TimeGrain.NOT_SET;
        }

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
            if (selectedTimeGrain != null && selectedTimeGrain == TimeGrain.ALL) {
                timeGrainArray.add(TimeGrain.ALL);
                return timeGrainArray;
            }
            boolean hourAllowed = hourGrainAllowed(startTime);
            boolean dayAllowed = dayGrainAllowed(startTime);
            d duration = d.b(e.A(startTime),
                    e.A(endTime));
            h.e(duration, "duration");

            long days = Math.round((float) duration.f() / (HOURS_IN_DAY * 60 * 60));

            long hours = duration.m();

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


        public final ArrayList<Long> getTimestampSlots(TimeGrain timeGrain, final long startTime, final long endTime) {
            h.f(timeGrain, "timeGrain");
            // Slot boundaries are computed in Pacific time.
            e startMillis = e.A(startTime);
            p startDate = startMillis.p(m.u("America/Los_Angeles"));

            e endMillis = e.A(endTime);
            p endDate = endMillis.p(m.u("America/Los_Angeles"));
            d difference = d.b(startMillis, endMillis);
            long index = 0L;
            ArrayList<Long> dates = new ArrayList<>();
            boolean conditionSatisfied = false;
            switch (timeGrain) {
                case MINUTE:
                    p minuteDate = startDate.v0(0);
                    long minutes = difference.n() + 1;
                    while (index < minutes) {
                        long value = minuteDate.f0(index).w();
                        dates.add(value);
                        index++;
                    }
                    break;
                case HOUR:
                    p hourDate = startDate.t0(0).v0(0);
                    long hours = difference.m() + 1;
                    while (index < hours) {
                        dates.add(hourDate.e0(index).w());
                        index++;
                    }
                    break;
                case DAY:
                    p dayDate = startDate.s0(0).t0(0).v0(0);
                    long days = difference.l() + 1;
                    while (index < days) {
                        dates.add(dayDate.d0(index).w());
                        index++;
                    }
                    break;
                case WEEK:
                    h.e(startDate, "startDate");
                    org.threeten.bp.DayOfWeek dayOfWeek = startDate.H();
                    h.e(dayOfWeek, "startDate.dayOfWeek");
                    long dayOfWeekValue = (long) dayOfWeek.q();
                    // Step back to the first day of the start date's week.
                    p weekDate = startDate.P(dayOfWeekValue - 1).s0(0).t0(0)
                            .v0(0);
                    do {
                        h.e(weekDate, "startDate");
                        int currentDateYear = weekDate.N();
                        h.e(endDate, "endDate");
                        if (currentDateYear < endDate.N() || weekDate.N() == endDate.N() && weekDate.I() <= endDate.I()) {
                            conditionSatisfied = true;
                        } else {
                            conditionSatisfied = false;
                        }
                        if (conditionSatisfied) {
                            dates.add(weekDate.w());
                            weekDate = weekDate.h0(1L);
                        }
                    } while (conditionSatisfied);
                    break;

                case MONTH:
                    p monthDate = startDate.r0(1).s0(0).t0(0).v0(0);
                    do {
                        h.e(monthDate, "startDate");
                        int monthDateYear = monthDate.N();
                        h.e(endDate, "endDate");
                        if (monthDateYear < endDate.N() || monthDate.N() == endDate.N() && monthDate.L().compareTo(endDate.L()) <= 0) {
                            conditionSatisfied = true;
                        } else {
                            conditionSatisfied = false;
                        }
                        if (conditionSatisfied) {
                            dates.add(monthDate.w());
                            monthDate = monthDate.g0(1L);
                        }
                    } while (conditionSatisfied);
                    break;
                case YEAR:
                    p yearDate = startDate.u0(1).r0(1).s0(0).t0(0)
                            .v0(0);
                    do {
                        h.e(yearDate, "startDate");
                        int yearDateYear = yearDate.N();
                        h.e(endDate, "endDate");
                        if (yearDateYear <= endDate.N()) {
                            conditionSatisfied = true;
                        } else {
                            conditionSatisfied = false;
                        }
                        if (conditionSatisfied) {
                            dates.add(yearDate.w());
                            yearDate = yearDate.i0(1L);
                        }
                    } while (conditionSatisfied);
                    break;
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
            p fromTime = e.A(startTime).p(m.x());
            p endTimeDate = e.A(endTime).p(m.x());

            d difference = d.b(fromTime, endTimeDate);
            return difference.m() >= HOURS_IN_DAY;
        }

        public final boolean greaterThanYear(final long startTime, final long endTime) {
            p fromTime = e.A(startTime).p(m.x());
            p endTimeDate = e.A(endTime).p(m.x());

            d difference = d.b(fromTime, endTimeDate);
            return difference.l() >= DAYS_IN_YEAR;
        }
    }

}
