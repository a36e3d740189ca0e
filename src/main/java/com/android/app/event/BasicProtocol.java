package com.android.app.event;

import android.util.Log;

import com.android.util.MapUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析出统一的协议格式
 * name-------target？params
 */
public class BasicProtocol {
    private String name;
    private String target;
    private Map<String , String > params = new HashMap<>();
    private String paramsString;
    
    public BasicProtocol(String protocol) {
        if (protocol == null || protocol.isEmpty()) {
            return;
        }
        // 将view, action, data等短协议头统一为完整协议头
        protocol = protocol.replace("view://", "umsapp://view/")
                .replace("action://", "umsapp://action/")
                .replace("data://", "umsapp://data/");
        // Anything not of the form umsapp://name/target is left unparsed, so it makes a plain event.
        if (!protocol.startsWith("umsapp://") || protocol.indexOf('/', "umsapp://".length()) < 0) {
            return;
        }
        protocol = protocol.substring("umsapp://".length());
        // 解析
        name = protocol.substring(0,protocol.indexOf('/'));
        int paramIndex = protocol.indexOf('?');
        if (paramIndex > 0) {
            // 带参数
            target = protocol.substring(protocol.indexOf('/')+1, paramIndex);
        }else {
            target = protocol.substring(protocol.indexOf('/')+1);
        }
        // split drops trailing empty pieces, so a bare trailing '?' as in name/target? leaves
        // paramsString null and params empty; paramsString keeps any later '?' characters.
        if(protocol.split("\\?").length>1){
            paramsString=protocol.substring(protocol.indexOf('?')+1);
            for (String param: paramsString.split("&")) {
                // A piece like k= also splits into one part and so maps to null, and the empty
                // piece between && adds null under the empty key. URLDecoder also turns '+' into a
                // space, so q=a+b gives a b.
                String strArr[] = param.split("=");
                try {
                    // The value is everything after the first '=', so "u=a=b" gives "a=b". A '&'
                    // inside a value must be percent-encoded. A key without '=' maps to null, a
                    // repeated key keeps its last value, and only values are decoded; a value that
                    // does not decode, such as "100%", is kept as given.
                    params.put(strArr[0], strArr.length > 1 ?
                            URLDecoder.decode(
                                   param.substring(strArr[0].length() + 1),
                                    "utf-8")
                            :null);
                    if (strArr.length > 1) {
                        Log.i("TAG","BasicProtocol: ====>"+param.substring(strArr[0].length() + 1)+"-------"+URLDecoder.decode(
                                param.substring(strArr[0].length() + 1),
                                "utf-8"));
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    params.put(strArr[0], param.substring(strArr[0].length() + 1));
                }
            }
        }
    }
    
    public String getName() {
        return name!=null?name:NULLSTRING;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getParam(String key){
        return params.get(key);
    }
    
    public String getTarget() {
        return target;
    }
    
    public void setTarget(String target) {
        this.target = target;
    }
    
    public Map<String, String> getParams() {
        // This is the live map, not a copy, so changes made through it change what getParam
        // returns.
        return params;
    }
    
    public void setParams(Map<String, String> params) {
        this.params = params;
    }
    
    public String getParamsString(){
        return paramsString;
    }
    
    private String NULLSTRING = "";
    
    /**
     * Values are written without encoding, so a value holding '&' splits into extra pieces when
     * the constructor reads it back. Entry order follows HashMap iteration, which is not fixed,
     * and an empty map gives an empty string. Example: the single entry a=1 builds ?a=1&, and the
     * last character is cut off, giving ?a=1.
     */
    public static String mapToProtocol(Map<String, String> map){
        String protocol =  "";
        if(map.size()>0){
            protocol="?";
            for(String key: map.keySet()){
                protocol=protocol+key+"="+ MapUtil.getString(map, key)+"&";
            }
            return protocol.substring(0, protocol.length()-1);
        }
        return protocol;
    }
}
