/*
 * Holds one protocol frame: header fields and payload bytes that FrameEncoder writes, plus a
 * key-value map. Outgoing requests fill the map through put and turn it into the payload with
 * dealData. Incoming frames use the six-argument constructor and keep their received text in
 * originateString.
 */
package com.norlania.juyouba.socket;

import com.norlania.juyouba.app.MyApp;
import com.norlania.juyouba.util.CodeUtils;
import com.norlania.juyouba.util.EncodeUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class SendBody implements Serializable {
    public int  packLen;
    public short action;
    public short acode;
    public short bcode;
    public int version;
    public byte[] bytes;


    private HashMap<String,Object> dataMap = new HashMap<>();

    public String originateString;

    public void put(String key, Object value){
        dataMap.put(key,value);
    }

    public void dealData() {
        // The map becomes a JSON string encoded with this frame's acode. dealData must therefore
        // run after the last put and before sending, since the encoder writes bytes and packLen as
        // they stand; a 20-byte result gives packLen 34.
        bytes = EncodeUtil.encode(new JSONObject(dataMap).toString(), acode);
        // 14 header bytes: packLen, action, acode, bcode, version
        packLen = bytes.length+14;
    }

    public SendBody() {
        // Each new request gets a fresh random acode, which dealData later uses for encoding.
        acode = CodeUtils.randomCode();
        bcode = MyApp.getMode();
        version = MyApp.getVersionCode();
    }

    public SendBody(int packLen, short action, short acode, short bcode, int version,String originateString) {
        this.packLen = packLen;
        this.action = action;
        this.acode = acode;
        this.bcode = bcode;
        this.version = version;
        this.originateString = originateString;
    }

    @Override
    public String toString() {
        return "packlen="+packLen+", action="+action+", acode="+acode+", bcode="+bcode+", version="+version +"\n收到数据="+originateString;
    }

    public String sendBodyToString(){
        String data = new JSONObject(dataMap).toString();
        return "packlen="+packLen+", action="+action+", acode="+acode+", bcode="+bcode+", version="+version +"\n请求数据="+data;
    }
}
