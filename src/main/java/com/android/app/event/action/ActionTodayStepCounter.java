package com.android.app.event.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.android.app.event.EventProcessor;
import com.android.todaystepcounter.TodayStepService;
import com.today.step.lib.ISportStepInterface;

import java.util.HashMap;
import java.util.Map;

public class ActionTodayStepCounter extends BaseAction {

    private final long TIME_INTERVAL_REFRESH = 3000;
    private static final int REFRESH_STEP_WHAT = 0;
    private int mStepSum;
    private ISportStepInterface iSportStepInterface;

    public ActionTodayStepCounter(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // The base behaviour runs before the service is started.
        super.render();
        startTodayStepCounter();
    }

    /**
     * 开启计步
     */
    private void startTodayStepCounter() {
        Intent intent = new Intent(mContext, TodayStepService.class);
        mContext.startService(intent);
        mContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is wrapped as the remote interface and kept in a field, where the
                // nested callback also reads it.
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    // The count is read once on connect, then the binding is released; later changes
                    // are not pushed from here.
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    Map data = new HashMap();
                    data.put("step", String.valueOf(mStepSum));
                    EventProcessor.getInstance().addAction("umsapp://data/getStep", data, mContext);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Runs after both success and failure, so once connected, each render leaves no
                // binding behind.
                mContext.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }


    /**
     * Handles messages whose what is REFRESH_STEP_WHAT by re-reading the count into mStepSum. It
     * does nothing until onServiceConnected has set the interface, and on a remote failure it
     * takes the count as 0.
     */
    class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //更新步数
                case REFRESH_STEP_WHAT:
                    if (null != iSportStepInterface) {
                        int step = 0;
                        try {
                            step = iSportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if (mStepSum != step) {
                            mStepSum = step;
                        }
                    }
                    break;
            }
            // Returning false reports the message as not consumed by this callback.
            return false;
        }
    }

}
