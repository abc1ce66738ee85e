/*
 * Receives a stream of typed XML events and fills a SmartSockets message from them. startElement
 * sorts each element by schema type or local name. The message root pushes a message on
 * contextStack, and field.* elements push a MessageField on fieldStack. value.* elements and
 * header option names arm text() through handlingTextFor. text() stores typed values on the
 * current field or applies header options to the innermost message. endElement packs each finished
 * field into the current message and attaches each finished nested message to its parent. Start
 * and end events must nest properly, because both stacks rely on matched pushes and pops.
 */
package com.tibco.smartsockets.plugin;

import com.smartsockets.TipcException;
import com.smartsockets.TipcMsg;
import com.smartsockets.TipcSvc;
import com.tibco.xml.channel.sequence.XmlSequenceHandler;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class TipcMsgXmlContentHandler 
    implements XmlSequenceHandler, SSConstants {
    /**
     * Both start as the caller's message; _currentMsg moves to a nested message while one is open
     * and returns to the parent message when it ends.
     */
    TipcMsg _rootMsg    = null;
    TipcMsg _currentMsg = null;
    /**
     * The innermost open field, which is also the field that holds a nested message while that
     * message is open.
     */
    MessageField _currentField = null;
    /**
     * Open fields, innermost on top; endElement pops one per finished field element.
     */
    public Stack fieldStack = new Stack();
    /**
     * Open messages, with the caller's root message at the bottom.
     */
    private Stack contextStack = new Stack();
    private Stack hdrStack = new Stack();

    // TipcMsg header options
    public static ArrayList validHdrOps = new ArrayList();
    static {
        // Public list of the twenty header option names; text() has a branch for each of them,
        // though some branches ignore the value.
        validHdrOps.add("ArrivalTimestamp");
        validHdrOps.add("Compression");
        validHdrOps.add("CorrelationId");
        validHdrOps.add("DeliveryMode");
        validHdrOps.add("DeliveryTimeout");
        validHdrOps.add("Destination");
        validHdrOps.add("Expiration");
        validHdrOps.add("HeaderStringEncode");
        validHdrOps.add("LoadBalancingMode");
        validHdrOps.add("MessageId");
        validHdrOps.add("NumFields");
        validHdrOps.add("Priority");
        validHdrOps.add("ReadOnly");
        validHdrOps.add("ReferenceCount");
        validHdrOps.add("ReplyTo");
        validHdrOps.add("Sender");
        validHdrOps.add("SenderTimestamp");
        validHdrOps.add("SequenceNumber");
        validHdrOps.add("UserDefined");
        validHdrOps.add("Type");
    }

    /**
     * Values of handlingTextFor, telling text() what the next typed text belongs to; 0 means text
     * is ignored.
     */
    final static int                HANDLE_NAME = 1;
    final static int            HANDLE_VALUE_T = 2;
    final static int            HANDLE_HDR_OPTION = 3;
    
    /**
     * Reset to 0 after each consumed value or header option, so text outside those elements is
     * dropped.
     */
    int             handlingTextFor = 0;
    String      hdrOp=null;

    /**
     * ROOT_ELEMENT_T is compared with the schema type name, while the two patterns are regular
     * expressions matched against the whole local name. For example, field.price matches
     * FIELD_ELEMENT_T, but a plain field does not.
     */
    public final static String ROOT_ELEMENT_T = "SmartSocketsMessage";
    public final static String FIELD_ELEMENT_T = "field\\..*";
    public final static String FIELD_VALUE_ELEMENT_T = "value\\..*";

    public final static String FIELD_NAME_ATTRIBUTE = "name";
    
    public TipcMsgXmlContentHandler(TipcMsg msg) {
        _rootMsg = msg;
        _currentMsg = msg;
    }

    public void namespace(String prefix, String nsURI) {
    }



    /**
     * 
     * @see com.tibco.xml.channel.sequence.XmlSequenceHandler#atom(com.tibco.xml.data.primitive.XmlAtomicValue)
     * @param atom
     */
    public void atom(XmlAtomicValue atom) {
    }

    public void element(ExpandedName expandedName, 
                        SmElement smElement, 
                        SmType smType, 
                        XmlTypedValue xmlTypedValue, 
                        boolean b)
    {

    }

    public void endSequence()
    {
    }

    /**
     * Check if we're starting a new message, field, value or header option.
     * @see com.tibco.xml.channel.sequence.XmlSequenceHandler#startElement(com.tibco.xml.data.primitive.ExpandedName, com.tibco.xml.schema.SmElement, com.tibco.xml.schema.SmType)
     * @param expandedName
     * @param smElement
     * @param smType
     */
    public void startElement(ExpandedName expandedName, 
                             SmElement smElement, 
                             SmType smType) 
    throws SAXException
    {
        // smType must not be null, since its name is read before any check.
        String localName = expandedName.getLocalName();

        String typeName = smType.getName();
        // The message type is tested before the local names, so an element of that type counts as
        // a message even if its name looks like a field.
        if (typeName != null && typeName.equals(ROOT_ELEMENT_T)) {
            // a nested message gets a new TipcMsg; push it onto the context stack
            if (!contextStack.empty()) {
                // For the outermost message the stack is empty, so the constructor's message is
                // pushed as is. Only nested messages get a fresh message, and the enclosing field,
                // still _currentField here, has its type set.
                _currentMsg = TipcSvc.createMsg(-40);
                _currentField.setType(17);
            }
            contextStack.push(_currentMsg);
        } else if (localName != null && localName.matches(FIELD_ELEMENT_T)) {
            _currentField = new MessageField();
            fieldStack.push(_currentField);
        } else if (localName != null && localName.matches(FIELD_VALUE_ELEMENT_T)) {
            handlingTextFor = HANDLE_VALUE_T;
        } else if (SSGrammar.hdrTypeMap.containsKey(localName)) { // hdr option
            hdrOp = localName;
            handlingTextFor = HANDLE_HDR_OPTION;
        }
    }

    /**
     * Pack a finished field or nested message into its enclosing message.
     * @see com.tibco.xml.channel.sequence.XmlSequenceHandler#endElement(com.tibco.xml.data.primitive.ExpandedName, com.tibco.xml.schema.SmElement, com.tibco.xml.schema.SmType)
     * @param expandedName
     * @param smElement
     * @param smType
     * @throws org.xml.sax.SAXException
     */
    public void endElement(ExpandedName expandedName, 
                           SmElement smElement, 
                           SmType smType) throws SAXException
    {
        String localName = expandedName.getLocalName();
        String typeName = smType.getName();

        if (typeName != null && typeName.equals(ROOT_ELEMENT_T)) {
            // The finished message is popped; if the stack is then empty, that message was the
            // root and stays where the caller passed it in.
            TipcMsg sub = (TipcMsg)contextStack.pop();

            if (!contextStack.empty()) {
                _currentMsg = (TipcMsg)contextStack.peek();
                try {
                    // Whether the nested message is added by name or appended depends on whether
                    // its enclosing field received a non-empty name attribute.
                    if (_currentField.isNamed()) {
                        _currentMsg.addNamedMsg(_currentField.getName(), 
                                                sub);
                    } else {
                        _currentMsg.appendMsg(sub);
                    }
                } catch (TipcException te) {
                    throw new SAXException("Could not pack content into TipcMsg: "+te);
                }
            }
        } else if (localName != null && localName.matches(FIELD_ELEMENT_T)) {
            try {
                // Popping before the peek makes the parent field current again; if the stack is
                // now empty, _currentField keeps pointing at the field just packed.
                XSD2SSDataTypeConverter.putField(_currentMsg, 
                                                 (MessageField)fieldStack.pop());
                if (!fieldStack.empty()) {
                    _currentField= (MessageField)fieldStack.peek();
                }
            } catch (TipcException te) {
                throw new SAXException("Could not pack content into TipcMsg: "+te);
            }
        } 
    }

    public void text(XmlTypedValue xmlTypedValue, boolean disableOutputEscaping) throws SAXException {
        // This string form is used only for header options; field values keep the typed value.
        String value = xmlTypedValue.toString();

        switch (handlingTextFor) {
        case HANDLE_VALUE_T:
            // A field has type 0 until its first value, which fixes the type; every later value in
            // the same field must convert to that same type, otherwise the field is rejected.
            if (0 == _currentField.getType()) {
                int type = XSD2SSDataTypeConverter.fieldType(xmlTypedValue);
                if (0 == type) {
                    throw new SAXException("A simple element must have a valid type.");
                }
                _currentField.setType(type);
            } else {
                if (XSD2SSDataTypeConverter.fieldType(xmlTypedValue) != 
                        _currentField.getType()) {
                    throw new SAXException("A sequence of simple elements must all contain the same type");
                }
            }
            // values is a stack, so the values are pushed in document order.
            _currentField.values.push(xmlTypedValue);
            handlingTextFor=0;
            break;
        case HANDLE_HDR_OPTION:
        {
            // header options apply to the message on top of the context stack
            if (null == hdrOp) {
                return;
            }
            try {
                // The option goes to the innermost open message, which is a nested message while
                // one is open.
                TipcMsg m = (TipcMsg)contextStack.peek();
                // Numeric options parse the text, and a NumberFormatException, like any exception
                // from a setter, becomes the SAXException below.
                if (hdrOp.equals("ArrivalTimestamp")) {
                    m.setArrivalTimestamp(Double.parseDouble(value));
                } else if (hdrOp.equals("Compression")) {
                    boolean b = false;
                    // Compression is on for "1" or "true" in any letter case; any other text turns
                    // it off.
                    if (value.equals("1") || Boolean.valueOf(value).booleanValue()) {
                        b = true;
                    }
                    m.setCompression(b);
                } else if (hdrOp.equals("CorrelationId")) {
                    m.setCorrelationId(value);
                } else if (hdrOp.equals("DeliveryMode")) {
                    m.setDeliveryMode(Integer.parseInt(value));
                } else if (hdrOp.equals("DeliveryTimeout")) {
                    m.setDeliveryTimeout(Double.parseDouble(value));
                } else if (hdrOp.equals("Destination")) {
                    m.setDest(value);
                } else if (hdrOp.equals("Expiration")) {
                    m.setExpiration(Double.parseDouble(value));
                } else if (hdrOp.equals("HeaderStringEncode")) {
                    // ignored
                } else if (hdrOp.equals("LoadBalancingMode")) {
                    m.setLbMode(Integer.parseInt(value));
                } else if (hdrOp.equals("MessageId")) {
                    m.setMessageId(value);
                } else if (hdrOp.equals("NumFields")) {
                    m.setNumFields(Integer.parseInt(value));
                } else if (hdrOp.equals("Priority")) {
                    m.setPriority(Short.parseShort(value));
                } else if (hdrOp.equals("ReadOnly")) {
                    // read-only; ignore
                } else if (hdrOp.equals("ReferenceCount")) {
                    // read-only; ignore
                } else if (hdrOp.equals("ReplyTo")) {
                    m.setReplyTo(value);
                } else if (hdrOp.equals("Sender")) {
                    m.setSender(value);
                } else if (hdrOp.equals("SenderTimestamp")) {
                    m.setSenderTimestamp(Double.parseDouble(value));
                } else if (hdrOp.equals("SequenceNumber")) {
                    m.setSeqNum(Integer.parseInt(value));
                } else if (hdrOp.equals("UserDefined")) {
                    m.setUserProp(Integer.parseInt(value));
                } else if (hdrOp.equals("Type")) {
                    // ignored
                } else {
                    // This message can print only for a name that is a key in hdrTypeMap but is
                    // not handled above.
                    System.out.println(
                        "Header Option ["+hdrOp+"] unknown.");
                }
            } catch (Exception e) {
                throw new SAXException("Unable to set TipcMsg options: "+e);
            }
        }
        // Reset so that later text is ignored until the next value or header option element.
        handlingTextFor=0;
        break;
        default:
            break;
        }
    }



    /**
     * Untyped text is ignored; only the typed overload feeds values and header options.
     */
    public void text(String text, boolean disableOutputEscaping) throws SAXException {
    }

    public void ignorableWhitespace(String whitespace, boolean b) throws SAXException {
    }

    public void processingInstruction(String target, String data) throws SAXException {
    }

    public void comment(String text) throws SAXException {
    }

    public void prefixMapping(String prefix, String uri) throws SAXException {
    }

    public void skippedEntity(String name) throws SAXException {
    }

    /**
     * Ignored; field names arrive through the typed-value overload.
     * @see com.tibco.xml.channel.sequence.XmlSequenceHandler#attribute(com.tibco.xml.data.primitive.ExpandedName, String, com.tibco.xml.schema.SmAttribute)
     * @param expandedName
     * @param value
     * @param smAttribute
     */
    public void attribute(ExpandedName expandedName, 
                          String value, 
                          SmAttribute smAttribute) throws SAXException
    {

    }

    /**
     * Read in the name attribute and use it as the current field's name.
     */
    public void attribute(ExpandedName expandedName, 
                          XmlTypedValue xmlTypedValue, 
                          SmAttribute smAttribute) throws SAXException
    {
        // The name goes to _currentField, so a field element must already have started. An empty
        // or missing value leaves the field unnamed, and a nested message in that field is then
        // appended instead of added by name.
        String localName = expandedName.getLocalName();
        if (localName != null && 
            localName.equals(FIELD_NAME_ATTRIBUTE) && 
            xmlTypedValue != null && 
            xmlTypedValue.toString().length() > 0) {
            _currentField.setName(xmlTypedValue.toString());
        }
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void startDocument() throws SAXException {
    }

    public void endDocument() throws SAXException {
    }
}
