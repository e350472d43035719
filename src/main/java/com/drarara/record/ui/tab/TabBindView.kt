/*
 * Binds each TabModel to a freshly created TabItemView, copying its text and then its selection
 * flag, which triggers recoloring.
 */
package com.drarara.record.ui.tab

import com.drakeet.multitype.ViewDelegate
import android.content.Context

class TabBindView : ViewDelegate<TabModel, TabItemView>() {

    override fun onBindView(view: TabItemView, item: TabModel) {
        view.setText(item.text)
        view.tabSelected = item.tabSelected
    }

    override fun onCreateView(context: Context): TabItemView {
        return TabItemView(context)
    }
}
