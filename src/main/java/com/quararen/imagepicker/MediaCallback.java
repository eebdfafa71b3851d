/*
 * Receives a single result of type T when an operation succeeds.
 */
package com.quararen.imagepicker;

public abstract class MediaCallback<T> {
    public abstract void onSuccess(T datas);
}
