/*
 * Splits the received byte stream into frames with a 14-byte header: a 4-byte total length, three
 * 2-byte fields (action, request encoding, response encoding) and a 4-byte version.
 * CumulativeProtocolDecoder keeps unread bytes and calls doDecode again: false waits for more
 * data, true means a frame was taken and more bytes remain.
 */
package com.norlania.juyouba.socket;

import com.blankj.utilcode.util.LogUtils;
import com.norlania.juyouba.util.CodeUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 拆包解码器
 */
public class FrameDecoder extends CumulativeProtocolDecoder {

    @Override
    public boolean doDecode(IoSession session, IoBuffer buffer, ProtocolDecoderOutput out) throws Exception {

        // Fewer than 4 bytes cannot hold the length field yet.
        if (buffer.remaining() < 4){
            return false;
        }else if (buffer.remaining() > 1) {

            //读取包长度（含14字节信息头），读取后重置位置
            buffer.mark();
            // The length includes the header, so a field of 20 means a 6-byte body; with 16 bytes
            // left after the int (10 header plus 6 body) the frame is complete.
            int len = (buffer.getInt() - 14);
            if (len < 0) {
                throw new ProtocolDecoderException("Invalid frame length: " + (len + 14));
            }
            int remaining = buffer.remaining() - 10;

            if (len > remaining) {
                // Rewinding to the mark leaves the partial frame in the cumulative buffer for the
                // next call.
                buffer.reset();
                return false;
            }//如果消息包没有读完整则重置读取
            else {
                buffer.reset();
                //整包长度（含14字节信息头）
                int reqLen = len + 14;
                byte[] req = new byte[reqLen];
                //读取
                buffer.get(req, 0, reqLen);

                int packLen = CodeUtils.bytesToInt(req,0);//整包长度
                short action = CodeUtils.bytesToShort(req,4);//消息action
                short acode = CodeUtils.bytesToShort(req,6);//请求包体的编码
                short bcode = CodeUtils.bytesToShort(req, 8);//应答包体的编码
                int version = CodeUtils.bytesToInt(req, 10);//版本号

                //心跳过滤
                if (HeartBeatMessageFactory.HEARTBEAT == action){
                    LogUtils.v("HeartBeat");
                    // Heartbeat frames are consumed here but never written to the output.
                    return (buffer.remaining() > 0);
                }

                // The whole frame, header included, is handed to CodeUtils.decodeToString along
                // with the response-encoding field.
                String originateString = CodeUtils.decodeToString(req, bcode);

                //封装一个请求Body，并加入输出流
                SendBody inBody = new SendBody(packLen, action, acode, bcode, version, originateString);
                out.write(inBody);

                //缓冲区还有未读取的数据时返回 true
                return (buffer.remaining() > 0);
            }
        }

        return false;
    }
}
