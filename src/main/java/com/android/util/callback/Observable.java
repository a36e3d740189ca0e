/*
 * Keeps a duplicate-free observer list guarded by the instance lock. notifyObservers copies the
 * list under the lock and calls update outside it. Observers can therefore add or remove observers
 * during a callback without a ConcurrentModificationException.
 */
package com.android.util.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps observers and hands each published event to all of them.
 */
public class Observable implements IObservable {
    private final List<Observer> observers = new ArrayList<>();

    @Override
    public synchronized void addObserver(Observer o) {
        // Nulls and repeats are ignored, so each observer gets one update per event.
        if (o != null && !observers.contains(o)) {
            observers.add(o);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer o) {
        observers.remove(o);
    }

    @Override
    public synchronized void deleteObservers() {
        observers.clear();
    }

    @Override
    public void notifyObservers(Object data) {
        List<Observer> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (Observer o : copy) {
            o.update(this, data);
        }
    }
}
