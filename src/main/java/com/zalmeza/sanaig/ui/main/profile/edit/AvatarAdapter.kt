/*
 * Binds a list of fixed-size avatar images and, when showAddButton is set, one extra trailing add
 * slot. Positions below the list size load their image with rounded corners, and the position
 * after them shows a fixed drawable. Both report taps through onItemClick with a code and the
 * tapped image.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import android.content.res.Resources
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalmeza.sanaig.library.utils.ImageLoader

class AvatarAdapter(
    private val avatars: List<ProfileEditViewModel.PhotoImage?>?,
    private val showAddButton: Boolean,
    val onItemClick: (Int, ProfileEditViewModel.PhotoImage?) -> Unit
) :
    RecyclerView.Adapter<AvatarAdapter.AvatarHolder>() {

    inner class AvatarHolder(val avatarView: ImageView) : RecyclerView.ViewHolder(avatarView)

    override fun getItemCount(): Int {
        /**
         * A null list counts as empty: three avatars with the add button give four items, and a
         * null list with it gives one.
         */
        return if (showAddButton) (avatars?.size ?: 0) + 1 else avatars?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: AvatarHolder,
        position: Int
    ) {
        val avatarSize = avatars?.size ?: 0
        val avatarView = holder.avatarView
        if (position < avatarSize) {
            avatars?.get(position)?.let { image ->
                val corner =
                    (10 * Resources.getSystem().displayMetrics.density).toInt()
                ImageLoader.loadImage(
                    avatarView,
                    image.url,
                    0,
                    corner
                )
                // Avatar taps report 1 with the image, and the add slot reports 0 with null.
                avatarView.setOnClickListener {
                    onItemClick(
                        1,
                        image
                    )
                }
            }
        } else {
            // The add slot, reached only when showAddButton made the count one larger than the
            // list.
            avatarView.setImageResource(2131231176)
            avatarView.setOnClickListener { onItemClick(0, null) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AvatarHolder {
        val imageView = ImageView(parent.context)
        // A 70dp square for every cell, so at density 2 each avatar is 140×140 px.
        val margins =
            (70f * Resources.getSystem().displayMetrics.density).toInt()
        val layoutParams = ViewGroup.LayoutParams(margins, margins)
        imageView.layoutParams = layoutParams
        return AvatarHolder(imageView)
    }
}
