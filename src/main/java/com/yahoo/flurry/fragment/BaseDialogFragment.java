package com.yahoo.flurry.fragment;

/**
 * Base class of the app's dialog fragments: Dagger injection, large screen flag and view cache,
 * all from {@link InjectableDialogFragment}.
 */
public class BaseDialogFragment extends InjectableDialogFragment {
}
