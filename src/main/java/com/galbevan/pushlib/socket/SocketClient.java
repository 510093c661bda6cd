/*
 * Owns one Netty socket connection to the push server, whose host and port come from the SpUtils
 * keys hostAddr and hostPort. connect reuses an open channel; otherwise doConnect blocks until the
 * connect attempt finishes. On failure, doConnect posts to a Handler that runs
 * SocketHostFetcher.fetchHost to refresh the address, and that can lead back to
 * SocketManager.connect. The event loop group, bootstrap and connect future are static, so all
 * instances share them.
 */
package com.galbevan.pushlib.socket;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.util.SpUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.DefaultEventExecutorGroup;
import io.netty.util.concurrent.EventExecutorGroup;

import java.net.InetSocketAddress;

public class SocketClient {
	public SocketChannel channel;
	private static final  EventExecutorGroup executor = new DefaultEventExecutorGroup(20);//线程池
	private int port = 0;
	private String host = "";
	private static EventLoopGroup workerGroup = null;
	private static Bootstrap bootstrap = null;
	private static ChannelFuture connectFuture = null;

	/**
	 * new Handler() binds to the Looper of the thread that creates this client. The message
	 * content is ignored; any message triggers a host refresh.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			SocketHostFetcher.getInstance().fetchHost();
		}
	};

	public void connect() {
		if (channel != null && channel.isOpen()) {
			System.out.println("已经连接");
			return;
		} else {

			System.out.println("长链接开始");
			if (doConnect()) {
				channel.writeAndFlush("");
				System.out.println("长链接成功");
			}else{
				System.out.println("长链接失败...");
			}
		}
	}
	/**
	 * Synchronized so that parallel callers cannot build the bootstrap twice or connect at the
	 * same time. Stored values replace the host and port fields only when they are non-empty, so
	 * otherwise the last values read are kept.
	 */
	private synchronized Boolean doConnect() {

		if(!TextUtils.isEmpty(SpUtils.getString4(VelvovanApplication.getAppContext(), "hostAddr"))){
			host = SpUtils.getString4(VelvovanApplication.getAppContext(), "hostAddr");
		}
		if(!TextUtils.isEmpty(SpUtils.getString4(VelvovanApplication.getAppContext(), "hostPort"))){
			port = Integer.parseInt(SpUtils.getString4(VelvovanApplication.getAppContext(), "hostPort").trim());
		}

		if (workerGroup == null) {
			workerGroup = new NioEventLoopGroup();
		}
		
		// The bootstrap is configured once. The connect call below passes the current host and
		// port explicitly, so a newly stored address still takes effect after the first build.
		if(bootstrap == null){
			bootstrap = new Bootstrap();
			bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 2000);
			bootstrap.channel(NioSocketChannel.class);
			bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
			bootstrap.group(workerGroup);
			bootstrap.remoteAddress(host, port);
			bootstrap.handler(new PipelineInitializer());
		}
		Boolean conn;
		try {
			// sync() blocks the calling thread for up to the 2000 ms connect timeout. A failed
			// connect throws and lands in the catch; both failure paths request a host refresh.
			connectFuture = bootstrap.connect(new InetSocketAddress(host, port)).sync();
			if (connectFuture.isSuccess()) {
				channel = (SocketChannel) connectFuture.channel();
				System.out.println("connect server  成功---------");
				conn = true;
			} else {
				System.out.println("connect server  失败---------");
				handler.sendEmptyMessage(0);
				conn = false;
			}
		} catch (Exception e) {
			System.out.println("无法连接----------------");
			handler.sendEmptyMessage(0);
			e.printStackTrace();
			conn = false;
		}
		return conn;
	}
	
	public void close(){
		if (channel != null) {
			channel.close();
		}
	}

	/**
	 * Connected means that a channel exists and is open.
	 */
	public boolean isConnected() {
		if (channel != null) {
			System.out.println(channel.isOpen());
			return channel.isOpen();
		}
		return false;
	}


}
