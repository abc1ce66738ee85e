/*
 * Maps the atomic XML schema type of a value to a SmartSockets field type code, and writes a
 * MessageField's XML values into a TipcMsg as a field of that code. fieldType looks the value's
 * uber type up in the shared static typeMap and falls back to 0 when it is unmapped. putField
 * switches on the field's code and, for most codes, has an arrayOf helper turn the field's Stack
 * of values into a primitive array. It then adds a scalar when there is one value and an array
 * when there are more, named or unnamed according to field.isNamed(). The arrayOf helpers read the
 * whole stack without removing entries, while the byte, char, binary and default cases pop only
 * the top value.
 */
package com.tibco.smartsockets.plugin;

import com.smartsockets.TipcException;
import com.smartsockets.TipcMsg;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlItem;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.data.primitive.values.XsDate;
import com.tibco.xml.data.primitive.values.XsDateTime;
import com.tibco.xml.data.primitive.values.XsTime;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Stack;

/**
 * Converts an xsi type into an equivalent smartsockets field type.
 **/
public class XSD2SSDataTypeConverter {
	
	/**
	 * Public, mutable and shared by every caller; keys are uber types and values are boxed type
	 * codes, so a put made elsewhere changes what fieldType returns for all callers.
	 */
	public static HashMap typeMap = new HashMap();
	
	static {
		typeMap.put(UT.UNKNOWN, new Integer(0));			//TUnknown
		typeMap.put(UT.STRING, new Integer(3));			//TString array

		typeMap.put(UT.BOOLEAN, new Integer(75));		//TBool array
		typeMap.put(UT.BYTE, new Integer(77));			//TByte array
		typeMap.put(UT.SHORT, new Integer(5));			//TInt2 array
		typeMap.put(UT.INT, new Integer(7));				//TInt4 array
		typeMap.put(UT.INTEGER, new Integer(7));			//TInt4 array
		typeMap.put(UT.LONG, new Integer(9));				//TInt8 array
		// Unsigned bytes, shorts and ints take the next wider signed type, which holds their
		// whole range (255, 65535, 4294967295).
		typeMap.put(UT.UNSIGNED_BYTE, new Integer(5));	//TInt2 array
		typeMap.put(UT.UNSIGNED_SHORT, new Integer(7));	//TInt4 array
		typeMap.put(UT.UNSIGNED_INT, new Integer(9));	//TInt8 array
		typeMap.put(UT.UNSIGNED_LONG, new Integer(9));	//TInt8 array
		typeMap.put(UT.FLOAT, new Integer(11));			//TReal4 array
		typeMap.put(UT.DOUBLE, new Integer(13));			//TReal8 array
		typeMap.put(UT.BASE64_BINARY, new Integer(2));	//TBinary array
		typeMap.put(UT.HEX_BINARY, new Integer(2));		//TBinary array
		// Date and time go to the string code, so putField renders them through arrayOfStr; only
		// DATETIME reaches the timestamp code 71.
		typeMap.put(UT.DATE, new Integer(3));			// TString
		typeMap.put(UT.TIME, new Integer(3));			// TString
		typeMap.put(UT.DATETIME, new Integer(71));		//TTimestamp array
		// These unbounded integer types all map to code 9 and are parsed with Long.valueOf, so
		// text outside the long range throws NumberFormatException in arrayOfInt8.
		typeMap.put(UT.POSITIVE_INTEGER, new Integer(9));//TInt8 array
		typeMap.put(UT.NON_NEGATIVE_INTEGER, new Integer(9)); //TInt8 array
		typeMap.put(UT.NEGATIVE_INTEGER, new Integer(9));//TInt8 array
		typeMap.put(UT.NON_POSITIVE_INTEGER, new Integer(9));///TInt8 array
		typeMap.put(UT.YEAR_MONTH, new Integer(3));		///TString
		typeMap.put(UT.YEAR, new Integer(3));			//TString
		typeMap.put(UT.MONTH_DAY, new Integer(3));		//TString
		typeMap.put(UT.DAY, new Integer(3));			//TString
		typeMap.put(UT.MONTH, new Integer(3));			//TString
		// Decimal maps to the 8-byte real code and passes through Double.valueOf, so digits beyond
		// double precision are rounded.
		typeMap.put(UT.DECIMAL, new Integer(13));		//TReal8 array
	}
	
	/**
	 * Throws ClassCastException if the value is not an XmlAtomicValue; for example an unsigned
	 * short value yields 7, and an unmapped type yields 0.
	 */
	public static int fieldType(XmlTypedValue xmlTypedValue) {
		XmlAtomicValue aValue	= (XmlAtomicValue)xmlTypedValue;
		XmlUberType uberType 	= aValue.getUberType();
		if (typeMap.get(uberType) == null) {
			return 0;
		} else {
			Integer type = (Integer) typeMap.get(uberType);
			return type.intValue();
		}
	}

	/**
	 * A null result from the arrayOf helpers means an empty stack or a failed cast, and in that
	 * case nothing is added to msg.
	 */
	public static void putField(TipcMsg msg, MessageField field)
			throws TipcException {
		switch (field.getType()) {
		// Codes 0 and 17 add nothing to the message.
		case 0:
		case 17:
			break;
		case 3: // TString
			// Example: one value "a" becomes a single string field, while two values become one
			// string array field holding both in stack order.
			String v[] = arrayOfStr(field.values);
			if (v != null && v.length == 1) {
				if (!field.isNamed()) {
					msg.appendStr(v[0]);
				} else {
					msg.addNamedStr(field.getName(), v[0]);
				}
			} else if (v != null) {
				if (!field.isNamed()) {
					msg.appendStrArray(v);
				} else {
					msg.addNamedStrArray(field.getName(), v, 0, v.length);
				}
			}
			break;
		case 77: // TByte
			// Only the top entry is popped; earlier entries stay on the stack, and an empty stack
			// throws EmptyStackException.
			XmlTypedValue xValue = (XmlTypedValue) field.values.pop();

			XmlItem item 		 = xValue.getItem(0);
			String value 		 = item.toString();
			if (!field.isNamed()) {
				// Byte.valueOf accepts decimal text from -128 to 127, so "200" throws
				// NumberFormatException.
				msg.appendByte(Byte.valueOf(value));
			} else {
				msg.addNamedByte(field.getName(), Byte.valueOf(value));
			}
			break;
		case 1: // TChar
			xValue 			= (XmlTypedValue) field.values.pop();
			item               = xValue.getItem(0);
			value 			= item.toString();
			if (!field.isNamed()) {
				// Only the first character is sent, so "xyz" becomes 'x', and an empty string
				// throws StringIndexOutOfBoundsException.
				msg.appendChar(value.charAt(0));
			} else {
				msg.addNamedChar(field.getName(), value.charAt(0));
			}
			break;
		case 5: // TInt2
			// Unsigned bytes also land here; "255" fits because the range is widened to short.
			short []s = arrayOfInt2(field.values);
			if (s != null && s.length == 1) {
				if (!field.isNamed()) {
					msg.appendInt2(s[0]);
				} else {
					msg.addNamedInt2(field.getName(), s[0]);
				}
			} else if (s != null) {
				if (!field.isNamed()) {
					msg.appendInt2Array(s);
				} else {
					msg.addNamedInt2Array(field.getName(), s, 0, s.length);
				}
			}
			break;
		case 7: // TInt4
			int i[] = arrayOfInt4(field.values);
			if (i != null && i.length == 1) {
				if (!field.isNamed()) {
					msg.appendInt4(i[0]);
				} else {
					msg.addNamedInt4(field.getName(), i[0]);
				}
			} else if (i!= null) {
				if (!field.isNamed()) {
					msg.appendInt4Array(i);
				} else {
					msg.addNamedInt4Array(field.getName(), i, 0, i.length);
				}
			}
			break;
		case 9: // TInt8
			long l [] = arrayOfInt8(field.values);
			if (l != null && l.length == 1) {
				if (!field.isNamed()) {
					msg.appendInt8(l[0]);
				} else {
					msg.addNamedInt8(field.getName(), l[0]);
				}
			} else if (l != null) {
				if (!field.isNamed()) {
					msg.appendInt8Array(l);
				} else {
					msg.addNamedInt8Array(field.getName(), l, 0, l.length);
				}
			}
			break;
		case 11: // TReal4
			float f [] = arrayOfReal4(field.values);
			if (f != null && f.length == 1) {
				if (!field.isNamed()) {
					msg.appendReal4(f[0]);
				} else {
					msg.addNamedReal4(field.getName(), f[0]);
				}
			} else if (f!= null) {
				if (!field.isNamed()) {
					msg.appendReal4Array(f);
				} else {
					msg.addNamedReal4Array(field.getName(), f, 0, f.length);
				}
			}
			break;
		case 13: // TReal8
			double d[] = arrayOfReal8(field.values);
			if (d != null && d.length == 1) {
				if (!field.isNamed()) {
					msg.appendReal8(d[0]);
				} else {
					msg.addNamedReal8(field.getName(), d[0]);
				}
			} else if (d != null) {
				if (!field.isNamed()) {
					msg.appendReal8Array(d);
				} else {
					msg.addNamedReal8Array(field.getName(), d, 0, d.length);
				}
			}
			break;
		case 71: // TTimestamp
			// Unlike the other array cases, the named timestamp array call passes the whole array
			// without an offset or length.
			double times[] = arrayOfTimestamps(field.values);
			if (times != null && times.length == 1) {
				if (!field.isNamed()) {
					msg.appendTimestamp(times[0]);
				} else {
					msg.addNamedTimestamp(field.getName(), times[0]);
				}
			} else if (times != null) {
				if (!field.isNamed()) {
					msg.appendTimestampArray(times);
				} else {
					msg.addNamedTimestampArray(field.getName(), times);
				}
			}
			break;
		case 75: // TBool
			boolean booleans[] = arrayOfBools(field.values);
			if (booleans != null && booleans.length == 1) {
				if (!field.isNamed()) {
					msg.appendBool(booleans[0]);
				} else {
					msg.addNamedBool(field.getName(), booleans[0]);
				}
			} else if (booleans != null) {
				if (!field.isNamed()) {
					msg.appendBoolArray(booleans);
				} else {
					msg.addNamedBoolArray(field.getName(), booleans, 0, booleans.length);
				}
			}
			break;
		case 2: // TBinary
			xValue 			= (XmlTypedValue) field.values.pop();
		    XmlAtomicValue aValue = (XmlAtomicValue)xValue;
		    XmlUberType uberType = aValue.getUberType();
			
			byte binary[] = null;
			try {
				if (uberType.isA(UT.BASE64_BINARY)) {
					binary = aValue.castAsBase64Binary();
				} else if (uberType.isA(UT.HEX_BINARY)) {
					binary = aValue.castAsHexBinary();
				}
			} catch (XmlAtomicValueCastException e) {
				// A failed decode reaches the caller as a TipcException, the checked type putField
				// declares.
				throw new TipcException("Could not create binary data");
			}
			if (!field.isNamed()) {
				msg.appendBinary(binary, 0, binary.length);
			} else {
				msg.addNamedBinary(field.getName(), binary, 0, binary.length);
			}
			break;
		default:
		 	// Any other code writes the top value's string form as an unnamed string field.
		 	xValue 	= (XmlTypedValue) field.values.pop();
		    aValue = (XmlAtomicValue)xValue;

            msg.appendStr(aValue.castAsString());
			break;
		}
	}

	/**
	 * Stack.elements() walks from bottom to top, which is push order, and leaves the stack
	 * unchanged; only "true" and "1" give true, so "TRUE" or "yes" give false.
	 */
	public static boolean[] arrayOfBools(Stack s) {
		if (s.isEmpty()) {
			return null;
		}
		boolean v[] = new boolean[s.size()];
		int count = 0;
		for (Enumeration e= s.elements() ; e.hasMoreElements() ;) {
			XmlTypedValue xValue = (XmlTypedValue) e.nextElement();
			  XmlItem item               = xValue.getItem(0);
			  String value 			= item.toString();
			if (value.equals("true") || value.equals("1")) {
				v[count] = true;
			} else {
				v[count] = false;
			}
			count++;
		}
		return v;
	}

	public static short[] arrayOfInt2(Stack s) {
		if (s.isEmpty()) {
			return null;
		}
		short v[] = new short[s.size()];
		int count = 0;
		for (Enumeration e= s.elements() ; e.hasMoreElements() ;) {
			XmlTypedValue xValue = (XmlTypedValue) e.nextElement();
			  XmlItem item               = xValue.getItem(0);
			  String value 			= item.toString();
			// Short.valueOf parses decimal text, so a value outside -32768 to 32767 throws
			// NumberFormatException.
			v[count] = Short.valueOf(value).shortValue();
			count++;
		}
		return v;
	}

	public static int[] arrayOfInt4(Stack s) {
		if (s.isEmpty()) {
			return null;
		}
		int v[] = new int[s.size()];
		int count = 0;
		for (Enumeration e= s.elements() ; e.hasMoreElements() ;) {
			XmlTypedValue xValue = (XmlTypedValue) e.nextElement();
			  XmlItem item               = xValue.getItem(0);
			  String value 			= item.toString();
			// INTEGER shares this code, so an xs:integer above 2147483647 throws
			// NumberFormatException here.
			v[count] = Integer.valueOf(value).intValue();
			count++;
		}
		return v;
	}

	public static long[] arrayOfInt8(Stack s) {
		if (s.isEmpty()) {
			return null;
		}
		long v[] = new long[s.size()];
		int count = 0;
		for (Enumeration e= s.elements() ; e.hasMoreElements() ;) {
			XmlTypedValue xValue = (XmlTypedValue) e.nextElement();
			  XmlItem item               = xValue.getItem(0);
			  String value 			= item.toString();
			v[count] = Long.valueOf(value).longValue();
			count++;
		}
		return v;
	}

	public static float[] arrayOfReal4(Stack s) {
		if (s.isEmpty()) {
			return null;
		}
		float v[] = new float[s.size()];
		int count = 0;
		for (Enumeration e= s.elements() ; e.hasMoreElements() ;) {
			XmlTypedValue xValue = (XmlTypedValue) e.nextElement();
			  XmlItem item               = xValue.getItem(0);
			  String value 			= item.toString();
			// Parsing through Float keeps about seven significant digits, so longer decimal text
			// is rounded.
			v[count] = Float.valueOf(value).floatValue();
			count++;
		}
		return v;
	}

	public static double[] arrayOfReal8(Stack s) {
		if (s.isEmpty()) {
			return null;
		}
		double v[] = new double[s.size()];
		int count = 0;
		for (Enumeration e= s.elements() ; e.hasMoreElements() ;) {
			XmlTypedValue xValue = (XmlTypedValue) e.nextElement();
			  XmlItem item               = xValue.getItem(0);
			  String value 			= item.toString();
			v[count] = Double.valueOf(value).doubleValue();
			count++;
		}
		return v;
	}

	/**
	 * Converts each DATE or DATETIME through getTimeSinceEpoch into a double; a value of any other
	 * type leaves 0.0 in its slot.
	 */
	public static double[] arrayOfTimestamps(Stack s) {
		if (s.isEmpty()) {
			return null;
		}
		double v[] = new double[s.size()];
		int count = 0;
		for (Enumeration e= s.elements() ; e.hasMoreElements() ;) {
			XmlTypedValue xValue = (XmlTypedValue) e.nextElement();
			  XmlAtomicValue aValue = (XmlAtomicValue)xValue;
			  XmlUberType uberType 	= aValue.getUberType();
			  try {
				  if (uberType.isA(UT.DATE)) {
					  XsDate xsDate = aValue.castAsDate();
					  v[count] = xsDate.getTimeSinceEpoch().doubleValue();
				  } else if (uberType.isA(UT.DATETIME)) {
					  XsDateTime xsDateTime = aValue.castAsDateTime();
					  v[count] = xsDateTime.getTimeSinceEpoch().doubleValue();
				  }
			  }  catch (XmlAtomicValueCastException e2) {
				  // One failed cast discards the whole array, so putField adds no field at all.
				  return null;
			  }
			count++;
		}
		return v;
	}

	/**
	 * TIME values are re-rendered through castAsTime, the gregorian year, month and day types
	 * through castAsString, and every other type keeps the item's plain text.
	 */
	public static String[] arrayOfStr(Stack s) {
		if (s.isEmpty()) {
			return null;
		}
		String v[] = new String[s.size()];
		int count = 0;
		for (Enumeration e= s.elements() ; e.hasMoreElements() ;) {
			XmlTypedValue xValue = (XmlTypedValue) e.nextElement();
			  XmlItem item               = xValue.getItem(0);
			  // The item's text is taken up front because it is the fallback for types that match
			  // no branch below.
			  String value 			= item.toString();
			  XmlAtomicValue aValue = (XmlAtomicValue)xValue;
			  XmlUberType uberType 	= aValue.getUberType();
			  try {
				  if (uberType.isA(UT.TIME)) {
					  XsTime sxTime = aValue.castAsTime();
					  v[count] = sxTime.castAsString();
				  } else if (uberType.isA(UT.YEAR_MONTH)
						  || uberType.isA(UT.YEAR)
						  || uberType.isA(UT.MONTH_DAY)
						  || uberType.isA(UT.DAY)
						  || uberType.isA(UT.MONTH)) {
					  v[count] = aValue.castAsString();
				  } else {
					  v[count] = value;
				  }
			  }  catch (XmlAtomicValueCastException e2) {
				  // As with timestamps, one failed cast returns null for all values, so putField
				  // adds nothing for this field.
				  return null;
			  }
			count++;
		}
		return v;
	}
}
