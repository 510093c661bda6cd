/*
 * Application handler at the end of the pipeline. When the channel becomes active it sends a
 * type-100 frame carrying msg_id "0" and the device UUID as token. On writer idle it sends a
 * type-100 ping, at most once per minute. Each decoded message gets a reply through
 * SocketManager.sendMessage with code 0 and the received msg_id: type 200 is answered with 200
 * after posting a PushStub, and any other type is answered with 101 and forwarded through
 * PushIntentSender.sendData. When the channel goes inactive and firstRun is set, a background
 * thread waits a randomized delay that grows with the attempt count and then reconnects.
 */
package com.galbevan.pushlib.socket;

import android.util.Log;

import com.galbevan.pushlib.socket.model.YJMessage;
import com.galbevan.pushlib.stub.PushStub;
import com.galbevan.pushlib.util.PushIntentSender;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.util.DeviceUuidFactory;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketClientHandler extends SimpleChannelInboundHandler<Object> {

	/**
	 * Per handler instance, and each new channel gets its own handler, so the first writer-idle
	 * event on a channel sends a ping immediately.
	 */
	private long lastPingTime = 0;
	/**
	 * Static, so the count is shared across channels and keeps growing over successive
	 * disconnects.
	 */
	private static int reconnectAttempts = 0;

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws JSONException {
		if (evt instanceof IdleStateEvent) {
			IdleStateEvent e = (IdleStateEvent) evt;
			switch (e.state()) {
			case WRITER_IDLE:
				//写数据空闲
				if(System.currentTimeMillis() - lastPingTime > 1000*60){
					lastPingTime = System.currentTimeMillis();
					
					JSONObject json = new JSONObject();
					json.put("msg_id", "0");
					String contents = json.toString();
			    	int length = contents.length();
			    	short type = 100;
			    	short version = 1;
			    	int cbc = 0;
			    	byte[] content = contents.getBytes();
			    	// The frame layout matches MessageDecoder: int length, short type, short
			    	// version, int cbc, then the content. The capacity reserves 12 header bytes
			    	// plus four bytes per character of length.
			    	ByteBuf buffer = ctx.alloc().buffer(length*4 + 12);
					buffer.writeInt(length);
					buffer.writeShort(type);
					buffer.writeShort(version);
					buffer.writeInt(cbc);
					buffer.writeBytes(content);
					ctx.writeAndFlush(buffer);
					System.out.println("send ping to server----------");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		super.channelActive(ctx);
		try {
		    JSONObject json = new JSONObject();
			json.put("msg_id", "0");
			// The token is the device UUID from DeviceUuidFactory.
			Log.i("token_uniq",getToken());
			json.put("token", getToken());
			String contents = json.toString();
	    	int length = contents.length();
	    	short type = 100;
	    	short version = 1;
	    	int cbc = 0;
	    	byte[] content = contents.getBytes();
	    	ByteBuf buffer = ctx.alloc().buffer(length*4 + 12);
			buffer.writeInt(length);
			buffer.writeShort(type);
			buffer.writeShort(version);
			buffer.writeInt(cbc);
			buffer.writeBytes(content);
			ctx.writeAndFlush(buffer);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		super.channelInactive(ctx);
		// Reconnection is scheduled only while the application's firstRun flag is true; otherwise
		// the disconnect is only logged.
		if (VelvovanApplication.getInstance().firstRun) {
			reconnectAttempts++;
			// The wait and the reconnect run on their own thread, so the event loop that reported
			// the drop is not held up.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The delay grows with the attempt count: attempt 1 waits 0–59 s, 2 waits
						// 60–119 s, 3 waits 120–179 s, and 4 or more waits 180–239 s. For example,
						// on attempt 2 with Math.random() at 0.5, the wait is (60 + 30) * 1000 =
						// 90000 ms.
						if (reconnectAttempts == 1) {
							System.out.println("延时---------" + 1 + "~" + 60 + "s");
							//线程在0s-60s的随机值后继续
							Thread.sleep(((int) (Math.random() * 60)) * 1000);
						}else if(reconnectAttempts == 2){
							System.out.println("延时---------" + 60 + "~" + 120 + "s");
							//线程在60s-120s的随机值后继续
							Thread.sleep((60 + (int) (Math.random() * 60)) * 1000);
						}else if(reconnectAttempts == 3){
							System.out.println("延时---------" + 120 + "~" + 180 + "s");
							//线程在120s-180s的随机值后继续
							Thread.sleep((120 + (int) (Math.random() * 60)) * 1000);
						}else{
							System.out.println("延时---------" + 180 + "~" + 240 + "s");
							//线程在180s-240s的随机值后继续
							Thread.sleep((180 + (int) (Math.random() * 60)) * 1000);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out.println("重连了。---------");
					// Reconnects through the client held by SocketManager, which reuses the shared
					// bootstrap.
					SocketManager.getClient().connect();
				}
			}).start();
		}else{
			System.out.println("断开连接");
		}
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		super.exceptionCaught(ctx, cause);
		System.out.println("出现异常了。。。。。。。。。。。。。");
		cause.printStackTrace();
	}

	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) {
		System.out.println("SimpleClientHandler.channelRead");
		try {
			YJMessage m = (YJMessage) msg;
			int length = m.getLength();
			short type = m.getType();
			short version = m.getVersion();
			int cbc = m.getCbc();
			String content = new String(m.getContent(), "utf-8");
			System.out.println("receive from server----------" + length + "," + type + ","
					+ "," + version + "," + cbc + "," + content);

			if(type == (short)200){
				//广播接收到的信息
				EventBus.getDefault().post(new PushStub());

				JSONObject json = new JSONObject(content);
				// optString returns an empty string when msg_id is missing, and the reply echoes
				// whatever it returns.
				String cbc_new = json.optString("msg_id");
				JSONObject reply = new JSONObject();
				reply.put("code", 0);
				reply.put("msg_id", cbc_new);
				String contents = reply.toString();

				//回应服务端
				YJMessage msg_new = new YJMessage(contents.length(), (short)200, (short)1, 0, contents.getBytes());
				// Type 200 is acknowledged with type 200 and only raises the EventBus signal; the
				// content is not forwarded.
				SocketManager.sendMessage(msg_new);
			}else {

				JSONObject json = new JSONObject(content);
				String cbc_new = json.optString("msg_id");
				JSONObject reply = new JSONObject();
				reply.put("code", 0);
				reply.put("msg_id", cbc_new);
				String contents = reply.toString();
				//回应服务端
				YJMessage msg_new = new YJMessage(contents.length(), (short)101, (short)1, 0, contents.getBytes());
				SocketManager.sendMessage(msg_new);
				System.out.println("receive from server----------" + json.toString());
				PushIntentSender.sendData(VelvovanApplication.getAppContext(), json.toString());
			}
				

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
		// Only logs, because channelRead above handles every inbound message itself.
		System.out.println("SimpleClientHandler.channelRead0");
		System.out.println("send to server----------" + msg.toString());
	}
	
	private static String getToken(){
		return new DeviceUuidFactory(VelvovanApplication.getAppContext()).getDeviceUuid().toString();
	}

}
