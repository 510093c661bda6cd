/*
 * Builds each new channel's pipeline in this order: idle detection, frame decoding by
 * MessageDecoder, then SocketClientHandler. With this order the handler receives both decoded
 * YJMessage objects and idle events.
 */
package com.galbevan.pushlib.socket;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

public class PipelineInitializer extends ChannelInitializer {

	@Override
	protected void initChannel(Channel ch) {
		addHandlers((SocketChannel) ch);
	}

	protected void addHandlers(SocketChannel ch) {
		// The reader idle time is 20 s and the writer idle time is 10 s (the default unit is
		// seconds), and the all-idle check is off; the handler acts only on writer idle.
		ch.pipeline().addLast(
				new IdleStateHandler(20,
						10, 0));
		ch.pipeline().addLast(new MessageDecoder());
		ch.pipeline().addLast(new SocketClientHandler());// 使用自己的handler
		
	}
}
