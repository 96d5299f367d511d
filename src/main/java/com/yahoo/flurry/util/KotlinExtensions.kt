/*
 * Kotlin wrappers that pass each call unchanged to the matching static helper in ExtensionsKt and
 * add no logic of their own. Most are extension functions. Some also come as a plain function
 * taking the receiver as its first argument, under a distinct @JvmName.
 */
package com.yahoo.flurry.util

import android.os.Bundle
import android.os.Parcel
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.threeten.bp.ZonedDateTime

// Kotlin entry points of the helpers in ExtensionsKt.java (which Java code calls as statics).

fun Parcel.readStringValue(): String = ExtensionsKt.readStringValue(this)

fun Parcel.readBooleanValue(): Boolean = ExtensionsKt.readBooleanValue(this)

@JvmName("readBooleanValueOf")
fun readBooleanValue(parcel: Parcel): Boolean = ExtensionsKt.readBooleanValue(parcel)

fun Parcel.writeBooleanValue(value: Boolean) = ExtensionsKt.writeBooleanValue(this, value)

/**
 * Renamed for the same signature clash with the writeBooleanValue extension.
 */
@JvmName("writeBooleanValueTo")
fun writeBooleanValue(parcel: Parcel, value: Boolean) = ExtensionsKt.writeBooleanValue(parcel, value)

fun <E : Enum<E>> Parcel.writeEnum(value: E?) = ExtensionsKt.writeEnum(this, value)

@JvmName("writeEnumTo")
fun <E : Enum<E>> writeEnum(parcel: Parcel, value: E?) = ExtensionsKt.writeEnum(parcel, value)

fun <E : Enum<E>> Parcel.writeEnums(values: List<E>) = ExtensionsKt.writeEnums(this, values)

fun <E : Enum<E>> Bundle.putEnum(key: String, value: E?) = ExtensionsKt.putEnum(this, key, value)

fun Bundle.requireString(key: String): String = ExtensionsKt.getStringValue(this, key)

fun <T> LiveData<T>.reObserve(owner: LifecycleOwner, observer: Observer<T>) =
    ExtensionsKt.reObserve(this, owner, observer)

/**
 * Renamed for the same signature clash with the reObserve extension.
 */
@JvmName("reObserveLiveData")
fun <T> reObserve(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) =
    ExtensionsKt.reObserve(liveData, owner, observer)

/**
 * Another name for reObserve: it forwards to the same ExtensionsKt.reObserve helper.
 */
fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, observer: Observer<T>) =
    ExtensionsKt.reObserve(this, owner, observer)

fun ZonedDateTime.toEpochMilli(): Long = ExtensionsKt.toEpochMilli(this)

/**
 * Forwards to ExtensionsKt.equal, so equality follows that helper's rules.
 */
fun ZonedDateTime.equalsByFields(other: ZonedDateTime): Boolean = ExtensionsKt.equal(this, other)

@JvmName("equalsByFieldsOf")
fun equalsByFields(first: ZonedDateTime, other: ZonedDateTime): Boolean = ExtensionsKt.equal(first, other)

fun getErrorMessage(throwable: Throwable, @StringRes fallback: Int): String =
    ExtensionsKt.getResponseError(throwable, fallback)
