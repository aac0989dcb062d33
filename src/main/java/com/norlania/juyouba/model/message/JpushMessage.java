/*
 * Plain holder of a target id and a message text, with no behaviour.
 */
package com.norlania.juyouba.model.message;

public class JpushMessage {

    public String targetId;//目标id
    public String msg;//消息内容
}
