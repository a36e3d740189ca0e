/*
 * Callback for a new step count given as an int, and for a clean event.
 */
package com.android.todaystepcounter;

public interface OnStepCounterListener {
    public void onChangeStepCounter(int step);

    public void onStepCounterClean();
}
