/*
 * Listens to the connector's service and session life cycle, mostly by logging each event. A newly
 * created session triggers the auto-login request. A destroyed session at once starts a new
 * connection through ConnectorManager to a fixed host and port, so the link is redialled whenever
 * a session is destroyed.
 */
package com.norlania.juyouba.socket;

import com.blankj.utilcode.util.LogUtils;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.util.UIUtils;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public  class HeartBeatListener implements IoServiceListener {
    public NioSocketConnector connector;

    public HeartBeatListener(NioSocketConnector connector) {
        this.connector = connector;
    }

    @Override
    public void serviceActivated(IoService ioService) throws Exception {
        LogUtils.d("serviceActivated");
    }

    @Override
    public void serviceDeactivated(IoService ioService) throws Exception {
        LogUtils.d("serviceDeactivated");
    }

    @Override
    public void serviceIdle(IoService ioService, IdleStatus idleStatus) throws Exception {
        LogUtils.d("serviceIdle");
    }

    @Override
    public void sessionCreated(IoSession ioSession) throws Exception {
        LogUtils.d("sessionCreated");
        // Every new session sends the auto-login request, including sessions opened by the redial
        // below.
        SocketRequests.sendAutoLogin();
    }

    @Override
    public void sessionClosed(IoSession ioSession) throws Exception {
        LogUtils.d("sessionClosed");
    }

    @Override
    public void sessionDestroyed(IoSession session) {

        // Logged at error level because a destroyed session is what triggers the redial.
        LogUtils.e(session.toString());
        // Reconnect once the session is gone
        ConnectorManager.getInstance(UIUtils.getContext()).connect("push.server.example",21000);
    }
}
