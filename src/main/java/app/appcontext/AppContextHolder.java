package app.appcontext;

import android.content.Context;

import com.zalmeza.sanaig.app.Hilt_App;

/**
 * A holder to expose the application context.
 */
public final class AppContextHolder {
  public final Context context;

  /**
   * The application instance itself is kept as the context.
   */
  public AppContextHolder(Hilt_App app) {
    this.context = app;
  }
}
