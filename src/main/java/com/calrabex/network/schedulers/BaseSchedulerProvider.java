package com.calrabex.network.schedulers;

import io.reactivex.ObservableTransformer;

/**
 * Decides on which threads a request chain runs and delivers.
 */
public interface BaseSchedulerProvider {

    <T> ObservableTransformer<T, T> applySchedulers();
}
