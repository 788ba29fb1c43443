// Stand-in for the NetEase IM UIKit (not served): settings of an image pick (the app sets none).
package com.netease.nim.uikit.common.media.imagepicker.option

class ImagePickerOption
