/*
 * Cuts the inbound byte stream into YJMessage frames. Each frame is a 12-byte header (int length,
 * short type, short version, int cbc) followed by length content bytes. An incomplete frame
 * rewinds to the mark, so ByteToMessageDecoder calls again with the same bytes once more data
 * arrives.
 */
package com.galbevan.pushlib.socket;

import com.galbevan.pushlib.socket.model.YJMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class MessageDecoder extends ByteToMessageDecoder {
	private int length;
	private short type;
	private short version;
	private int cbc;
	private byte[] content;
	
	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
		try {
			in.markReaderIndex();
			if (!in.isReadable()) {
				in.resetReaderIndex();
				return;
			}
			// Fewer than 12 bytes cannot hold the header, so nothing is consumed yet.
			if (in.readableBytes() < 12) {// 长度为头部固定长度
				in.resetReaderIndex();
				return;
			}
			length = in.readInt();
			type = in.readShort();
			version = in.readShort();
			cbc = in.readInt();
			// A negative length discards everything buffered and closes the channel.
			if (length < 0) {
				in.skipBytes(in.readableBytes());
				ctx.close();
				return;
			}
			// For example, if the header says 30 but only 20 content bytes are readable, the
			// reader rewinds and the header is parsed again later.
			if (in.readableBytes() < length) {
				in.resetReaderIndex();
				return;
			}
			content = new byte[length];
			in.readBytes(content);
			YJMessage message = new YJMessage(length, type, version, cbc,
					content);
			out.add(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
