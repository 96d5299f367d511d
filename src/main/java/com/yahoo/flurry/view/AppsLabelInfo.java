/*
 * Immutable, parcelable summary of an app selection that derives the text and badge for a
 * selection label. The constructor stores a non-null title and three counts. getLabel and
 * getBadgeText both branch on projectCount plus projectGroupCount: a total of two or more yields a
 * generic string with the count as its badge, while a lone project yields its title with no badge.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.yahoo.flurry.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.flurry.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.util.ExtensionsKt;

public final class AppsLabelInfo implements Parcelable {
    /**
     * Android looks this field up by name to recreate instances from a Parcel.
     */
    public static final Creator CREATOR = new Creator(null);
    private final int count;
    private final String title;
    private final int projectCount;
    private final int projectGroupCount;

    public AppsLabelInfo(String title, int count, int projectCount, int projectGroupCount) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.count = count;
        this.projectCount = projectCount;
        this.projectGroupCount = projectGroupCount;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Returns projectCount, not count; count is only shown as badge text.
     */
    public final int getAppCount() {
        return this.projectCount;
    }

    public final String getLabel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int i = this.projectCount;
        String string;
        // Example: projectCount 1 and projectGroupCount 1 sum to 2, so the generic string is
        // returned instead of a title.
        if (i + this.projectGroupCount >= 2) {
            string = context.getString(R.string.filters_selected_apps);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.filters_selected_apps)");
            return string;
        } else if (i == 1) {
            return this.title;
        } else {
            return this.title;
        }
    }

    public final String getBadgeText() {
        int i = this.projectCount;
        if (i + this.projectGroupCount >= 2) {
            return String.valueOf(this.count);
        }
        // Reached only when the total is below two. A single project gets no badge (null), while 0
        // projects and 1 group still show the count.
        if (i == 1) {
            return null;
        }
        return String.valueOf(this.count);
    }

    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The order here must match the Parcel constructor: title, count, projectCount, then
        // projectGroupCount.
        parcel.writeString(this.title);
        parcel.writeInt(this.count);
        parcel.writeInt(this.projectCount);
        parcel.writeInt(this.projectGroupCount);
    }

    public int describeContents() {
        return 0;
    }

    public AppsLabelInfo(Parcel parcel) {
        // Java evaluates these arguments left to right, so the three reads land in count,
        // projectCount and projectGroupCount in the order they were written.
        this(ExtensionsKt.readStringValue(parcel), parcel.readInt(), parcel.readInt(), parcel.readInt());
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AppsLabelInfo) {
                AppsLabelInfo appsLabelInfo = (AppsLabelInfo) obj;
                if (Intrinsics.areEqual((Object) this.title, (Object) appsLabelInfo.title) && this.count == appsLabelInfo.count && this.projectCount == appsLabelInfo.projectCount && this.projectGroupCount == appsLabelInfo.projectGroupCount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.title;
        // Folds the fields with the usual 31 multiplier, covering the same four fields that equals
        // compares.
        return ((((((str != null ? str.hashCode() : 0) * 31) + this.count) * 31) + this.projectCount) * 31) + this.projectGroupCount;
    }

    public String toString() {
        return "AppsLabelInfo(title=" + this.title + ", count=" + this.count + ", projectCount=" + this.projectCount + ", projectGroupCount=" + this.projectGroupCount + ")";
    }

    public static final class Creator implements Parcelable.Creator<AppsLabelInfo> {
        private Creator() {
        }

        public Creator(DefaultConstructorMarker marker) {
            this();
        }

        public AppsLabelInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new AppsLabelInfo(parcel);
        }

        public AppsLabelInfo[] newArray(int i) {
            return new AppsLabelInfo[i];
        }
    }
}
