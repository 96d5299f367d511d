package com.yahoo.flurry.auth2

import com.yahoo.flurry.model.metric.FilterEntry

class FilterCache internal constructor() : LinkedHashMap<HashMap<FilterEntry, HashSet<String>>, String>() {
  // Keeps at most 7 entries, dropping the eldest one first
  override fun removeEldestEntry(eldest: MutableMap.MutableEntry<HashMap<FilterEntry, HashSet<String>>, String>?): Boolean {
    // Checked after each put in insertion order, so the eighth entry evicts the first inserted.
    return size > 7
  }
}
