/*
 * Small helpers called as Kotlin extension functions, with the first parameter as the receiver.
 * They cover dp-to-pixel conversion, date comparison and epoch conversion for threeten
 * ZonedDateTime, error text from Retrofit HTTP failures, Bundle and Parcel storage of strings,
 * booleans and enums, LiveData observers, and EditText cursor colour. Enums are stored by name,
 * and lists of enums are stored as one comma-joined string built by enumsToString, so readers must
 * split on commas and map the names back to constants.
 */
package com.yahoo.flurry.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.yahoo.flurry.FlappyApplication;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ExtensionsKt {
    /**
     * Unit 1 is COMPLEX_UNIT_DIP, so the result scales by display density and is truncated by the
     * int cast; 2 dp at density 2.75 gives 5.5, returned as 5.
     */
    public static final int dpToPx(int receiver, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        return (int) TypedValue.applyDimension(1, (float) receiver, resources.getDisplayMetrics());
    }

    public static final boolean equal(org.threeten.bp.ZonedDateTime receiver, org.threeten.bp.ZonedDateTime other) {
        Intrinsics.checkNotNullParameter(receiver, "$this$equal");
        Intrinsics.checkNotNullParameter(other, "other");
        // Only the calendar date in each value's own zone is compared, so 01:00 and 23:00 on the
        // same date are equal whatever their zones.
        return receiver.getYear() == other.getYear() && receiver.getMonth() == other.getMonth() && receiver.getDayOfMonth() == other.getDayOfMonth();
    }

    /**
     * Returns the fallback string resource unless the failure is an HttpException whose error body
     * is JSON with a non-empty "errors" array; in that case the first entry is returned.
     */
    public static final String getResponseError(Throwable receiver, int fallback) throws IOException {
        Intrinsics.checkNotNullParameter(receiver, "$this$getResponseError");
        String errorMessage = FlappyApplication.companion.getContext().getString(fallback);
        Intrinsics.checkNotNullExpressionValue(errorMessage, "FlappyApplication.context.getString(fallback)");
        if (receiver instanceof HttpException) {
            Response response = ((HttpException) receiver).response();
            ResponseBody errorBody = response != null ? response.errorBody() : null;
            // string() consumes the body, so it cannot be read again afterwards, and an I/O
            // failure propagates to the caller as IOException.
            String body = errorBody != null ? errorBody.string() : null;
            if (body != null) {
                try {
                    JSONObject json = new JSONObject(body);
                    JSONArray errors = json.optJSONArray("errors");
                    // A body such as {"errors":["Invalid token"]} yields "Invalid token"; a
                    // missing or empty array keeps the fallback.
                    if (errors != null && errors.length() > 0 && errors.optString(0) != null) {
                        String firstError = errors.getString(0);
                        Intrinsics.checkNotNullExpressionValue(firstError, "firstError");
                        errorMessage = firstError;
                    }
                } catch (JSONException ignored) {
                }
            }
        }
        return errorMessage;
    }

    public static final String getStringValue(Bundle receiver, String key) {
        Intrinsics.checkNotNullParameter(receiver, "$this$getStringValue");
        Intrinsics.checkNotNullParameter(key, "key");
        String string = receiver.getString(key);
        // A missing key or a stored null both become an empty string, so callers never receive
        // null.
        if (string == null) {
            string = "";
        }
        Intrinsics.checkNotNullExpressionValue(string, "(getString(key) ?: \"\")");
        return string;
    }

    public static final <E extends Enum<E>> void putEnum(Bundle receiver, String key, E value) {
        Intrinsics.checkNotNullParameter(receiver, "$this$putEnum");
        Intrinsics.checkNotNullParameter(key, "key");
        // The constant's name is stored, or null for a null value, so reading it back means
        // mapping the name to a constant again.
        receiver.putString(key, value != null ? value.name() : null);
    }

    public static final <E extends Enum<E>> void putEnums(Bundle receiver, String key, List<? extends E> values) {
        Intrinsics.checkNotNullParameter(receiver, "$this$putEnums");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(values, "values");
        receiver.putString(key, enumsToString(values));
    }

    public static final <T> void reObserve(LiveData<T> receiver, LifecycleOwner owner, Observer<T> observer) {
        Intrinsics.checkNotNullParameter(receiver, "$this$reObserve");
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        // Removing first lets the same observer be reattached, even to a different owner, without
        // LiveData rejecting it, and avoids registering it twice.
        receiver.removeObserver(observer);
        receiver.observe(owner, observer);
    }

    public static final boolean readBooleanValue(Parcel receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$readBooleanValue");
        // Any non-zero int reads as true, pairing with the 1 or 0 written by writeBooleanValue.
        return receiver.readInt() != 0;
    }

    public static final String readStringValue(Parcel receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$readStringValue");
        String readString = receiver.readString();
        // A null string in the parcel comes back as an empty string.
        if (readString == null) {
            readString = "";
        }
        Intrinsics.checkNotNullExpressionValue(readString, "(readString() ?: \"\")");
        return readString;
    }

    public static final <E extends Enum<E>> String enumsToString(List<? extends E> values) {
        Intrinsics.checkNotNullParameter(values, "values");
        StringBuilder sb = new StringBuilder();
        Iterator<? extends E> it = values.iterator();
        while (it.hasNext()) {
            sb.append(it.next().name());
            sb.append(",");
        }
        // Every name gets a trailing comma and only the final one is stripped: [A, B] builds
        // "A,B," and returns "A,B", and an empty list returns "". Enum names cannot contain
        // commas, so splitting the result is unambiguous.
        return StringsKt.removeSuffix(sb, ",").toString();
    }

    public static final void setCursorColor(EditText receiver, Context context, int color) {
        Intrinsics.checkNotNullParameter(receiver, "$this$setCursorColor");
        Intrinsics.checkNotNullParameter(context, "context");
        GradientDrawable drawable = new GradientDrawable();
        // Shape 0 is a rectangle, 2 dp wide with no intrinsic height, filled with the given
        // colour.
        drawable.setShape(0);
        drawable.setSize(dpToPx(2, context), 0);
        drawable.setColor(color);
        // API 29 and later accept the cursor drawable through the public setter.
        if (Build.VERSION.SDK_INT >= 29) {
            receiver.setTextCursorDrawable(drawable);
            return;
        }
        // Older platforms only allow replacing the cursor through TextView's private editor fields.
        try {
            Field cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableResField.setAccessible(true);
            int mCursorDrawableRes = cursorDrawableResField.getInt(receiver);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            Intrinsics.checkNotNullExpressionValue(editorField, "TextView::class.java\n   …tDeclaredField(\"mEditor\")");
            editorField.setAccessible(true);
            Object editor = editorField.get(receiver);
            Intrinsics.checkNotNullExpressionValue(editor, "editorField.get(editText)");
            Drawable cursorDrawable = ContextCompat.getDrawable(receiver.getContext(), mCursorDrawableRes);
            if (cursorDrawable != null) {
                // SRC_IN keeps the drawable's shape but replaces its colours with the requested
                // one.
                cursorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            Field cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
            cursorDrawableField.setAccessible(true);
            // The editor's field takes an array, and both entries are set to the same tinted
            // drawable.
            Drawable[] drawables = {cursorDrawable, cursorDrawable};
            cursorDrawableField.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    public static final long toEpochMilli(org.threeten.bp.ZonedDateTime receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$toEpochMilli");
        // Only whole seconds are kept, so a time of 12:00:00.750 yields a value ending in 000.
        return receiver.toEpochSecond() * 1000;
    }

    public static final void writeBooleanValue(Parcel receiver, boolean value) {
        Intrinsics.checkNotNullParameter(receiver, "$this$writeBooleanValue");
        receiver.writeInt(value ? 1 : 0);
    }

    public static final <E extends Enum<E>> void writeEnum(Parcel receiver, E value) {
        Intrinsics.checkNotNullParameter(receiver, "$this$writeEnum");
        receiver.writeString(value != null ? value.name() : null);
    }

    public static final <E extends Enum<E>> void writeEnums(Parcel receiver, List<? extends E> values) {
        Intrinsics.checkNotNullParameter(receiver, "$this$writeEnums");
        Intrinsics.checkNotNullParameter(values, "values");
        // Writes the same comma-joined names as putEnums, so an empty list writes "".
        receiver.writeString(enumsToString(values));
    }
}
