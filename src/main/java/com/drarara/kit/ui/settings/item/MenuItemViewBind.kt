/*
 * Binds a MenuModel into a reused MenuItemView row for a multitype list. Each optional part (left
 * icon, right icon, right text) is either filled and placed in the row, or removed when the model
 * leaves it null, so a recycled row keeps nothing from the item it showed before. Icons load
 * asynchronously through Coil's shared image loader. The title is bound on every call, and the
 * click handler reports the item bound last.
 */
package com.drarara.kit.ui.settings.item

import android.content.Context
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.recyclerViewParams
import coil.Coil
import coil.request.ImageRequest
import com.drakeet.multitype.ViewDelegate

class MenuItemViewBind(private val listener: MenuItemClickListener) : ViewDelegate<MenuModel, MenuItemView>() {
    override fun onCreateView(context: Context): MenuItemView {
        return MenuItemView(context).apply {
            // Every row fills the parent's width and has a fixed height of 52dp.
            layoutParams = recyclerViewParams(matchParent, 52.dp)
        }
    }

    override fun onBindView(view: MenuItemView, item: MenuModel) {
        // The remote icon is checked first, so a model with both a remote and a local icon shows
        // only the remote one.
        when {
            item.remoteIcon != null -> {
                val ivLeftIcon = view.ivLeftIcon
                val imageLoader = Coil.imageLoader(ivLeftIcon.context)
                val builder = ImageRequest.Builder(ivLeftIcon.context)
                builder.data(item.remoteIcon)
                builder.target(ivLeftIcon)
                imageLoader.enqueue(builder.build())
                // Index 0 is passed so the left icon comes before the title.
                view.addViewNotContains(view.ivLeftIcon, 0)
            }
            item.localIcon != null -> {
                val ivLeftIcon = view.ivLeftIcon
                val imageLoader = Coil.imageLoader(ivLeftIcon.context)
                val builder = ImageRequest.Builder(ivLeftIcon.context)
                builder.data(item.localIcon)
                builder.target(ivLeftIcon)
                imageLoader.enqueue(builder.build())
                view.addViewNotContains(view.ivLeftIcon, 0)
            }
            else -> {
                // Removal is required because the row may still hold the icon from an earlier
                // item.
                view.removeView(view.ivLeftIcon)
            }
        }

        view.tvTitle.run {
            text = item.text
            gravity = item.textGravity
            view.addViewNotContains(this)
        }

        when {
            item.rightIcon != null -> {
                val ivRightIcon = view.ivRightIcon
                val imageLoader = Coil.imageLoader(ivRightIcon.context)
                val builder = ImageRequest.Builder(ivRightIcon.context)
                builder.data(item.rightIcon)
                builder.target(ivRightIcon)
                imageLoader.enqueue(builder.build())
                // Directly after the title keeps the right icon before any right text already shown.
                view.addViewNotContains(view.ivRightIcon, view.indexOfChild(view.tvTitle) + 1)
            }
            else -> {
                view.removeView(view.ivRightIcon)
            }
        }

        when {
            item.rightText != null -> {
                view.tvRightText.text = item.rightText
                view.addViewNotContains(view.tvRightText)
            }
            else -> {
                view.removeView(view.tvRightText)
            }
        }

        // The handler is set again on each bind, so a recycled row reports its current item.
        view.onClick {
            listener.onClick(item)
        }
    }
}
