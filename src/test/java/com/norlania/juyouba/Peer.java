package com.norlania.juyouba;

import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.util.CodeUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Another user's device: its own socket to the server stand-in, logged in as that user, speaking
 * the app's frames. It keeps every frame the server sends it.
 */
public final class Peer implements AutoCloseable {
    private final Socket mSocket;
    private final DataOutputStream mOut;
    /**
     * Frames are added by the reader thread and read by test threads, hence a copy-on-write list.
     */
    public final List<SendBody> received = new CopyOnWriteArrayList<>();

    public Peer(String phone, String password) throws Exception {
        mSocket = new Socket("127.0.0.1", AppTestHelper.server.getPort());
        mOut = new DataOutputStream(mSocket.getOutputStream());
        // The reader starts before the login is sent, so the login reply cannot be missed; as a
        // daemon it never keeps the JVM alive while blocked on a read.
        Thread reader = new Thread(this::read, "peer-" + phone);
        reader.setDaemon(true);
        reader.start();
        // The password goes both as password and as code, with a device id of its own for each
        // phone.
        send(1004, "userid", phone, "LoginType", 0, "password", password, "code", password, "uuid", "device-of-" + phone);
        await(1004);
    }

    /** Sends a request: the action and its keys and values, in pairs. */
    public void send(int action, Object... keysAndValues) throws IOException {
        SendBody body = new SendBody();
        body.action = (short) action;
        // Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        body.dealData();
        // Locking the stream keeps frames sent from different threads from interleaving.
        synchronized (mOut) {
            mOut.writeInt(body.packLen);
            mOut.writeShort(body.action);
            mOut.writeShort(body.acode);
            mOut.writeShort(body.bcode);
            mOut.writeInt(body.version);
            mOut.write(body.bytes);
            mOut.flush();
        }
    }

    /** The first frame of the action the server sent, waiting for it for 15 s at most. */
    public SendBody await(int action) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Returns the first matching frame ever kept, even one already seen; to wait for a
            // newer one, compare against received.size() first.
            for (SendBody body : received) {
                if (body.action == action) {
                    return body;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no frame " + action + " came");
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(mSocket.getInputStream());
            while (true) {
                // The length counts its own four bytes: they stay zero at the array's start, and
                // the rest is read in from offset 4.
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame, 4, frame.length - 4);
                short action = (short) (((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF));
                // The short at bytes 8–9, where the header carries bcode, is the key that decodes
                // the body.
                short key = (short) (((frame[8] & 0xFF) << 8) | (frame[9] & 0xFF));
                received.add(new SendBody(frame.length, action, (short) 0, key, 0, CodeUtils.decodeToString(frame, key)));
            }
        } catch (IOException e) {
            // the socket was closed
        }
    }

    @Override
    public void close() throws IOException {
        mSocket.close();
    }
}
