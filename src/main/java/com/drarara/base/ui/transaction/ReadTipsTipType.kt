package com.drarara.base.ui.transaction

import com.drarara.data.model.TipModel
import y0.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

/**
 * The empty body only fixes the superclass's type argument to List<TipModel>.
 */
class ReadTipsTipType : Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2<List<TipModel>>() {

}
