// Stand-in for Alipay face verification's ID-card photo screen (only its type is used; the service is not run here).
package com.alipay.face.ui

import android.app.Activity

class OcrTakePhotoActivity : Activity()
