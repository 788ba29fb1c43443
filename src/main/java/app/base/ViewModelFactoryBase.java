package app.base;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import app.provider.Token;

/**
 * Component base for the view model factory entry point.
 */
public abstract class ViewModelFactoryBase implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.android.components.ViewModelComponent, Token {
}
