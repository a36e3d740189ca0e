/*
 * Routes a protocol string by its name part to the view, action or data factory, which parses it
 * again to pick the concrete event; any other name, including a string that does not parse, gives
 * a plain AbstractEvent.
 */
package com.android.app.event;

import android.content.Context;
import android.util.Log;

/**
 * 消息Event工厂类
 *
 */
public class EventFactory {    
    
    public AbstractEvent factory(String protocol, Object value, Context context){
        BasicProtocol basicProtocol = new BasicProtocol(protocol);
        String protocolName = basicProtocol.getName();
        Log.i("TAG", "factory: ----->"+protocol+"----"+value);
        AbstractEvent event;
        if("view".equals(protocolName)){
            event = ViewFactory.instanceView(protocol, value, context);
        }else if("action".equals(protocolName)){
            event = ActionFactory.instanceAction(protocol, value, context);
        }else if("data".equals(protocolName)){
            event = DataFactory.instanceData(protocol, value, context);
        }else {
            event = new AbstractEvent();
        }
        
        return event;
    }
}
