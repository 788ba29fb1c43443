// Stand-in for Huawei HMS ActivityMgr: push is a service not run here; init only records that it was asked for.
package com.huawei.hms.support.common

import android.app.Application
import android.util.Log

enum class ActivityMgr {
    INST;

    fun init(application: Application) {
        Log.i("HMS", "ActivityMgr.init for ${application.packageName}: no Huawei push service here")
    }
}
