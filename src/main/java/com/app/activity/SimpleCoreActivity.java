package com.app.activity;

/**
 * The base of the screens that need no presenter of their own.
 */
public abstract class SimpleCoreActivity extends CoreActivity {
}
