package com.quararen.idialog.outlifecycle

/**
 * Marks an observer of events that the dialog forwards itself, outside the Lifecycle.
 */
interface OutLifecycleObserver
