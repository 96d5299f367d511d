/*
 * Describes one step of a funnel: a string id, an event type and an optional list of event ids. It
 * can be written to and read from an Android `Parcel`. It can also be built from JSON by Gson
 * through `FunnelStepDeserializer`. The private property-name constants are shared by the
 * `@SerializedName` annotations and the deserializer, so both paths use the same JSON keys.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.yahoo.flurry.util.readStringValue
import com.yahoo.flurry.util.writeEnum
import java.lang.reflect.Type

data class FunnelReportStep(
    @SerializedName(PROPERTY_ID) val id: String,
    @SerializedName(PROPERTY_EVENT_TYPE) val eventType: EventType,
    @SerializedName(PROPERTY_EVENT_IDS) val eventIds: List<String>?
) : Parcelable {

    /**
     * The event type must have been written non-null; otherwise `!!` throws
     * `NullPointerException`. `createStringArrayList` returns null when a null list was written,
     * so `eventIds` can be null after unparcelling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readStringValue(),
        parcel.readString()?.let { EventType.valueOf(it) }!!,
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeEnum(eventType)
        parcel.writeStringList(eventIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FunnelReportStep> {
        private const val PROPERTY_ID = "id"
        private const val PROPERTY_EVENT_TYPE = "eventType"
        private const val PROPERTY_EVENT_IDS = "eventIds"

        override fun createFromParcel(parcel: Parcel): FunnelReportStep {
            return FunnelReportStep(parcel)
        }

        override fun newArray(size: Int): Array<FunnelReportStep?> {
            return arrayOfNulls(size)
        }

        /**
         * The id and eventType keys are required. A missing key makes `get` return null, so the
         * following call throws. A missing eventIds key yields an empty list rather than null,
         * unlike the parcel path.
         */
        class FunnelStepDeserializer : JsonDeserializer<FunnelReportStep> {
            override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): FunnelReportStep {
                val jsonObject = json.asJsonObject
                val id = jsonObject.get(PROPERTY_ID).asString
                val eventType = EventType.valueOf(jsonObject.get(PROPERTY_EVENT_TYPE).asString)
                val eventIds: MutableList<String> = mutableListOf()
                if (jsonObject.has(PROPERTY_EVENT_IDS)) {
                    // Each array element is read with `asString`, so a non-string element or a
                    // non-array value makes the deserialization throw.
                    jsonObject.get(PROPERTY_EVENT_IDS).asJsonArray.forEach { eventId ->
                        eventIds.add(eventId.asString)
                    }
                }
                return FunnelReportStep(id, eventType, eventIds)
            }
        }
    }
}
