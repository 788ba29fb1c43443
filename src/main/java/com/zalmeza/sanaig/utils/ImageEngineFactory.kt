/*
 * Gives PictureSelector a single Glide-backed engine. create() and get() both return this same
 * object, so it holds no state of its own. Glide.with(context) ties each load to the context's
 * lifecycle. Full-size loads keep Glide's default scaling, while folder covers and grid cells are
 * center-cropped to fill their ImageView.
 */
package com.zalmeza.sanaig.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/** The image engine PictureSelector draws pictures with: Glide, previews and thumbnails cropped to their views. */
object ImageEngineFactory : ImageEngine {
    fun create(): ImageEngine = this

    fun get(): ImageEngine = this

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
    ) {
        // Loads exactly like the three-argument overload, into imageView alone.
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // centerCrop scales the picture to cover the view and trims the overflow, so covers of any
        // aspect ratio fill the same cell.
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }
}
