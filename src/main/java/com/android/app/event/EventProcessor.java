/*
 * Queues events built from protocol strings and renders them in batches on the main thread.
 * addAction builds the event through EventFactory, appends it and calls doAction. doAction posts
 * one message to a main-looper Handler unless one is already waiting. The handler then renders
 * everything queued so far, in insertion order.
 */
package com.android.app.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

/**
 * 功能描述：对 {@link AbstractEvent}进行统一的处理。
 */

public class EventProcessor {
    private final int TYPE_MSG = 1;
    LinkedList<AbstractEvent> events = new LinkedList<>();
    EventFactory eventFactory = new EventFactory();
    private Handler sendMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TYPE_MSG) {
                if (events.size() == 0) {
                    return;
                }
                LinkedList<AbstractEvent> tempList;
                // The queue is copied and emptied before rendering, so events added during a
                // render wait for the next message; doAction can post that message because the one
                // being handled has already left the queue.
                tempList = (LinkedList<AbstractEvent>) events.clone();
                events.removeAll(tempList);
                
                for(AbstractEvent event:tempList){
                    event.render();
                }
            }
        }
    };
    
    public EventProcessor(){
    }
    
    private static EventProcessor instance;
    
    public static EventProcessor getInstance(){
        if(instance == null){
            instance = new EventProcessor();
        }
        return instance;
    }
    
    public void addAction(String action, Context context) {
        addAction(action, null, context);
    }
    
    public void addAction(String action,Object extraData, Context context){
        AbstractEvent abstractEvent = eventFactory.factory(action, extraData, context);
        events.add(abstractEvent);
        doAction();
    }

    
    public void doAction() {
        if(events.size()>0){
            if(!sendMessageHandler.hasMessages(TYPE_MSG)){
                sendMessageHandler.sendEmptyMessage(TYPE_MSG);
            }
        }
    }
}
