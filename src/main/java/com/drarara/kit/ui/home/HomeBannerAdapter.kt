/*
 * Supplies pages to a youth banner carousel, starting from an empty list. Each page inflates a
 * layout with an image and two text views, loads the item's image URL into the image view through
 * Coil, and shows the title and description. Tapping a page passes the title and skip URL to the
 * OnBannerClickListener given at construction.
 */
package com.drarara.kit.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.textview.MaterialTextView
import com.youth.banner.adapter.BannerAdapter
import com.drarara.kit.R
import com.drarara.kit.data.model.BannerModel
import com.weltevo.base.extension.onClick

class HomeBannerAdapter(
    private val listener: OnBannerClickListener
) : BannerAdapter<BannerModel, HomeBannerAdapter.BannerItemViewHolder>(ArrayList()) {


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerItemViewHolder {
        return BannerItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.app_recycler_item_banner, parent, false))
    }

    /**
     * The item is fetched by position from the adapter's own list. Coil's enqueue loads the image
     * asynchronously into the holder's image view, so the text is set before the image arrives.
     */
    override fun onBindView(holder: BannerItemViewHolder, data: BannerModel, position: Int, pageSize: Int) {
        val item = getData(position)
        val imageView = holder.image
        val imageLoader = Coil.imageLoader(imageView.context)
        val builder = ImageRequest.Builder(imageView.context)
        builder.data(item.imgUrl)
        builder.target(imageView)
        imageLoader.enqueue(builder.build())
        holder.title.text = item.title
        holder.content.text = item.description

        holder.item.onClick {
            // An item with a null skipUrl makes the tap do nothing, so the listener only ever
            // receives a non-null URL.
            val skipUrl = item.skipUrl ?: return@onClick
            listener.onClick(item.title, skipUrl)
        }
    }

    /**
     * Looks up the three child views once when the holder is created, so binding does not search
     * the layout again.
     */
    class BannerItemViewHolder(
        val item: View
    ) : RecyclerView.ViewHolder(item) {
        val image: AppCompatImageView = item.findViewById(R.id.ivImage)
        val title: MaterialTextView = item.findViewById(R.id.tvTitle)
        val content: MaterialTextView = item.findViewById(R.id.tvContent)
    }
}
