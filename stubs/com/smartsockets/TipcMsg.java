/*
 * Stand-in for the message-bus client library's TipcMsg: a typed message with header properties and
 * an ordered list of named or unnamed fields. Messages delivered by a connection are read-only.
 */
package com.smartsockets;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TipcMsg implements Cloneable {
	private final TipcMt type;
	private List<TipcMsgEnumeratorElement> fields = new ArrayList<>();
	private String dest, sender, replyTo, correlationId, messageId;
	private double arrivalTimestamp, senderTimestamp, deliveryTimeout, expiration;
	private boolean compression;
	boolean readOnly;
	private int deliveryMode, lbMode, seqNum, userProp;
	private short priority;

	TipcMsg(TipcMt type) {
		this.type = type;
	}

	// ---- fields

	private void add(String name, int code, Object value) throws TipcException {
		if (readOnly) {
			throw new TipcException("message is read-only");
		}
		if (value == null) {
			throw new TipcException("no value for field of type " + code);
		}
		fields.add(new TipcMsgEnumeratorElement(name, code, value));
	}

	private String named(String name) throws TipcException {
		if (name == null || name.length() == 0) {
			throw new TipcException("field name is empty");
		}
		for (TipcMsgEnumeratorElement e : fields) {
			if (name.equals(e.getName())) {
				throw new TipcException("field " + name + " already exists");
			}
		}
		return name;
	}

	/** Copies len elements of the array from offset; string arrays may not hold nulls. */
	private static Object part(Object array, int offset, int len) throws TipcException {
		if (array == null) {
			throw new TipcException("no array");
		}
		if (offset < 0 || len < 0 || offset + len > Array.getLength(array)) {
			throw new TipcException("offset " + offset + " / length " + len + " out of range");
		}
		Object copy = Array.newInstance(array.getClass().getComponentType(), len);
		System.arraycopy(array, offset, copy, 0, len);
		if (copy instanceof Object[] && Arrays.asList((Object[]) copy).contains(null)) {
			throw new TipcException("array holds a null");
		}
		return copy;
	}

	private static Object all(Object array) throws TipcException {
		return part(array, 0, array == null ? 0 : Array.getLength(array));
	}

	public void appendChar(char v) throws TipcException { add(null, 1, v); }
	public void addNamedChar(String n, char v) throws TipcException { add(named(n), 1, v); }
	public void appendBinary(byte[] v, int off, int len) throws TipcException { add(null, 2, part(v, off, len)); }
	public void addNamedBinary(String n, byte[] v, int off, int len) throws TipcException { add(named(n), 2, part(v, off, len)); }
	public void appendStr(String v) throws TipcException { add(null, 3, v); }
	public void addNamedStr(String n, String v) throws TipcException { add(named(n), 3, v); }
	public void appendStrArray(String[] v) throws TipcException { add(null, 4, all(v)); }
	public void addNamedStrArray(String n, String[] v, int off, int len) throws TipcException { add(named(n), 4, part(v, off, len)); }
	public void appendInt2(short v) throws TipcException { add(null, 5, v); }
	public void addNamedInt2(String n, short v) throws TipcException { add(named(n), 5, v); }
	public void appendInt2Array(short[] v) throws TipcException { add(null, 6, all(v)); }
	public void addNamedInt2Array(String n, short[] v, int off, int len) throws TipcException { add(named(n), 6, part(v, off, len)); }
	public void appendInt4(int v) throws TipcException { add(null, 7, v); }
	public void addNamedInt4(String n, int v) throws TipcException { add(named(n), 7, v); }
	public void appendInt4Array(int[] v) throws TipcException { add(null, 8, all(v)); }
	public void addNamedInt4Array(String n, int[] v, int off, int len) throws TipcException { add(named(n), 8, part(v, off, len)); }
	public void appendInt8(long v) throws TipcException { add(null, 9, v); }
	public void addNamedInt8(String n, long v) throws TipcException { add(named(n), 9, v); }
	public void appendInt8Array(long[] v) throws TipcException { add(null, 10, all(v)); }
	public void addNamedInt8Array(String n, long[] v, int off, int len) throws TipcException { add(named(n), 10, part(v, off, len)); }
	public void appendReal4(float v) throws TipcException { add(null, 11, v); }
	public void addNamedReal4(String n, float v) throws TipcException { add(named(n), 11, v); }
	public void appendReal4Array(float[] v) throws TipcException { add(null, 12, all(v)); }
	public void addNamedReal4Array(String n, float[] v, int off, int len) throws TipcException { add(named(n), 12, part(v, off, len)); }
	public void appendReal8(double v) throws TipcException { add(null, 13, v); }
	public void addNamedReal8(String n, double v) throws TipcException { add(named(n), 13, v); }
	public void appendReal8Array(double[] v) throws TipcException { add(null, 14, all(v)); }
	public void addNamedReal8Array(String n, double[] v, int off, int len) throws TipcException { add(named(n), 14, part(v, off, len)); }
	/** The message is stored as a copy. */
	public void appendMsg(TipcMsg v) throws TipcException { add(null, 17, v == null ? null : v.clone()); }
	public void addNamedMsg(String n, TipcMsg v) throws TipcException { add(named(n), 17, v == null ? null : v.clone()); }
	public void appendTimestamp(double v) throws TipcException { add(null, 71, v); }
	public void addNamedTimestamp(String n, double v) throws TipcException { add(named(n), 71, v); }
	public void appendTimestampArray(double[] v) throws TipcException { add(null, 72, all(v)); }
	public void addNamedTimestampArray(String n, double[] v) throws TipcException { add(named(n), 72, all(v)); }
	public void appendBool(boolean v) throws TipcException { add(null, 75, v); }
	public void addNamedBool(String n, boolean v) throws TipcException { add(named(n), 75, v); }
	public void appendBoolArray(boolean[] v) throws TipcException { add(null, 76, all(v)); }
	public void addNamedBoolArray(String n, boolean[] v, int off, int len) throws TipcException { add(named(n), 76, part(v, off, len)); }
	public void appendByte(byte v) throws TipcException { add(null, 77, v); }
	public void addNamedByte(String n, byte v) throws TipcException { add(named(n), 77, v); }

	public TipcMsgEnumerator getEnumerator() {
		return new TipcMsgEnumerator(fields);
	}

	public int getNumFields() {
		return fields.size();
	}

	/** Keeps only the first n fields. */
	public void setNumFields(int n) throws TipcException {
		if (readOnly) {
			throw new TipcException("message is read-only");
		}
		if (n < 0) {
			throw new TipcException("negative number of fields: " + n);
		}
		if (n < fields.size()) {
			fields.subList(n, fields.size()).clear();
		}
	}

	// ---- header

	public TipcMt getType() { return type; }
	public String getDest() { return dest; }
	public void setDest(String v) { dest = v; }
	public String getSender() { return sender; }
	public void setSender(String v) { sender = v; }
	public String getReplyTo() { return replyTo; }
	public void setReplyTo(String v) { replyTo = v; }
	public String getCorrelationId() { return correlationId; }
	public void setCorrelationId(String v) { correlationId = v; }
	public String getMessageId() { return messageId; }
	public void setMessageId(String v) { messageId = v; }
	/** Seconds since the epoch. */
	public double getArrivalTimestamp() { return arrivalTimestamp; }
	public void setArrivalTimestamp(double v) { arrivalTimestamp = v; }
	/** Seconds since the epoch. */
	public double getSenderTimestamp() { return senderTimestamp; }
	public void setSenderTimestamp(double v) { senderTimestamp = v; }
	public boolean getCompression() { return compression; }
	public void setCompression(boolean v) { compression = v; }
	public int getDeliveryMode() { return deliveryMode; }
	public void setDeliveryMode(int v) { deliveryMode = v; }
	public double getDeliveryTimeout() { return deliveryTimeout; }
	public void setDeliveryTimeout(double v) { deliveryTimeout = v; }
	public double getExpiration() { return expiration; }
	public void setExpiration(double v) { expiration = v; }
	public int getLbMode() { return lbMode; }
	public void setLbMode(int v) { lbMode = v; }
	public short getPriority() { return priority; }
	public void setPriority(short v) { priority = v; }
	public boolean getReadOnly() { return readOnly; }
	public int getSeqNum() { return seqNum; }
	public void setSeqNum(int v) { seqNum = v; }
	public int getUserProp() { return userProp; }
	public void setUserProp(int v) { userProp = v; }

	/** A writable deep copy (nested messages are copied too). */
	@Override
	public TipcMsg clone() {
		try {
			TipcMsg c = (TipcMsg) super.clone();
			c.readOnly = false;
			c.fields = new ArrayList<>();
			for (TipcMsgEnumeratorElement e : fields) {
				c.fields.add(e.getType() != 17 ? e
						: new TipcMsgEnumeratorElement(e.getName(), 17, ((TipcMsg) e.value).clone()));
			}
			return c;
		} catch (CloneNotSupportedException x) {
			throw new AssertionError(x);
		}
	}

	/** Writes the type, destination and each field (name, type code, value); nested messages are indented in braces. */
	public void print(PrintStream out) {
		print(out, "");
	}

	private void print(PrintStream out, String indent) {
		out.println(indent + "type " + (type == null ? "(none)" : type.getName() + " (" + type.getNum() + ")")
				+ ", destination " + dest + ", " + fields.size() + " field(s)");
		for (TipcMsgEnumeratorElement e : fields) {
			out.print(indent + "  " + (e.getName() == null ? "-" : e.getName()) + " [" + e.getType() + "] ");
			if (e.getType() == 17) {
				out.println("{");
				((TipcMsg) e.value).print(out, indent + "    ");
				out.println(indent + "  }");
			} else {
				String s = Arrays.deepToString(new Object[] { e.value });
				out.println(s.substring(1, s.length() - 1));
			}
		}
	}
}
