package com.zalmeza.sanaig.library.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads images with Glide; a placeholder of 0 shows nothing while loading or after a failure. */
object ImageLoader {
    fun load(context: Context, placeholder: Int, imageView: ImageView, url: String?) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    /** Cropped to the view, with corners rounded by radius px. */
    fun load(imageView: ImageView, url: String?, placeholder: Int, radius: Int) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder)
            .transform(CenterCrop(), RoundedCorners(radius)).into(imageView)
    }

    fun loadImage(context: Context, placeholder: Int, imageView: ImageView, url: String?) =
        load(context, placeholder, imageView, url)

    fun loadImage(imageView: ImageView, url: String?, placeholder: Int, radius: Int) =
        load(imageView, url, placeholder, radius)
}
