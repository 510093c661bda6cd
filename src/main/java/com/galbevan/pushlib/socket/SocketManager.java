/*
 * Static holder for the one SocketClient used by the handler and the host fetcher. init must run
 * before connect, isConnected or sendMessage, because they dereference the client. sendMessage
 * serializes a YJMessage into the same frame layout that MessageDecoder reads and writes it on the
 * client's channel.
 */
package com.galbevan.pushlib.socket;

import android.util.Log;

import com.galbevan.pushlib.socket.model.YJMessage;

import io.netty.buffer.ByteBuf;

public class SocketManager {

    private static SocketClient client;

    public static SocketClient getClient() {
        return client;
    }

    public static void setClient(SocketClient client) {
        SocketManager.client = client;
    }
    
    public static void init(){
    	setClient(new SocketClient());
    }
    
    /**
     * Blocks the calling thread while doConnect waits on the connect, which is why
     * SocketHostFetcher calls this on a separate thread.
     */
    public static void connect() {
		SocketClient client = SocketManager.getClient();
		client.connect();
		setClient(client);
	}
    
    /**
     * A missing client is skipped, and any exception from closing is printed.
     */
    public static void close(){
    	try {
			SocketClient client = SocketManager.getClient();
			if(client != null){
				client.close();
				setClient(client);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static boolean isConnected(){
    	return SocketManager.getClient().isConnected();
    }

    //消息包格式为（数据长度4byte+消息类型2byte+版本号2byte+cbc 4byte+数据内容）
    public static synchronized void sendMessage(YJMessage message) {
        try {
            Log.i("send", "sendMessage..." + message.toString());
            int length = message.getLength();
            short type = message.getType();
            short version = message.getVersion();
            int cbc = message.getCbc();
            byte[] content = message.getContent();

            // The capacity covers the 12 header bytes plus four bytes per unit of the declared
            // length.
            ByteBuf buffer = client.channel.alloc().buffer(length * 4 + 12);
            buffer.writeInt(length);
            buffer.writeShort(type);
            buffer.writeShort(version);
            buffer.writeInt(cbc);
            buffer.writeBytes(content);
            client.channel.writeAndFlush(buffer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
