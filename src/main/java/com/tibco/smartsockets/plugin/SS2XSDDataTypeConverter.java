/*
 * Writes one SmartSockets message field, read through a TipcMsgEnumeratorElement, into an XiNode
 * tree. The value becomes an attribute of the parent when the model group is an SmAttributeGroup,
 * and an appended child element otherwise. putField switches on the numeric field type, reads the
 * value with the matching getter and hands it to a type-specific setter, making one call per item
 * for array types. Most setters choose the XML value class in one of three ways: with no model
 * group and no top-level flag they write their default typed value, with no model group but the
 * flag set they use the type passed in, and otherwise they look the field name up in the model
 * group's particles. The class keeps no state and every method is static.
 */
package com.tibco.smartsockets.plugin;

import com.smartsockets.TipcException;
import com.smartsockets.TipcMsgEnumeratorElement;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.values.TimeZoneSupport;
import com.tibco.xml.data.primitive.values.XsBase64Binary;
import com.tibco.xml.data.primitive.values.XsBoolean;
import com.tibco.xml.data.primitive.values.XsByte;
import com.tibco.xml.data.primitive.values.XsDate;
import com.tibco.xml.data.primitive.values.XsDateTime;
import com.tibco.xml.data.primitive.values.XsDay;
import com.tibco.xml.data.primitive.values.XsDayTimeDuration;
import com.tibco.xml.data.primitive.values.XsDecimal;
import com.tibco.xml.data.primitive.values.XsDouble;
import com.tibco.xml.data.primitive.values.XsFloat;
import com.tibco.xml.data.primitive.values.XsHexBinary;
import com.tibco.xml.data.primitive.values.XsInt;
import com.tibco.xml.data.primitive.values.XsLong;
import com.tibco.xml.data.primitive.values.XsMonth;
import com.tibco.xml.data.primitive.values.XsMonthDay;
import com.tibco.xml.data.primitive.values.XsNegativeInteger;
import com.tibco.xml.data.primitive.values.XsNonNegativeInteger;
import com.tibco.xml.data.primitive.values.XsNonPositiveInteger;
import com.tibco.xml.data.primitive.values.XsPositiveInteger;
import com.tibco.xml.data.primitive.values.XsShort;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.data.primitive.values.XsTime;
import com.tibco.xml.data.primitive.values.XsYear;
import com.tibco.xml.data.primitive.values.XsYearMonth;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.flavor.XSDL;
import com.tibco.xml.schema.flavor.XSDL20001024;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

/***
 * This class implements a Smart Sockets to XSD Data Type converter.
 * 
 * 
 */

public class SS2XSDDataTypeConverter implements SSConstants {

	/**
	 * Shortcut for the full putField with no top-level flag and no type, so the setters either
	 * write default typed values (null model group) or look each type up in modelGroup by name.
	 */
	public static void putField(XiNode parent, ExpandedName name, TipcMsgEnumeratorElement field, SmModelGroup modelGroup) {

		putField(parent, name, field, modelGroup, false, null);

	}

	public static void putField(XiNode parent, ExpandedName name, TipcMsgEnumeratorElement field, SmModelGroup modelGroup, boolean bTopLevelDirectPut, SmType type) {

		// Decided once here and passed to every setter call, so every value of this field,
		// including each array item, goes to attributes for an attribute group and to appended
		// elements for any other group or for null.
		boolean bIsAttribute = false;

		if (modelGroup instanceof SmAttributeGroup) {

			bIsAttribute = true;
		}

		// The name argument is read only by the default branch; each known type code is written
		// under a fixed name such as value.int4, and that fixed name is also what getTypeFromModel
		// searches the model group for.
		switch (field.getType()) {

		case 1: // char

			// If the getter throws TipcException the empty catch adds no node for this field and
			// putField returns normally, so the caller cannot tell a read failure from an empty
			// array.
			try {

				setChar(ExpandedName.makeName("value.char"), field.getChar(), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 2: // binary

			try {

				setBinary(ExpandedName.makeName("value.binary"), field.getBinary(), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 3: // str

			try {

				setStr(ExpandedName.makeName("value.str"), field.getStr(), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 4: // str array

			try {

				// Each array item gets its own setStr call, so three strings give three
				// value.str_array nodes in array order, and an empty array gives none.
				String[] v = field.getStrArray();

				for (int i = 0; i < v.length; i++) {

					setStr(ExpandedName.makeName("value.str_array"), v[i], parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
				}
			}

			catch (TipcException te) {
			}

			break;

		case 5: // int2

			try {

				setInt2(ExpandedName.makeName("value.int2"), field.getInt2(), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 6: // int2 array

			try {

				short[] v = field.getInt2Array();

				for (int i = 0; i < v.length; i++) {

					setInt2(ExpandedName.makeName("value.int2_array"), v[i], parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
				}
			}

			catch (TipcException te) {
			}

			break;

		case 7: // int4

			try {

				setInt4(ExpandedName.makeName("value.int4"), field.getInt4(), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 8: // int4 array

			try {

				int[] v = field.getInt4Array();

				for (int i = 0; i < v.length; i++) {

					setInt4(ExpandedName.makeName("value.int4_array"), v[i], parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
				}
			}

			catch (TipcException te) {
			}

			break;

		case 9: // int8

			try {

				setInt8(ExpandedName.makeName("value.int8"), field.getInt8(), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 10: // int8 array

			try {

				long[] v = field.getInt8Array();

				for (int i = 0; i < v.length; i++) {

					setInt8(ExpandedName.makeName("value.int8_array"), v[i], parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
				}
			}

			catch (TipcException te) {
			}

			break;

		case 11: // real4

			try {

				setReal4(ExpandedName.makeName("value.real4"), field.getReal4(), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 12: // real4 array

			try {

				float[] v = field.getReal4Array();

				for (int i = 0; i < v.length; i++) {

					setReal4(ExpandedName.makeName("value.real4_array"), v[i], parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
				}
			}

			catch (TipcException te) {
			}

			break;

		case 13: // real8

			try {

				setReal8(ExpandedName.makeName("value.real8"), field.getReal8(), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 14: // real8 array

			try {

				double[] v = field.getReal8Array();

				for (int i = 0; i < v.length; i++) {

					setReal8(ExpandedName.makeName("value.real8_array"), v[i], parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
				}
			}

			catch (TipcException te) {
			}

			break;

		case 64: // guid

			try {

				// The GUID bytes are turned into a String with the platform default charset and
				// then handled exactly like a plain str field, sharing the value.str name and its
				// schema lookup.
				setStr(ExpandedName.makeName("value.str"), new String(field.getGuid()), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 66: // msg id

			try {

				// Same conversion as the GUID case, so msg id, GUID and plain string fields all
				// land under value.str.
				setStr(ExpandedName.makeName("value.str"), new String(field.getMsgId()), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 67: // msg id array

			try {

				byte[][] v = field.getMsgIdArray();

				for (int i = 0; i < v.length; i++) {

					// Each inner byte array is decoded on its own and written under
					// value.str_array, the same name used for string arrays.
					setStr(ExpandedName.makeName("value.str_array"), new String(v[i]), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
				}
			}

			catch (TipcException te) {
			}

			break;

		case 70: // xml

			try {

				// The XML payload is taken as text through getStr and written as a string value;
				// no child nodes are built from it in this method.
				setStr(ExpandedName.makeName("value.str"), field.getXml().getStr(), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 71: // timestamp

			try {

				setTimestamp(ExpandedName.makeName("value.timestamp"), field.getTimestamp(), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 72: // timestamp array

			try {

				// Timestamps arrive as doubles; every item gets its own setTimestamp call and so
				// its own time-zone offset lookup.
				double[] v = field.getTimestampArray();

				for (int i = 0; i < v.length; i++) {

					setTimestamp(ExpandedName.makeName("value.timestamp_array"), v[i], parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
				}
			}

			catch (TipcException te) {
			}

			break;

		case 75: // bool

			try {

				setBool(ExpandedName.makeName("value.bool"), field.getBool(), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		case 76: // bool array

			try {

				boolean[] v = field.getBoolArray();

				for (int i = 0; i < v.length; i++) {

					setBool(ExpandedName.makeName("value.bool_array"), v[i], parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
				}
			}

			catch (TipcException te) {
			}

			break;

		case 77: // byte

			try {

				setByte(ExpandedName.makeName("value.byte"), field.getByte(), parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);
			}

			catch (TipcException te) {
			}

			break;

		default:

			// Unlike the other branches this uses the caller's name, so with a model group the
			// fixed text is matched against the schema type found under that name and may be
			// parsed or written as plain text accordingly.
			setStr(name, "Unsupported Field Type", parent, modelGroup, bTopLevelDirectPut, type, bIsAttribute);

			break;

		}

	}

	/**
	 * Scans the group's particles in order and stops at the first whose term name equals
	 * elementToAdd. In an attribute group that term must be an SmAttribute, elsewhere an
	 * SmElement, for its type to be returned; a name match of the other kind still ends the scan
	 * and gives null. Null also results when no particle matches.
	 */
	private static SmType getTypeFromModel(ExpandedName elementToAdd, SmModelGroup modelGroup) {

		// Find the definition that corresponds with the field we're trying to
		// add

		SmType smTypeNeeded = null;
		Iterator itParticles = modelGroup.getParticles();

		while (itParticles.hasNext()) {

			SmParticle particle = (SmParticle) itParticles.next();
			SmParticleTerm particleTerm = particle.getTerm();

			if (modelGroup instanceof SmAttributeGroup) {

				if (elementToAdd.equals(particleTerm.getExpandedName())) {

					if (particleTerm instanceof SmAttribute) {

						smTypeNeeded = ((SmAttribute) particleTerm).getType();
					}

					// This break ends the scan at the first name match even when the term has the
					// wrong kind, so a later particle with the same name is never consulted.
					break;
				}

			}

			else {

				if (elementToAdd.equals(particleTerm.getExpandedName())) {

					if (particleTerm instanceof SmElement) {

						smTypeNeeded = ((SmElement) particleTerm).getType();
					}

					break;
				}

			}

		}

		return smTypeNeeded;

	}

	/**
	 * Writes a typed value either as an attribute of parent, passing null as the third argument,
	 * or as a new child element, so elements appear in the order the setters are called.
	 */
	private static void basicSet(ExpandedName name, XmlTypedValue value, XiNode parent, boolean bIsAttribute) {

		if (bIsAttribute) {

			parent.setAttributeTypedValue(name, value, null);
		}

		else {

			parent.appendElement(name, value);
		}

	}

	/**
	 * Same attribute-or-element split as basicSet, but for plain text; used when a schema type is
	 * known yet has no typed branch, so the node carries only the value's string form.
	 */
	private static void basicSetString(ExpandedName name, String value, XiNode parent, boolean bIsAttribute) {

		if (bIsAttribute) {

			parent.setAttributeStringValue(name, value);
		}

		else {

			parent.appendElement(name, value);
		}

	}

	/**
	 * Text is parsed into the date-part value class the schema asks for; string types and a
	 * missing type give an XsString, and any other known type keeps the raw text.
	 */
	protected static void setStr(ExpandedName name, String value, XiNode parent, SmModelGroup modelGroup, boolean bTopLevelDirectPut, SmType type, boolean bIsAttribute) {

		if (modelGroup == null && !bTopLevelDirectPut) {

			// This is NOT a Message Spec so just set the raw value
			basicSet(name, new XsString(value), parent, bIsAttribute);

			return;

		}

		SmType typeNeeded = null;

		// With a model group present, bTopLevelDirectPut and type are not read and the type comes
		// from the group by name.
		if (modelGroup == null && bTopLevelDirectPut) {

			// This is a TopLevel Single-Field Message (w/o definition)

			typeNeeded = type;

		}

		else {

			typeNeeded = getTypeFromModel(name, modelGroup);

		}

		if (typeNeeded == null) {

			basicSet(name, new XsString(value), parent, bIsAttribute);

		}

		else {

			// Types are matched by equality with the schema constants, checked in the order
			// written; a type equal to none of them reaches the final else and is written as plain
			// text.
			if (typeNeeded.equals(XSDL.TIME) || typeNeeded.equals(XSDL20001024.TIME)) {

				try {

					// If compile rejects the text, for example abc for a time field, the stack
					// trace is printed and no node is written for this value.
					XsTime xsTime = XsTime.compile(value);

					basicSet(name, xsTime, parent, bIsAttribute);

				}

				catch (XmlAtomicValueParseException e) {

					e.printStackTrace();

				}

			}

			else if (typeNeeded.equals(XSDL.YEAR_MONTH)) {

				// Year-month, month-day and day are compared with the XSDL constants only, while
				// time, year, month and string also accept the XSDL20001024 ones.
				try {

					XsYearMonth xsYearMonth = XsYearMonth.compile(value);

					basicSet(name, xsYearMonth, parent, bIsAttribute);

				}

				catch (XmlAtomicValueParseException e) {

					e.printStackTrace();

				}

			}

			else if (typeNeeded.equals(XSDL.YEAR) || typeNeeded.equals(XSDL20001024.YEAR)) {

				try {

					XsYear xsYear = XsYear.compile(value);

					basicSet(name, xsYear, parent, bIsAttribute);
				}

				catch (XmlAtomicValueParseException e) {

					e.printStackTrace();

				}

			}

			else if (typeNeeded.equals(XSDL.MONTH_DAY)) {

				try {

					XsMonthDay xsMonthDay = XsMonthDay.compile(value);

					basicSet(name, xsMonthDay, parent, bIsAttribute);

				}

				catch (XmlAtomicValueParseException e) {

					e.printStackTrace();

				}

			}

			else if (typeNeeded.equals(XSDL.DAY)) {

				try {

					XsDay xsDay = XsDay.compile(value);

					basicSet(name, xsDay, parent, bIsAttribute);

				}

				catch (XmlAtomicValueParseException e) {

					e.printStackTrace();

				}

			}

			else if (typeNeeded.equals(XSDL.MONTH) || typeNeeded.equals(XSDL20001024.MONTH)) {

				try {

					XsMonth xsMonth = XsMonth.compile(value);

					basicSet(name, xsMonth, parent, bIsAttribute);

				}

				catch (XmlAtomicValueParseException e) {

					e.printStackTrace();

				}

			}

			else if (typeNeeded.equals(XSDL.STRING) || typeNeeded.equals(XSDL20001024.STRING)) {

				// XSDL string types get an XsString, the same value used when no schema type is
				// found.
				basicSet(name, new XsString(value), parent, bIsAttribute);
			}

			else {

				// Any other schema type, such as an integer type holding the text 42, receives the
				// text unparsed through basicSetString.
				basicSetString(name, value, parent, bIsAttribute);

			}

		}

	}

	/**
	 * A byte is written as XsByte unless a schema type other than byte is found; this method uses
	 * if/else instead of an early return, with the same three-way choice as the other setters.
	 */
	protected static void setByte(ExpandedName name, byte value, XiNode parent, SmModelGroup modelGroup, boolean bTopLevelDirectPut, SmType type, boolean bIsAttribute) {

		if (modelGroup == null && !bTopLevelDirectPut) {

			// This is NOT a Message Spec so just set the raw value

			basicSet(name, new XsByte(value), parent, bIsAttribute);

		} else {

			SmType typeNeeded = null;

			if (modelGroup == null && bTopLevelDirectPut) {

				// This is a TopLevel Single-Field Message (w/o definition)

				typeNeeded = type;

			}

			else {

				typeNeeded = getTypeFromModel(name, modelGroup);

			}

			if (typeNeeded == null) {

				basicSet(name, new XsByte(value), parent, bIsAttribute);

			} else {

				if (typeNeeded.equals(XSDL.BYTE) || typeNeeded.equals(XSDL20001024.BYTE)) {

					basicSet(name, new XsByte(value), parent, bIsAttribute);

				}

				else {

					// String.valueOf receives the byte widened to int, so the text is signed
					// decimal: a byte of -1 is written as -1, not 255.
					basicSetString(name, String.valueOf(value), parent, bIsAttribute);

				}

			}

		}

	}

	/**
	 * The char becomes a one-character string; the schema arguments are not read.
	 */
	protected static void setChar(ExpandedName name, char value, XiNode parent, SmModelGroup modelGroup, boolean bTopLevelDirectPut, SmType type, boolean bIsAttribute) {

		// Always written as a plain string, whatever the schema type
		basicSetString(name, String.valueOf(value), parent, bIsAttribute);
	}

	protected static void setReal4(ExpandedName name, float value, XiNode parent, SmModelGroup modelGroup, boolean bTopLevelDirectPut, SmType type, boolean bIsAttribute) {

		if (modelGroup == null && !bTopLevelDirectPut) {

			// This is NOT a Message Spec so just set the raw value

			basicSet(name, new XsFloat(value), parent, bIsAttribute);

			return;

		}

		SmType typeNeeded = null;

		if (modelGroup == null && bTopLevelDirectPut) {

			// This is a TopLevel Single-Field Message (w/o definition)

			typeNeeded = type;

		}

		else {

			typeNeeded = getTypeFromModel(name, modelGroup);

		}

		if (typeNeeded == null) {

			basicSet(name, new XsFloat(value), parent, bIsAttribute);

		}

		else {

			// Only float schema types keep an XsFloat; a double or decimal schema type falls to
			// the string branch, where 1.5f is written as the text 1.5.
			if (typeNeeded.equals(XSDL.FLOAT) || typeNeeded.equals(XSDL20001024.FLOAT)) {

				basicSet(name, new XsFloat(value), parent, bIsAttribute);

			}

			else {

				basicSetString(name, String.valueOf(value), parent, bIsAttribute);

			}

		}

	}

	protected static void setReal8(ExpandedName name, double value, XiNode parent, SmModelGroup modelGroup, boolean bTopLevelDirectPut, SmType type, boolean bIsAttribute) {

		if (modelGroup == null && !bTopLevelDirectPut) {

			// This is NOT a Message Spec so just set the raw value
			basicSet(name, new XsDouble(value), parent, bIsAttribute);
			return;

		}

		SmType typeNeeded = null;

		if (modelGroup == null && bTopLevelDirectPut) {

			// This is a TopLevel Single-Field Message (w/o definition)
			typeNeeded = type;

		}

		else {

			typeNeeded = getTypeFromModel(name, modelGroup);

		}

		if (typeNeeded == null) {

			basicSet(name, new XsDouble(value), parent, bIsAttribute);

		}

		else {

			// Decimal is checked before double and both get typed values; other types get Double's
			// text form, which switches to exponent notation from ten million upward, so 1.0E7 is
			// written as 1.0E7.
			if (typeNeeded.equals(XSDL.DECIMAL) || typeNeeded.equals(XSDL20001024.DECIMAL)) {

				basicSet(name, new XsDecimal(value), parent, bIsAttribute);

			} else if (typeNeeded.equals(XSDL.DOUBLE) || typeNeeded.equals(XSDL20001024.DOUBLE)) {

				basicSet(name, new XsDouble(value), parent, bIsAttribute);

			}

			else {

				basicSetString(name, String.valueOf(value), parent, bIsAttribute);

			}

		}

	}

	protected static void setBool(ExpandedName name, boolean value, XiNode parent, SmModelGroup modelGroup, boolean bTopLevelDirectPut, SmType type, boolean bIsAttribute) {

		if (modelGroup == null && !bTopLevelDirectPut) {

			// This is NOT a Message Spec so just set the raw value

			basicSet(name, new XsBoolean(value), parent, bIsAttribute);

			return;

		}

		SmType typeNeeded = null;

		if (modelGroup == null && bTopLevelDirectPut) {

			// This is a TopLevel Single-Field Message (w/o definition)

			typeNeeded = type;

		}

		else {

			typeNeeded = getTypeFromModel(name, modelGroup);

		}

		if (typeNeeded == null) {

			basicSet(name, new XsBoolean(value), parent, bIsAttribute);
		}

		else {

			// Any other schema type gets the text true or false from String.valueOf.
			if (typeNeeded.equals(XSDL.BOOLEAN) || typeNeeded.equals(XSDL20001024.BOOLEAN)) {

				basicSet(name, new XsBoolean(value), parent, bIsAttribute);
			}

			else {

				basicSetString(name, String.valueOf(value), parent, bIsAttribute);

			}

		}

	}

	protected static void setInt2(ExpandedName name, short value, XiNode parent, SmModelGroup modelGroup, boolean bTopLevelDirectPut, SmType type, boolean bIsAttribute) {

		if (modelGroup == null && !bTopLevelDirectPut) {

			// This is NOT a Message Spec so just set the raw value
			basicSet(name, new XsShort(value), parent, bIsAttribute);

			return;

		}

		SmType typeNeeded = null;

		if (modelGroup == null && bTopLevelDirectPut) {

			// This is a TopLevel Single-Field Message (w/o definition)
			typeNeeded = type;

		}

		else {

			typeNeeded = getTypeFromModel(name, modelGroup);

		}

		if (typeNeeded == null) {

			basicSet(name, new XsShort(value), parent, bIsAttribute);
		}

		else {

			// Only short schema types keep XsShort; an int or long schema type still gets the
			// decimal string, since no widening to a larger value class is done here.
			if (typeNeeded.equals(XSDL.SHORT) || typeNeeded.equals(XSDL20001024.SHORT)) {

				basicSet(name, new XsShort(value), parent, bIsAttribute);
			}

			else {

				basicSetString(name, String.valueOf(value), parent, bIsAttribute);

			}

		}

	}

	protected static void setInt4(ExpandedName name, int value, XiNode parent, SmModelGroup modelGroup, boolean bTopLevelDirectPut, SmType type, boolean bIsAttribute) {

		if (modelGroup == null && !bTopLevelDirectPut) {

			// This is NOT a Message Spec so just set the raw value

			basicSet(name, new XsInt(value), parent, bIsAttribute);

			return;

		}

		SmType typeNeeded = null;

		if (modelGroup == null && bTopLevelDirectPut) {

			// This is a TopLevel Single-Field Message (w/o definition)

			typeNeeded = type;

		}

		else {

			typeNeeded = getTypeFromModel(name, modelGroup);

		}

		if (typeNeeded == null) {

			basicSet(name, new XsInt(value), parent, bIsAttribute);

		}

		else {

			// Only int schema types keep XsInt; for a short or long schema type the value 42 is
			// written as the text 42.
			if (typeNeeded.equals(XSDL.INT) || typeNeeded.equals(XSDL20001024.INT)) {

				basicSet(name, new XsInt(value), parent, bIsAttribute);

			}

			else {

				basicSetString(name, String.valueOf(value), parent, bIsAttribute);

			}

		}

	}

	/**
	 * A long is written as XsLong by default. The four sign-restricted integer schema types get
	 * their own value classes, built from the whole value.
	 */
	protected static void setInt8(ExpandedName name, long value, XiNode parent, SmModelGroup modelGroup, boolean bTopLevelDirectPut, SmType type, boolean bIsAttribute) {

		if (modelGroup == null && !bTopLevelDirectPut) {

			// This is NOT a Message Spec so just set the raw value

			basicSet(name, new XsLong(value), parent, bIsAttribute);

			return;

		}

		SmType typeNeeded = null;

		if (modelGroup == null && bTopLevelDirectPut) {

			// This is a TopLevel Single-Field Message (w/o definition)

			typeNeeded = type;

		}

		else {

			typeNeeded = getTypeFromModel(name, modelGroup);

		}

		if (typeNeeded == null) {

			basicSet(name, new XsLong(value), parent, bIsAttribute);

		}

		else {

			// The four sign-restricted types are checked before plain long, so a schema type
			// matching one of them never reaches the XsLong branch.
			if (typeNeeded.equals(XSDL.POSITIVE_INTEGER) || typeNeeded.equals(XSDL20001024.POSITIVE_INTEGER)) {

				basicSet(name, new XsPositiveInteger(value), parent, bIsAttribute);

			} else if (typeNeeded.equals(XSDL.NON_NEGATIVE_INTEGER) || typeNeeded.equals(XSDL20001024.NON_NEGATIVE_INTEGER)) {

				basicSet(name, new XsNonNegativeInteger(value), parent, bIsAttribute);

			}

			else if (typeNeeded.equals(XSDL.NON_POSITIVE_INTEGER) || typeNeeded.equals(XSDL20001024.NON_POSITIVE_INTEGER)) {

				basicSet(name, new XsNonPositiveInteger(value), parent, bIsAttribute);

			}

			else if (typeNeeded.equals(XSDL.NEGATIVE_INTEGER) || typeNeeded.equals(XSDL20001024.NEGATIVE_INTEGER)) {

				basicSet(name, new XsNegativeInteger(value), parent, bIsAttribute);

			}

			else if (typeNeeded.equals(XSDL.LONG) || typeNeeded.equals(XSDL20001024.LONG)) {

				// A schema type equal to none of the listed integer constants, such as XSDL int,
				// reaches the string branch below.
				basicSet(name, new XsLong(value), parent, bIsAttribute);

			}

			else {

				basicSetString(name, String.valueOf(value), parent, bIsAttribute);

			}

		}

	}

	/**
	 * Timestamps become XsDateTime by default; only the date branch reads the double as
	 * milliseconds since the epoch.
	 */
	protected static void setTimestamp(ExpandedName name, double value, XiNode parent, SmModelGroup modelGroup, boolean bTopLevelDirectPut, SmType type, boolean bIsAttribute) {

		if (modelGroup == null && !bTopLevelDirectPut) {

			// This is NOT a Message Spec so just set the raw value

			// TODO: Need to make this handling more robust

			XsDayTimeDuration offset = TimeZoneSupport.getDayTimeDuration(TimeZone.getDefault(), Calendar.getInstance().getTime());

			// Going through Double.toString keeps the shortest decimal text of the double, so 1.5
			// becomes exactly 1.5 rather than a long binary expansion.
			BigDecimal decimalTime = new BigDecimal(new Double(value).toString());

			basicSet(name, new XsDateTime(decimalTime, offset), parent, bIsAttribute);

			return;

		}

		SmType typeNeeded = null;

		if (modelGroup == null && bTopLevelDirectPut) {

			// This is a TopLevel Single-Field Message (w/o definition)

			typeNeeded = type;
		}

		else {

			typeNeeded = getTypeFromModel(name, modelGroup);

		}

		// Only this setter reduces the found type through SmSupport.getNativeType before
		// comparing, so the checks below see that result rather than the declared type.
		typeNeeded = SmSupport.getNativeType(typeNeeded);

		if (typeNeeded == null) {

			// The offset belongs to the JVM default time zone at the current moment, taken from
			// Calendar.getInstance(), not at the instant the timestamp describes.
			XsDayTimeDuration offset = TimeZoneSupport.getDayTimeDuration(TimeZone.getDefault(), Calendar.getInstance().getTime());

			BigDecimal decimalTime = new BigDecimal(new Double(value).toString());

			basicSet(name, new XsDateTime(decimalTime, offset), parent, bIsAttribute);

		}

		else {

			// Only XSDL.DATETIME is checked for dateTime; anyType below also gets an XsDateTime,
			// while date goes through a calendar.
			if (typeNeeded.equals(XSDL.DATETIME)) {

				// TODO: Need to make this handling more robust

				XsDayTimeDuration offset = TimeZoneSupport.getDayTimeDuration(TimeZone.getDefault(), Calendar.getInstance().getTime());

				BigDecimal decimalTime = new BigDecimal(new Double(value).toString());

				basicSet(name, new XsDateTime(decimalTime, offset), parent, bIsAttribute);

			}

			else if (typeNeeded.equals(XSDL.DATE) || typeNeeded.equals(XSDL20001024.DATE)) {

				// TODO: Handle TimeZone as well possibly
				// TODO: Need to make this handling more robust

				Calendar calendar = new GregorianCalendar();

				// The cast to long drops any fraction, and the result is read as milliseconds
				// since the epoch; GregorianCalendar uses the default zone, so the same value can
				// land on different days in different zones.
				calendar.setTime(new Date((long) value));

				int nYear = calendar.get(Calendar.YEAR);
				int nMonth = calendar.get(Calendar.MONTH);
				// Calendar.MONTH counts from zero, so January comes back as 0 and is stored as 1.
				nMonth = nMonth + 1;
				int nDay = calendar.get(Calendar.DATE);

				// Only year, month and day are kept; the time of day is dropped and no zone is
				// passed to XsDate.
				basicSet(name, new XsDate(nYear, nMonth, nDay), parent, bIsAttribute);

			} else if (typeNeeded.equals(XSDL.ANY_TYPE)) {

				// TODO: Handle TimeZone as well possibly
				// TODO: Need to make this handling more robust

				XsDayTimeDuration offset = TimeZoneSupport.getDayTimeDuration(TimeZone.getDefault(), Calendar.getInstance().getTime());

				BigDecimal decimalTime = new BigDecimal(new Double(value).toString());

				basicSet(name, new XsDateTime(decimalTime, offset), parent, bIsAttribute);

			}

			else {

				// Any other type, for instance a string schema type, gets Double's text form of
				// the raw number, so 1.5 is written as 1.5.
				basicSetString(name, String.valueOf(value), parent, bIsAttribute);

			}

		}

	}

	/**
	 * Bytes default to XsHexBinary; a base64 schema type switches to XsBase64Binary, and both
	 * binary checks use the XSDL constants only.
	 */
	protected static void setBinary(ExpandedName name, byte[] value, XiNode parent, SmModelGroup modelGroup, boolean bTopLevelDirectPut, SmType type, boolean bIsAttribute) {

		if (modelGroup == null && !bTopLevelDirectPut) {

			// This is NOT a Message Spec so just set the raw value

			basicSet(name, new XsHexBinary(value), parent, bIsAttribute);

		}

		else {

			SmType typeNeeded = null;

			if (modelGroup == null && bTopLevelDirectPut) {

				// This is a TopLevel Single-Field Message (w/o definition)
				typeNeeded = type;

			}

			else {

				typeNeeded = getTypeFromModel(name, modelGroup);

			}

			if (typeNeeded == null) {

				basicSet(name, new XsHexBinary(value), parent, bIsAttribute);

			}

			else if (typeNeeded.equals(XSDL.BASE64_BINARY)) {

				basicSet(name, new XsBase64Binary(value), parent, bIsAttribute);

			}

			else if (typeNeeded.equals(XSDL.HEX_BINARY)) {

				basicSet(name, new XsHexBinary(value), parent, bIsAttribute);

			}

			else {

				// Other schema types get the bytes decoded as text with the platform default
				// charset rather than encoded as hex or base64.
				basicSetString(name, new String(value), parent, bIsAttribute);

			}

		}

	}

}
