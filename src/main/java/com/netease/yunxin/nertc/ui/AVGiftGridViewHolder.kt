package com.netease.yunxin.nertc.ui

import android.widget.ImageView
import android.widget.TextView

/** The views of one gift cell of AVGiftGridAdapter. */
class AVGiftGridViewHolder(val imageView: ImageView, val textViewTitle: TextView, val textViewAmount: TextView)
