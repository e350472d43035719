/*
 * A plain view with no drawing of its own, used as a full-width spacer whose height is set at
 * runtime.
 */
package com.drarara.kit.ui.settings.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent

class DividerItemView @JvmOverloads constructor(
  context : Context, attrs : AttributeSet? =null, defStyleAttr : Int=0
) : View(context, attrs, defStyleAttr) {

  fun setHeight(height : Int) {


    // Each call builds a fresh params object, so width always resets to match-parent.
    layoutParams = linearLayoutParams(matchParent, height)
  }

}
