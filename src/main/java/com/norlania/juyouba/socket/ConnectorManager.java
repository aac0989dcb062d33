/*
 * Keeps one process-wide MINA TCP client that connects to the chat server, sends SendBody messages
 * and reports failures as broadcasts. init builds the connector with a filter chain of logging,
 * frame codec and heartbeat, and MinaSocketHandler receives the decoded messages. connect checks
 * the network and then runs syncConnection on a single worker thread. That method stores the
 * session that send, isConnected and closeSession read. Failed connects and failed sends are
 * announced through Intent broadcasts carrying the exception, and destroy disposes the connector
 * and clears the singleton so the next getInstance builds a fresh one.
 */
package com.norlania.juyouba.socket;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.norlania.juyouba.exception.NetworkDisconnectedException;
import com.norlania.juyouba.exception.SessionDisconnectedException;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 长连接客户端，负责请求与接收，底层使用NioSocketConnector，应答由MinaSocketHandler处理
 */
public class ConnectorManager {
    String TAG = "ConnectorManager";

    /***************************mina 配置****************************/
    /**
     * 服务器地址
     */
    private static final String HOST = "im.server.example";

    /**
     * 服务端端口
     **/
    private static final int PORT = 21000;

    /**
     * 接收缓冲区（字节 byte）
     **/
    private final int READ_BUFFER_SIZE = 2048;
    /**
     * 链接超时时间（毫秒 MilliSecond）
     **/
    private final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * 发送超时时间（毫秒 MilliSecond）
     **/
    private final int WRITE_TIMEOUT = 10 * 1000;
    /**
     * 发送心跳间隔（秒）
     **/
    private final int READ_IDLE_TIME = 5;

    /**
     * 心跳包超时（秒）
     **/
    private final int HEARTBEAT_TIME_OUT = 30;


    /**
     * One worker thread runs connect attempts one after another, so a burst of connect calls is
     * queued rather than dialed in parallel.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(1);//连接线程池
    /***************************mina 系统变量****************************/
    private static volatile ConnectorManager INSTANCE;
    /**
     * Held weakly so the singleton does not keep the caller's Context alive; every broadcast goes
     * through mContext.get().
     */
    private WeakReference<Context> mContext;
    private ConnectFuture mConnectFuture;
    /**
     * Set only by syncConnection and null until the first attempt gets a session, which
     * isConnected treats as disconnected.
     */
    private IoSession mSession;
    private NioSocketConnector mConnector;  // nio/tcp 协议

    private ConnectorManager(Context context) {
        mContext = new WeakReference<>(context);
        this.init();
    }

    /**
     * Double-checked locking on the volatile INSTANCE; the context matters only on the call that
     * creates the instance, and later calls ignore it.
     */
    public static ConnectorManager getInstance(Context context) {
        if (null == INSTANCE) {
            synchronized (ConnectorManager.class) {
                if (null == INSTANCE) {
                    INSTANCE = new ConnectorManager(context);
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 功能：Mina框架 初始化 *
     */
    private void init() {

        this.mConnector = new NioSocketConnector();
        this.mConnector.setConnectTimeoutMillis(CONNECT_TIMEOUT);
        //禁用Nagle's Algorithm
        this.mConnector.getSessionConfig().setTcpNoDelay(true);
        this.mConnector.getSessionConfig().setKeepAlive(true);
        // 为接收器设置读缓冲区大小
        this.mConnector.getSessionConfig().setReadBufferSize(READ_BUFFER_SIZE);
        // 30秒无操作进入idle状态
        this.mConnector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, HEARTBEAT_TIME_OUT);

        // 心跳过滤器（消息工厂、心跳间隔（秒）、心跳请求超时处理、转发空闲事件）
        HeartBeatMessageFactory heartBeatMsgFactory = new HeartBeatMessageFactory();
        KeepAliveFilter heartBeat = new KeepAliveFilter(heartBeatMsgFactory);
        // The filter sends a heartbeat request every READ_IDLE_TIME (5) seconds of idleness; NOOP
        // means a missing reply triggers no action, and forwarding lets idle events still reach
        // MinaSocketHandler.
        heartBeat.setRequestInterval(READ_IDLE_TIME);
        heartBeat.setRequestTimeoutHandler(KeepAliveRequestTimeoutHandler.NOOP);
        heartBeat.setForwardEvent(true);

        this.mConnector.getFilterChain().addLast("Logging", new LoggingFilter());
        //协议编解码过滤器，使用自定义的FrameCodecFactory
        this.mConnector.getFilterChain().addLast("protocol",new ProtocolCodecFilter(new FrameCodecFactory()));
        // The heartbeat filter sits after the codec, so it works on decoded message objects rather
        // than raw bytes.
        this.mConnector.getFilterChain().addLast("heartbeat", heartBeat);

        this.mConnector.setHandler(new MinaSocketHandler(mContext.get()));
        this.mConnector.addListener(new HeartBeatListener(mConnector));
    }

    /**
     * 功能：socket 连接 *
     *
     * @param host 服务器地址
     * @param port 端口号
     */
    private synchronized void syncConnection(String host, int port) {
        Log.e(TAG, "syncConnection");

        // Returning early keeps a second queued attempt from replacing a live session.
        if (this.isConnected()) {
            return;
        }

        try {
            LogUtils.d("****************正在连接服务器  " + host + ":" + port + "......");
            // The cached connection state is set to false before dialing.
            CIMCacheToolkit.getInstance(mContext.get()).putBoolean("KEY_CIM_CONNECTION_STATE", false);

            InetSocketAddress addr = serverAddress(host, port);
            this.mConnectFuture = this.mConnector.connect(addr);
            // Blocks the worker thread until the connect finishes or CONNECT_TIMEOUT (10 s)
            // passes; getSession then throws if the attempt failed, which lands in the catch.
            this.mConnectFuture.awaitUninterruptibly();
            this.mSession = mConnectFuture.getSession();
            this.mSession.setAttribute("userid", null);
        } catch (Exception ex) {
            // Suggested retry delay is 30000 - (5000 - r) with r in 0..14999, so it falls between
            // 25000 and 39999 ms; r = 2000 gives 27000 ms, logged as 27 seconds.
            long interval = 30000L
                    - (5000 - new Random().nextInt(15000));

            Intent intent = new Intent();
            intent.setAction("com.farsunset.cim.CONNECTION_FAILED");
            intent.putExtra(Exception.class.getName(), ex);
            intent.putExtra("interval", interval);
            mContext.get().sendBroadcast(intent);

            LogUtils.e("****************连接服务器失败  " + host + ":" + port + "......将在" + interval / 1000 + "秒后重新尝试连接");
        }
    }

    /**
     * 功能：异步连接 *
     *
     * @param host 服务器地址
     * @param port 端口号
     */
    public void connect(final String host, final int port) {
        // With no network the attempt is skipped and the same failure action is broadcast, with a
        // NetworkDisconnectedException and no interval extra.
        if (!NetworkUtils.isConnected()) {
            // 未连接网络 发送通知
            Intent intent = new Intent();
            Exception e = new NetworkDisconnectedException();
            intent.setAction("com.farsunset.cim.CONNECTION_FAILED");
            intent.putExtra(Exception.class.getName(), e);
            mContext.get().sendBroadcast(intent);
        } else {
            this.mExecutor.execute(() -> {
                // 异步连接
                ConnectorManager.this.syncConnection(host, port);
            });
        }
    }

    /**
     * 功能：发送socket消息 *
     *
     * @param data 消息
     */
    public synchronized void send(SendBody data) {
        // connect only queues the attempt on the executor, so this call carries on with whichever
        // session is current.
        if (!this.isConnected()) {
            // 重新建立连接
            this.connect(HOST, PORT);
        }

        // This default is what gets reported when there is no connected session or the write
        // supplies no exception of its own.
        Throwable ex = new SessionDisconnectedException();
        boolean sentSuccess = false;

        IoSession session = this.getCurrentSession();
        if ((null != session) && session.isConnected()) {
            WriteFuture future = session.write(data);
            // Waits up to WRITE_TIMEOUT (10 s); if the write is still pending then, isWritten is
            // false and the send counts as failed.
            future.awaitUninterruptibly(WRITE_TIMEOUT); // 消息发送超时

            sentSuccess = future.isWritten();
            if (future.getException() instanceof Serializable) {
                ex = future.getException();
            }
        }

        // The failure broadcast carries both the exception and the unsent SendBody.
        if (!sentSuccess) {
            // 发送广播
            Intent intent = new Intent();
            intent.setAction("com.farsunset.cim.SENT_FAILED");
            intent.putExtra(Exception.class.getName(), ex);
            intent.putExtra(SendBody.class.getName(), data);
            mContext.get().sendBroadcast(intent);
        }
    }

    /**
     * 功能：local Socket 关闭 *
     */
    public void closeSession() {
        IoSession session = getCurrentSession();
        if ((null != session)) {
            // closeNow closes at once without waiting for pending writes; mSession keeps the
            // closed session, so isConnected reports false afterwards.
            session.closeNow();
        }
    }

    /**
     * 功能：销毁回收 *
     */
    public void destroy() {
        if (null != this.getCurrentSession()) {
            this.getCurrentSession().closeNow();
        }

        // Disposal is skipped when the connector is already disposed; a disposed connector cannot
        // connect again, and INSTANCE is cleared below so getInstance builds a new one.
        if ((null != this.mConnector) && (!this.mConnector.isDisposed())) {
            this.mConnector.dispose();
        }

        CIMCacheToolkit.destroy();
        INSTANCE = null;
    }

    /**
     * The server to dial: the setting "juyouba.server" ("host:port", a system property) when it is
     * given, else the host and port the caller names.
     */
    public static InetSocketAddress serverAddress(String host, int port) {
        String server = System.getProperty("juyouba.server");
        if (server == null || server.isEmpty()) {
            return new InetSocketAddress(host, port);
        }
        // Splitting at the last colon turns "srv:9000" into host "srv" and port 9000.
        int colon = server.lastIndexOf(':');
        return new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
    }

    /**
     * A session that was closed or never made reads as disconnected.
     */
    public boolean isConnected() {
        IoSession session = this.getCurrentSession();
        return (null == session) ? false : session.isConnected();
    }

    public IoSession getCurrentSession() {
        return this.mSession;
    }
}
