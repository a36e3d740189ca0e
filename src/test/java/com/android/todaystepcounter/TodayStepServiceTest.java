/*
 * Drives TodayStepService with a shadow step-counter sensor and reads the count through its AIDL
 * binder. Readings of 5000, 5012 and 5040 give 40 steps. After the service is destroyed and a new
 * one is created, one reading of 5045 gives 45, so the 5000 baseline outlived the restart.
 */
package com.android.todaystepcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.today.step.lib.ISportStepInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class TodayStepServiceTest {

    @Test
    public void todaySteps_countedFromStepSensor_answeredThroughBinder_keptAcrossRestart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // Registered with the shadow manager so sendSensorEventToListeners reaches the listener
        // the service sets up.
        shadowOf(sensorManager).addSensor(stepCounter);

        ServiceController<TodayStepService> service = Robolectric.buildService(TodayStepService.class).create();
        // asInterface on a binder from the same process returns the local implementation, so these
        // calls run directly.
        ISportStepInterface steps = ISportStepInterface.Stub.asInterface(service.get().onBind(new Intent()));
        // The sensor gives the total since boot; today's count starts at the first reading.
        for (float total : new float[]{5000, 5012, 5040}) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(stepCounter).setValues(new float[]{total}).build());
        }
        // 5040 minus the first reading 5000 gives 40.
        assertEquals(40, steps.getCurrentTimeSportStep());

        // A fresh instance is built; re-basing on its first reading would give 0, so 45 = 5045 -
        // 5000 shows the baseline was kept.
        service.destroy();
        ServiceController<TodayStepService> restarted = Robolectric.buildService(TodayStepService.class).create();
        steps = ISportStepInterface.Stub.asInterface(restarted.get().onBind(new Intent()));
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(stepCounter).setValues(new float[]{5045}).build());
        assertEquals(45, steps.getCurrentTimeSportStep());
    }
}
