package com.app.controller;

/**
 * Receives the outcome of an asynchronous request on the main thread; null when the request
 * could not be made or its answer could not be read.
 */
public abstract class DataCallback<T> {
    public abstract void dataCallback(T obj);
}
