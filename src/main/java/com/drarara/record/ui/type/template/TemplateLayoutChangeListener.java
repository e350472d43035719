/*
 * Passes every layout change of an observed view, with its new and old bounds, to a static handler
 * of the target item view; the switch id set at construction picks the face ID item handler (0) or
 * the text item handler (any other id).
 */
package com.drarara.record.ui.type.template;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 布局变化监听
 */
public final class TemplateLayoutChangeListener implements View.OnLayoutChangeListener {
    public final LinearLayout target;
    public final int switchId;

    public TemplateLayoutChangeListener(LinearLayout target, int switchId) {
        this.switchId = switchId;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Target and id must match, since the target is cast to the chosen item type.
        switch (this.switchId) {
            case 0:
                FaceIDItemView.onLayoutChange((FaceIDItemView) this.target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                break;
            default:
                TextItemView.onLayoutChange((TextItemView) this.target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
    }
}
