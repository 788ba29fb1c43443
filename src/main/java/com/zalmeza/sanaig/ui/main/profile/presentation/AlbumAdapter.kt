/*
 * Binds a list of Photo objects to plain ImageViews in a RecyclerView, in one of two modes fixed
 * at construction. In thumbnail mode each cell has a fixed width and margins and is loaded through
 * ImageLoader. Otherwise the cell fills its parent and Glide loads the original-size image. A tap
 * reports the item's position to the onClick callback.
 */
package com.zalmeza.sanaig.ui.main.profile.presentation

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalmeza.sanaig.library.model.ImageSize
import com.zalmeza.sanaig.library.model.Photo
import com.zalmeza.sanaig.library.utils.ImageLoader

class AlbumAdapter(
    activity: ProfileActivity,
    private val photos: List<Photo>,
    private val thumbnail: Boolean,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context = activity

    override fun getItemCount() = photos.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val avatarHolder = holder as AlbumHolder
        val target = if (thumbnail) ImageSize.THUMBNAIL else ImageSize.ORIGINAL
        // Picks the image whose size matches the mode. If none matches, an empty URL is passed to
        // the loader.
        val imageUrl = photos[position].images.firstOrNull { it.imageSize == target.value }?.source ?: ""
        if (thumbnail) {
            ImageLoader.load(avatarHolder.imageView, imageUrl, 0, (Resources.getSystem().displayMetrics.density * 5).toInt())
        } else {
            Glide.with(context).load(imageUrl).into(avatarHolder.imageView)
        }
        // The listener captures the position at bind time, and it is set again each time a reused
        // holder is rebound.
        holder.itemView.setOnClickListener {
            onClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val imageView = ImageView(parent.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Thumbnail width is 40 dp scaled by the system density, e.g. 120 px at density 3.0, with
        // 4 dp margins (12 px) on each side. Full mode matches the parent.
        val layoutParams = RecyclerView.LayoutParams(
            if (thumbnail) (Resources.getSystem().displayMetrics.density * 40).toInt() else RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
        if (thumbnail) {
            layoutParams.marginStart = (Resources.getSystem().displayMetrics.density * 4).toInt()
            layoutParams.marginEnd = (Resources.getSystem().displayMetrics.density * 4).toInt()
        }
        imageView.layoutParams = layoutParams
        return AlbumHolder(imageView)
    }

    inner class AlbumHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
