package com.yahoo.flurry.auth2

import com.yahoo.flurry.a4.b0
import com.yahoo.flurry.api.model.Row

internal object GroupToListMapper : com.yahoo.flurry.d4.n<com.yahoo.flurry.u4.b<String, Row>, b0<out List<Row>>> {

  override fun apply(group: com.yahoo.flurry.u4.b<String, Row>): b0<out List<Row>> {
    return group.toList()
  }
}
