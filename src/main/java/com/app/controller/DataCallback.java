package com.app.controller;

/**
 * Receives the outcome of an asynchronous request on the main thread; null when the request
 * could not be made or its answer could not be read. A plain DataCallback ignores the outcome.
 */
public class DataCallback<T> {
    public void dataCallback(T obj) {
    }
}
