/*
 * Adds nothing to DefaultLifecycleObserver; implementers receive lifecycle callbacks.
 */
package com.quararen.idialog.gravity;

import android.arch.lifecycle.DefaultLifecycleObserver;

public interface IDialogGravityHandler extends DefaultLifecycleObserver {}
