/*
 * Pairs a value with a load state and an optional message, given either as a string resource id or
 * as text, so view-model results can be shown by the UI and stored in a Parcel. The companion's
 * factories build the common states, and getMessage turns the message into text. writeToParcel and
 * the Parcel constructor must keep the same field order: status, resource id, message text, data
 * class name, data. Equality and hashing cover all four fields.
 */
package com.yahoo.flurry.viewmodel

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.FlappyApplication
import timber.log.Timber
import com.yahoo.flurry.util.writeEnum

/**
 * The fields are var so the Parcel constructor can start from NOT_SET and fill each one in after
 * delegating here.
 */
class Resource <T> constructor
    (var status: Status, var data: T? = null, var messageResId: Int? = null, var messageString: String? = null) : Parcelable {
    enum class Status(val label: String) {
        PROCESSING("PROCESSING"),
        SUCCESS("SUCCESS"),
        ERROR("ERROR"),
        REFRESHING("REFRESHING"),
        REFRESH_SUCCESS("REFRESH_SUCCESS"),
        REFRESH_ERROR("REFRESH_ERROR"),
        DELETE_REQUESTED("DELETE_REQUESTED"),
        NOT_SET("NOT_SET")
    }

    // The resource id wins, then messageString, then defaultResId. For example, with a null id and
    // messageString "Timeout", it returns "Timeout" even when a default is given. It returns null
    // only when all three are null.
    fun getMessage(defaultResId: Int? = null): String? {
        if (messageResId != null) {
            return FlappyApplication.Companion.getInstance().getString(messageResId!!)
        } else {
            if (messageString != null) return messageString
            else if (defaultResId != null) {
                return FlappyApplication.Companion.getInstance().getString(defaultResId)
            }
        }
        return null
    }

    // REFRESH_ERROR counts as well, so a failed refresh reads as an error just like a failed first
    // load.
    val isError: Boolean
        get() = status == Status.ERROR || status == Status.REFRESH_ERROR

    // A failed request that brought no message back from the server
    val isNetworkError: Boolean
        get() = isError && messageResId == null && messageString == null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val resource =
            other as Resource<*>
        if (status != resource.status) return false
        if (messageResId != resource.messageResId) return false
        if (messageString != resource.messageString) return false
        // Data's generic type is not compared, only the values through their own equals.
        return data == resource.data
    }

    override fun hashCode(): Int {
        // It uses the same fields as equals, combined with the usual 31 multiplier. A null field
        // adds 0, so equal resources always hash alike.
        var result = status.hashCode()
        result = 31 * result + (messageResId?.hashCode() ?: 0)
        result = 31 * result + (messageString?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Resource{" +
                "status=" + status +
                ", messageResId='" + messageResId + '\'' +
                ", messageString='" + messageString + '\'' +
                ", data=" + data +
                '}'
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeEnum(parcel, status)
        // A null id is written as -1, so a real id of -1 would read back as null.
        parcel.writeInt(if (messageResId != null) messageResId!! else -1)
        parcel.writeString(messageString)
        // The class name lets the reader find a class loader for data. Null data writes an empty
        // name, which the reader turns into a null loader.
        parcel.writeString(if (data == null) "" else data!!.javaClass.name)
        // Data must be Parcelable or null, or this cast throws ClassCastException.
        parcel.writeParcelable(data as Parcelable?, flags)
    }

    constructor(parcel: Parcel) : this(Status.NOT_SET) {
        val statusString = parcel.readString()
        // valueOf throws IllegalArgumentException for a name that is not a Status constant.
        status = if (statusString == null) Status.NOT_SET else Status.valueOf(statusString)
        // -1 stands for a missing message resource id
        messageResId = parcel.readInt().takeIf { it != -1 }
        messageString = parcel.readString()
        val dataClassName = parcel.readString()
        try {
            // Class.forName loads the data class so its class loader can be handed to
            // readParcelable.
            val dataClass = if (dataClassName.isNullOrEmpty()) null else Class.forName(dataClassName)
            data = parcel.readParcelable<Parcelable>(dataClass?.classLoader) as? T
        } catch (e: ClassNotFoundException) {
            Timber.e(e, "Error in reading Parcelable $dataClassName")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Android finds the creator through the static CREATOR field that this companion's name
    // produces. It always builds Resource<Any>, so callers cast back to their own type.
    companion object CREATOR : Parcelable.Creator<Resource<Any>> {
        /**
         * Processing carries no data and no message.
         */
        fun <T> processing(): Resource<T> {
            return Resource(Status.PROCESSING)
        }

        fun <T> refreshSuccess(data: T? = null): Resource<T> {
            return Resource(Status.REFRESH_SUCCESS, data)
        }

        /**
         * There is no messageString parameter, so the message comes only from the resource id or
         * getMessage's default.
         */
        fun <T> refreshError(messageResId: Int? = null, data: T? = null): Resource<T> {
            return Resource(Status.REFRESH_ERROR, data, messageResId)
        }

        fun <T> success(data: T? = null): Resource<T> {
            return Resource(Status.SUCCESS, data)
        }

        fun <T> error(messageResId: Int? = null, messageString: String? = null, data: T?= null): Resource<T> {
            return Resource(Status.ERROR, data, messageResId, messageString)
        }

        override fun createFromParcel(parcel: Parcel): Resource<Any> {
            return Resource(parcel)
        }

        override fun newArray(size: Int): Array<Resource<Any>?> {
            return arrayOfNulls(size)
        }
    }
}
