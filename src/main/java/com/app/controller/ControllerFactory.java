package com.app.controller;

/** Hands out the app's controllers. */
public class ControllerFactory {
    public static AppController getAppController() {
        return ControllerLocator.getAppController();
    }
}
