/*
 * Runs the hosting activity's component injection the first time a context becomes available. It
 * sets the activity's injected flag before injecting, so later callbacks do nothing, and the
 * component must implement ActivityInjector or the cast fails.
 */
package app.contextlistener;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.zalmeza.sanaig.ui.main.Hilt_MainActivity;
import com.zalmeza.sanaig.ui.main.MainActivity;

public final class ContextListener implements OnContextAvailableListener {

  public final Hilt_MainActivity activity;

  public ContextListener(MainActivity activity) {

    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    Hilt_MainActivity activity = this.activity;
    // Inject only once, on the first available context.
    if (!activity.injected) {
      activity.injected = true;
      ((ActivityInjector) activity.generatedComponent()).inject();
    }
  }
}
