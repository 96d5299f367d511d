/*
 * Holds a company's id, name, project count and selection flag, and passes it through Android
 * Parcels via Parcelable. Identity rests on id alone: equals and hashCode ignore the other fields.
 * So the mutable count and selection can change without altering equality or hash placement.
 * writeToParcel and the Parcel constructor must keep the same field order, and the static CREATOR
 * is what Android uses to rebuild instances.
 */
package com.yahoo.flurry.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.util.ExtensionsKt;

public final class UserCompany implements Parcelable {
    private final String id;
    private final String name;
    /**
     * Mutable and excluded from equals and hashCode. Updating it keeps the object in the same hash
     * bucket.
     */
    private int projectCount;
    private boolean selected;

    public UserCompany(String id,
                       String name,
                       int projectCount,
                       boolean selected) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.projectCount = projectCount;
        this.selected = selected;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final int getProjectCount() {
        return this.projectCount;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final void setProjectCount(int projectCount) {
        this.projectCount = projectCount;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        // A null obj fails this instanceof check and returns false. Any other UserCompany matches
        // when its id is equal, even if its name, count or selection differ.
        if (!(obj instanceof UserCompany)) {
            return false;
        }
        return Intrinsics.areEqual(((UserCompany) obj).id, this.id);
    }

    @Override
    public int hashCode() {
        // Derived from id only, which keeps it consistent with equals.
        return ((527 + this.id.hashCode()));
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Write order is id, name, count, then selected as a single byte, 1 or 0. The Parcel
        // constructor must read in exactly this order.
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeInt(this.projectCount);
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds instances from a Parcel and sizes arrays, as Parcelable.Creator requires.
     */
    public static final class CREATOR implements Parcelable.Creator<UserCompany> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public UserCompany createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new UserCompany(parcel);
        }

        @Override
        public UserCompany[] newArray(int size) {
            return new UserCompany[size];
        }
    }

    // Bits 4 and 8 of the mask fall back to the defaults for projectCount and selected.
    public UserCompany(String id, String name, int projectCount, boolean selected, int mask, DefaultConstructorMarker marker) {
        // A mask of 12 (4 | 8) forces projectCount to 0 and selected to false whatever was passed.
        // A mask of 4 resets only the count.
        this(id, name, (mask & 4) != 0 ? 0 : projectCount, (mask & 8) != 0 ? false : selected);
    }

    // The default-argument form (projectCount = 0, selected = false) that Kotlin callers use
    public UserCompany(String id, String name) {
        this(id, name, 0, false);
    }

    public UserCompany(Parcel in) {
        // Java evaluates arguments left to right, so these reads consume the parcel in the same
        // order that writeToParcel wrote it.
        this(ExtensionsKt.readStringValue(in), ExtensionsKt.readStringValue(in), in.readInt(), in.readByte() != 0);
    }

    /**
     * Public static field that Android's Parcelable mechanism reads by name to recreate
     * UserCompany objects.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

}
