/*
 * Serializes each outgoing SendBody into a single frame. The frame is a 14-byte header (packLen,
 * action, acode, bcode, version) followed by the payload bytes. The frame is logged as hex and
 * then passed to MINA. Any other message object writes nothing.
 */
package com.norlania.juyouba.socket;

import com.blankj.utilcode.util.LogUtils;

import java.nio.ByteBuffer;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class FrameEncoder implements ProtocolEncoder {

    @Override
    public void encode(IoSession ioSession, Object message, ProtocolEncoderOutput protocolEncoderOutput) throws Exception {
        SendBody sendBody =message instanceof SendBody ? (SendBody) message : null;
        if (sendBody!=null){
            // Auto-expand lets a payload larger than the first 100 bytes grow the buffer instead
            // of overflowing it.
            IoBuffer buffer = IoBuffer.allocate(100);
            buffer.setAutoExpand(true);

            buffer.putInt(sendBody.packLen);
            buffer.putShort(sendBody.action);
            buffer.putShort(sendBody.acode);
            buffer.putShort(sendBody.bcode);
            buffer.putInt(sendBody.version);
            buffer.put(sendBody.bytes);

            buffer.flip();
            ByteBuffer heapBuffer = buffer.buf();
            byte[] data = new byte[heapBuffer.limit()];
            heapBuffer.get(data);
            String content = "";
            // Each byte is masked to 0..255 and padded to two digits, so byte -1 logs as "ff" and
            // byte 10 logs as "0a".
            for (int i = 0; i < data.length; i++) {
                String hex = "" + Integer.toHexString(data[i] & 0xFF);
                if (hex.length() < 2) {
                    hex = 0 + hex;
                }
                content = content + hex + " ";
            }
            LogUtils.d(content);
            // Copying the bytes for the log left position at the limit; flipping again keeps that
            // limit and resets position to 0, so the whole frame is written.
            buffer.flip();
            protocolEncoderOutput.write(buffer);
        }

    }

    @Override
    public void dispose(IoSession ioSession) throws Exception {

    }
}
