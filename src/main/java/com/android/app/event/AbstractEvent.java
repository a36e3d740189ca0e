package com.android.app.event;

/**
 * Root of every protocol event. EventProcessor calls render() on the main thread; the default
 * does nothing (an unknown protocol name).
 */
public class AbstractEvent {

    public void render() {
    }
}
