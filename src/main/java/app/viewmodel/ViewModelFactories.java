package app.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import java.util.Set;

/**
 * A factory class with static methods for creating an {@link HiltViewModelFactory}.
 */
public final class ViewModelFactories {
  /** An entry point for Hilt's use in getting a HiltViewModelFactory for an Activity. */
  public interface ActivityEntryPoint {
    ViewModelHolder getHolder();
  }

  /**
   * Builds the factory from the activity's entry point, with intent extras as saved-state
   * defaults.
   */
  public static HiltViewModelFactory createForActivity(
      ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
    ViewModelHolder entryPoint =
        EntryPoints.get(activity, ActivityEntryPoint.class).getHolder();
    // With no intent, or an intent without extras, the default arguments are null.
    Bundle defaultArgs =
        activity.getIntent() != null ? activity.getIntent().getExtras() : null;

    // A delegate passed in by the caller is used as it is. Otherwise a saved-state factory over
    // the application and the activity is built.
    ViewModelProvider.Factory actualDelegateFactory =
        delegateFactory != null
            ? delegateFactory
            : new SavedStateViewModelFactory(entryPoint.application, activity, defaultArgs);

    // Hilt factories serve the bound keys, and other view models go to the delegate.
    return new HiltViewModelFactory(
        entryPoint.keys,
            actualDelegateFactory,
        entryPoint.factories);
  }

  /** An entry point for Hilt's use in getting a HiltViewModelFactory for a Fragment. */
  public interface FragmentEntryPoint {
      ViewModelHolder getHolder();
  }

  public static HiltViewModelFactory createForFragment(
      Fragment fragment, ViewModelProvider.Factory delegateFactory) {
    ViewModelHolder entryPoint =
        EntryPoints.get(fragment, FragmentEntryPoint.class).getHolder();
    // The fragment's arguments, possibly null, are the default arguments.
    Bundle defaultArgs = fragment.getArguments();
    ViewModelProvider.Factory actualDelegateFactory =
        delegateFactory != null
            ? delegateFactory
            : new SavedStateViewModelFactory(entryPoint.application, fragment, defaultArgs);
    return new HiltViewModelFactory(
        entryPoint.keys, actualDelegateFactory, entryPoint.factories);
  }

  /** A holder of the dependencies that need to be extracted from the entry points. */
  public static final class ViewModelHolder {
      public final Application application;
      public final Set<String> keys;
      public final ViewModelComponentBuilder factories;

    /**
     * keys is a raw Set stored as Set<String>, so its element types are not checked here.
     */
    public ViewModelHolder(Application application, Set keys, ViewModelComponentBuilder factories) {
        this.application = application;
        this.keys = keys;
        this.factories = factories;
    }
  }
}
