package com.yahoo.flurry.collections

/**
 * Shared by every empty result; a zero-length array cannot be written to, so sharing it is
 * harmless.
 */
private val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

// Copies the elements into a new array; the array grows if the iterator
// yields more elements than the reported size and is trimmed if it yields fewer.
fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY_ARRAY
    val iterator = iterator()
    // The reported size and what the iterator yields may differ, so emptiness is checked again on
    // the iterator.
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var i = 0
    var r = arrayOfNulls<Any?>(size)
    while (true) {
        r[i++] = iterator.next()
        if (i < r.size) {
            if (!iterator.hasNext())
                return r.copyOf(i)
        } else {
            if (!iterator.hasNext())
                return r
            // Grows by about half: i = 10 gives (31 ushr 1) = 15. ushr keeps an overflowed product
            // non-negative.
            var newSize = (i * 3 + 1) ushr 1
            // Growth that overflowed or did not pass i is capped at Int.MAX_VALUE - 2; an array
            // already at the cap throws OutOfMemoryError.
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2)
                    throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            r = r.copyOf(newSize)
        }
    }
}

// Fills the given array when it is large enough, otherwise a new array of its component type;
// when the given array is used and has room left, the slot after the last element is set to null.
fun Collection<*>.toArray(array: Array<Any?>?): Array<Any?> {
    // A null array throws here rather than on first use.
    if (array == null) throw NullPointerException()
    val size = size
    if (size == 0) {
        if (array.size > 0)
            array[0] = null
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0)
            array[0] = null
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var r = if (size <= array.size)
        array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        r[i++] = iterator.next()
        if (i < r.size) {
            if (!iterator.hasNext())
                // Only an array made here is trimmed; the caller's array keeps its length and gets
                // a null after the last element, which fits because i < r.size.
                return if (r !== array)
                    r.copyOf(i)
                else {
                    array[i] = null
                    array
                }
        } else {
            if (!iterator.hasNext())
                return r
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2)
                    throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            r = r.copyOf(newSize)
        }
    }
}
