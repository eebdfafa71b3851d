/*
 * Adds nothing to DefaultLifecycleObserver; implementers receive lifecycle callbacks.
 */
package com.quararen.idialog.cancelable;

import android.arch.lifecycle.DefaultLifecycleObserver;

public interface ICancelableHandler extends DefaultLifecycleObserver {}
