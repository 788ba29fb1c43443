// Stand-in for RxPermissions: asks the activity for runtime permissions and emits whether all were granted.
package rxpermissions

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.atomic.AtomicInteger

class RxPermissions(private val activity: FragmentActivity) {
    /** Emits true at once when every permission is already granted; otherwise asks on the main thread and emits the answer. */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.create { emitter ->
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            emitter.onNext(true)
            emitter.onComplete()
            return@create
        }
        Handler(Looper.getMainLooper()).post {
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            launcher = activity.activityResultRegistry.register(
                "rxpermissions#" + requests.incrementAndGet(), ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher.unregister()
                emitter.onNext(result.isNotEmpty() && result.values.all { it })
                emitter.onComplete()
            }
            launcher.launch(arrayOf(*permissions))
        }
    }

    private companion object {
        val requests = AtomicInteger()
    }
}
