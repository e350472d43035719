/*
 * Captures the generic type List<TipModel> so Gson can deserialize tip lists.
 */
package com.drarara.base.ui.transaction

import com.drarara.data.model.TipModel
import com.google.gson.reflect.TypeToken

class ReadTipsTipType : TypeToken<List<TipModel>>() {

}
