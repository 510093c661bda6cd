/*
 * Holds one long-connection packet whose fields mirror the header layout: an int length, short
 * type and version, an int cbc, then the body bytes. The constructor stores the values as given
 * and nothing here parses or checks them.
 */
package com.galbevan.pushlib.socket.model;

/**
 * 长链接消息包: 数据长度4byte + 消息类型2byte + 版本号2byte + cbc 4byte + 数据内容
 */
public class YJMessage {
	private int length;
	private short type;
	private short version;
	private int cbc;
	private byte[] content;

	public YJMessage(int length, short type, short version, int cbc, byte[] content) {
		this.length = length;
		this.type = type;
		this.version = version;
		this.cbc = cbc;
		this.content = content;
	}

	public int getLength() {
		return length;
	}

	public short getType() {
		return type;
	}

	public short getVersion() {
		return version;
	}

	public int getCbc() {
		return cbc;
	}

	/**
	 * Returns the stored array itself, so any change a caller makes shows in this message.
	 */
	public byte[] getContent() {
		return content;
	}

	@Override
	public String toString() {
		// Decodes the body with the platform default charset; a null body prints as null.
		return "YJMessage{length=" + length + ", type=" + type + ", version=" + version + ", cbc=" + cbc
				+ ", content=" + (content == null ? null : new String(content)) + "}";
	}
}
