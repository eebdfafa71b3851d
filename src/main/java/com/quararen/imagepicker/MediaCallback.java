package com.quararen.imagepicker;

/**
 * Result callback. T is the type of the data delivered once on success.
 */
public interface MediaCallback<T> {
    void onSuccess(T datas);
}
