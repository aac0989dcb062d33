package com.norlania.juyouba.socket;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
 * The heartbeat is action 1003: the client sends it while the line is idle; the server's 1003 is
 * the answer.
 */
public class HeartBeatMessageFactory implements KeepAliveMessageFactory {
    static final short HEARTBEAT = 1003;

    @Override
    public boolean isRequest(IoSession session, Object message) {
        // The server's 1003 is never treated as a request, so the client never answers it.
        return false;
    }

    @Override
    public boolean isResponse(IoSession session, Object message) {
        // MINA's keep-alive filter swallows a response, so handlers never see an incoming 1003.
        return message instanceof SendBody && ((SendBody) message).action == HEARTBEAT;
    }

    @Override
    public Object getRequest(IoSession session) {
        SendBody body = new SendBody();
        body.action = HEARTBEAT;
        body.dealData();
        return body;
    }

    @Override
    public Object getResponse(IoSession session, Object request) {
        // There is never anything to answer, since isRequest is always false.
        return null;
    }
}
