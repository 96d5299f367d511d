/*
 * Orders (company, platform) pairs by the lowercased platform name in descending order, since o2
 * is compared against o1; T must be such a Pair or the cast fails.
 */
package com.yahoo.flurry.auth2

import com.yahoo.flurry.model.user.Platform
import com.yahoo.flurry.model.user.UserCompany
import java.util.Comparator
import java.util.Locale

class PlatformNameComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o2 as Pair<UserCompany, Platform>).second.name.lowercase(Locale.getDefault()),
            (o1 as Pair<UserCompany, Platform>).second.name.lowercase(Locale.getDefault())
        )
    }
}
