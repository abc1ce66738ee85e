/*
 * Stand-in for the message-bus client library's TipcMsgEnumeratorElement: one field of a message
 * (name, type code, value). A getter for another type than the field's throws TipcException.
 */
package com.smartsockets;

public class TipcMsgEnumeratorElement {
	private final String name;
	private final int type;
	final Object value;

	/** Content of an xml field (code 70). No xml field can be built here, so getXml always throws. */
	public static final class Xml {
		private final String str;

		Xml(String str) {
			this.str = str;
		}

		public String getStr() {
			return str;
		}
	}

	TipcMsgEnumeratorElement(String name, int type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	/** Null for an unnamed field. */
	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	private Object value(int wanted) throws TipcException {
		if (type != wanted) {
			throw new TipcException("field " + (name == null ? "" : name + " ") + "has type " + type + ", not " + wanted);
		}
		return value;
	}

	public char getChar() throws TipcException { return (Character) value(1); }
	public byte[] getBinary() throws TipcException { return ((byte[]) value(2)).clone(); }
	public String getStr() throws TipcException { return (String) value(3); }
	public String[] getStrArray() throws TipcException { return ((String[]) value(4)).clone(); }
	public short getInt2() throws TipcException { return (Short) value(5); }
	public short[] getInt2Array() throws TipcException { return ((short[]) value(6)).clone(); }
	public int getInt4() throws TipcException { return (Integer) value(7); }
	public int[] getInt4Array() throws TipcException { return ((int[]) value(8)).clone(); }
	public long getInt8() throws TipcException { return (Long) value(9); }
	public long[] getInt8Array() throws TipcException { return ((long[]) value(10)).clone(); }
	public float getReal4() throws TipcException { return (Float) value(11); }
	public float[] getReal4Array() throws TipcException { return ((float[]) value(12)).clone(); }
	public double getReal8() throws TipcException { return (Double) value(13); }
	public double[] getReal8Array() throws TipcException { return ((double[]) value(14)).clone(); }
	public TipcMsg getMsg() throws TipcException { return (TipcMsg) value(17); }
	public byte[] getGuid() throws TipcException { return ((byte[]) value(64)).clone(); }
	public byte[] getMsgId() throws TipcException { return ((byte[]) value(66)).clone(); }
	public byte[][] getMsgIdArray() throws TipcException { return ((byte[][]) value(67)).clone(); }
	public Xml getXml() throws TipcException { return (Xml) value(70); }
	public double getTimestamp() throws TipcException { return (Double) value(71); }
	public double[] getTimestampArray() throws TipcException { return ((double[]) value(72)).clone(); }
	public boolean getBool() throws TipcException { return (Boolean) value(75); }
	public boolean[] getBoolArray() throws TipcException { return ((boolean[]) value(76)).clone(); }
	public byte getByte() throws TipcException { return (Byte) value(77); }
}
