package com.tibco.smartsockets.plugin;

import com.tibco.util.Debug;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmSchemaError;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableComponentFactory;
import com.tibco.xml.schema.build.MutableElement;
import com.tibco.xml.schema.build.MutableModelGroup;
import com.tibco.xml.schema.build.MutableParticle;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableSupport;
import com.tibco.xml.schema.build.MutableType;
import com.tibco.xml.schema.flavor.XSDL;
import com.tibco.xml.schema.impl.DefaultComponentFactory;
import com.tibco.xml.schema.impl.DefaultSchema;
import com.tibco.xml.util.XSDWriter;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Class to create schemas for SmartSockets message types.
 */
public class SSGrammar implements SSConstants {

  /**
   * Grammar token to XSD type. Keys are lower case because parseGrammar lower-cases every word
   * before lookup, so "INT4" and "int4" both match. An "_array" key maps to the same type as its
   * scalar form; the repetition comes from the token, not the type.
   */
  public static HashMap typeMap = new HashMap();
  /**
   * A sorted map, so header elements are always emitted in alphabetical key order, whatever order
   * the entries are put in.
   */
  public static SortedMap hdrTypeMap = new TreeMap();
  
  DefaultSchema _schema = null; //final schema
  private final MutableComponentFactory _compFactory;
  String _name = null, _grammar = null, _msgType = null, _destination = null, _namespace = null;
      
  /*
   * Map grammar tokens and header fields to types.
   */
  static {
    
    typeMap.put("char",              XSDL.BYTE);
    typeMap.put("binary",            XSDL.HEX_BINARY);
    typeMap.put("str",               XSDL.STRING);
    typeMap.put("str_array",         XSDL.STRING);
    typeMap.put("int2",              XSDL.SHORT);
    typeMap.put("int2_array",        XSDL.SHORT);
    typeMap.put("int4",              XSDL.INT);
    typeMap.put("int4_array",        XSDL.INT);
    typeMap.put("int8",              XSDL.LONG);
    typeMap.put("int8_array",        XSDL.LONG);
    typeMap.put("real4",             XSDL.FLOAT);
    typeMap.put("real4_array",       XSDL.FLOAT);
    typeMap.put("real8",             XSDL.DOUBLE);
    typeMap.put("real8_array",       XSDL.DOUBLE);
    typeMap.put("msg",               XSDL.ANY_TYPE);
    typeMap.put("msg_array",         XSDL.ANY_TYPE);
    typeMap.put("timestamp",         XSDL.DATETIME);
    typeMap.put("timestamp_array",   XSDL.DATETIME);
    typeMap.put("utf8",              XSDL.STRING);
    typeMap.put("utf8_array",        XSDL.STRING);
    typeMap.put("bool",              XSDL.BOOLEAN);
    typeMap.put("bool_array",        XSDL.BOOLEAN);
    typeMap.put("byte", XSDL.BYTE);
    typeMap.put("xml", XSDL.STRING);

    hdrTypeMap.put("ArrivalTimestamp",                  XSDL.DATETIME);
    hdrTypeMap.put("Compression",                       XSDL.BOOLEAN);
    hdrTypeMap.put("CorrelationId",                     XSDL.STRING);
    hdrTypeMap.put("DeliveryMode",                      XSDL.INT);
    hdrTypeMap.put("DeliveryTimeout",                   XSDL.DOUBLE);
    hdrTypeMap.put("Destination",                       XSDL.STRING);
    hdrTypeMap.put("Expiration",                        XSDL.DOUBLE);
    hdrTypeMap.put("HeaderStringEncode",                XSDL.BOOLEAN);
    hdrTypeMap.put("LoadBalancingMode",                 XSDL.INT);
    hdrTypeMap.put("MessageId",                         XSDL.STRING);
    hdrTypeMap.put("NumFields",                         XSDL.INT);
    hdrTypeMap.put("Priority",                          XSDL.SHORT);
    hdrTypeMap.put("ReadOnly",                          XSDL.BOOLEAN);
    hdrTypeMap.put("ReferenceCount",                    XSDL.SHORT);
    hdrTypeMap.put("ReplyTo",                           XSDL.STRING);
    hdrTypeMap.put("Sender",                            XSDL.STRING);
    hdrTypeMap.put("SenderTimestamp",                   XSDL.DATETIME);
    hdrTypeMap.put("SequenceNumber",                    XSDL.INT);
    hdrTypeMap.put("UserDefined",                       XSDL.INT);
    hdrTypeMap.put("Type",                              XSDL.INT);
  }
    
  /**
   * Each instance builds exactly one schema. createSchema makes a new instance per call, so
   * nothing is shared between schemas except the static maps.
   */
  private SSGrammar(String name, String grammar, String msgType, String destination, String namespace) {
    
    _name = name;
    _grammar = grammar;
    _msgType = msgType;
    _destination = destination;
    _namespace = namespace;
    _compFactory = DefaultComponentFactory.getTnsAwareInstance();
  }
  
  /**
   * Create schema for message type.
   * @param name Name of schema
   * @param grammar Grammar string
   * @param msgType Message type
   * @param destination Destination
   * @param namespace Target namespace of the schema
   * @return SmSchema object
   * @throws Exception If error creating the schema.
   */
  public static SmSchema createSchema(String name, String grammar, String msgType, String destination, String namespace) throws Exception {
    
    SSGrammar producer = new SSGrammar(name, grammar, msgType, destination, namespace);
    return producer.getSchema();
  }
  
  /**
   * Create the grammar schema if it hasn't been created. Populate and return the schema.
   * @return com.tibco.xml.schema.SmSchema
   */
  private MutableSchema getSchema() throws Exception {
    
    // Caches the schema for this instance; a second call returns the same object without
    // rebuilding or rechecking it.
    if (_schema == null) {
      
      _schema = createNewDefaultSchema();
      
      populateSchema();
      
      try {
        
        // The handler turns warnings as well as errors into exceptions, so any schema diagnostic
        // fails the whole build.
        _schema.checkErrors(new GrammarSchemaErrorHandler());
      }
      catch (SmException e) {
        
        throw Debug.unwrapException(e);
      }
    }

    return _schema;
  }
  
  /**
   * Create a default schema for the grammar.
   * 
   * @return A default schema.
   */
  private DefaultSchema createNewDefaultSchema() {
    
    DefaultSchema retVal = new DefaultSchema();
    
    // default to xsdl
    retVal.setFlavor(XSDL.FLAVOR);
    
    retVal.setNamespace(_namespace);
    retVal.setComponentFactory(_compFactory);
    return retVal;
  }

  /**
   * Create the schema for the message type.
   * @throws Exception If error creating schema.
   */
  private void populateSchema() throws Exception {
    
    try {

      // define root element <SmartSocketsMessage>...</SmartSocketsMessage>
      //
      MutableType root = createRootType();
      
      // The root type's content model is attached afterwards; the element only keeps a reference
      // to the type, so the order does not matter here.
      createTopLevelElement(_schema, "SmartSocketsMessage", root);

      MutableModelGroup mainSequence = createSequence(); // Model group for sequence
      root.setContentModel(mainSequence);

      // define optional <SmartSocketsMessageHeader>...</SmartSocketsMessageHeader>
      //
      MutableParticle hdrParticle = mkOptionalParticle();
      
      SmType hdrType = createHeaderType();
      
      SmElement hdrElem = createElement(_schema, "SmartSocketsMessageHeader", hdrType);
      hdrParticle.setTerm(hdrElem);
      
      mainSequence.addParticle(hdrParticle);

      // define required <SmartSocketsMessageData>...</SmartSocketsMessageData>
      //
      MutableParticle datParticle = mkReqParticle(); // Particle created for particular message
      
      MutableType dataType = createDataType();
      
      SmElement dataElem = createElement(_schema, "SmartSocketsMessageData", dataType);
      datParticle.setTerm(dataElem);
      
      mainSequence.addParticle(datParticle);

      // sequence holding the data fields
      //
      MutableModelGroup dataSequence = createSequence();
      
      dataType.setContentModel(dataSequence);
      
      // break out each token and add to the dataSequence
      
      ArrayList ops = parseGrammar(_grammar);

      // Data fields are named by their grammar position: "str int2_array" yields field.0 and
      // field.1. Reordering tokens therefore renames fields. An empty grammar gives an empty data
      // sequence.
      for (int i=0; i < ops.size(); i++) {

        SSGrammarToken tok = (SSGrammarToken)ops.get(i);

        MutableParticle fieldParticle = _compFactory.createParticle();
        // A field outside braces occurs exactly once. A field after "{" may repeat without limit.
        // This is separate from value repetition inside the field, which comes from an "_array"
        // suffix.
        fieldParticle.setMinOccurrence(1);
        if (tok.repeatingField())
          fieldParticle.setMaxOccurrence(Integer.MAX_VALUE);
        else
          fieldParticle.setMaxOccurrence(1);

        SmType fieldType = createFieldType(tok);
        
        SmElement fieldElement = createElement(_schema, "field." + i, fieldType);
        fieldParticle.setTerm(fieldElement);
        dataSequence.addParticle(fieldParticle);
      }
    }
    catch(Exception e) {

      // Logs, then rethrows the same exception unchanged, so callers still see the original
      // failure.
      System.out.println("Error populating schema: " + e);
      
      throw e;
    }     
  }
  
  /**
   * Create a local element.
   *
   * @param schema    Schema to which the element belongs
   * @param localname Name of element
   * @param type      Type used for the element
   * @return element
   */
  private SmElement createElement(MutableSchema schema, String localname, SmType type) {
    
    // Local only. Unlike createTopLevelElement, the element is not added to the schema's
    // components, so it is reachable only through the particle that holds it.
    MutableElement mutableElem = schema.getComponentFactory().createElement();
    mutableElem.setName(localname);
    mutableElem.setSchema(schema);
    mutableElem.setType(type);
    setAllowedVals(mutableElem);
    
    return mutableElem;
  }

  /**
   * Create an element and add it to the schema as a top-level component.
   *
   * @param schema    Schema to which the element belongs
   * @param localname Name of element
   * @param type      Type used for the element
   * @return element
   */
  private SmElement createTopLevelElement(MutableSchema schema, String localname, SmType type) {
    
    MutableElement mutableElem = schema.getComponentFactory().createElement();
    mutableElem.setName(localname);
    mutableElem.setSchema(schema);
    mutableElem.setType(type);
    setAllowedVals(mutableElem);
    schema.addSchemaComponent(mutableElem);
    
    return mutableElem;
  }


  
  /**
   * Create a sequence model group.
   *
   * @return modelGroup
   */
  private MutableModelGroup createSequence() {
    
    MutableModelGroup modelGroup = _compFactory.createModelGroup();
    modelGroup.setCompositor(0); // sequence compositor
    modelGroup.setSchema(_schema);
    
    return modelGroup;
  }  

  /**
   * Create the type of a data field: a "name" attribute and a value element, which repeats for
   * array tokens.
   * @param tok
   * @return SmType
   */
  private SmType createFieldType(SSGrammarToken tok) {
    
    // Always a typeMap key, since parseGrammar only creates tokens for known keys.
    String fieldTypeName = tok.getToken();
    boolean repeatingValues = tok.repeatingValue();
       
    MutableType mutableType = _compFactory.createType();
    mutableType.setSchema(_schema);

    MutableModelGroup fieldSequence = createSequence(); // Model group for sequence

    // defined attributes...
    //
    MutableSupport.addAttribute(mutableType, "name", XSDL.STRING, false);
    
    // Array tokens let the value element occur one or more times; scalars take exactly one.
    // Neither case allows zero values.
    MutableParticle fieldValueParticle = repeatingValues ? mkRepeatParticle() : mkReqParticle(); 
    
    SmType fieldValueType = (SmType)typeMap.get(fieldTypeName);
    
    SmElement fieldValueElem = null;
    
    // Only the scalar "msg" is named SmartSocketsMessage, with anyType, for nesting a message.
    // "msg_array" falls to the else branch and becomes value.msg_array.
    if (fieldTypeName.equals("msg"))	//nested message
    	fieldValueElem = createElement(_schema, "SmartSocketsMessage", fieldValueType);
    else
    	fieldValueElem = createElement(_schema, "value." + fieldTypeName, fieldValueType);
    	
    fieldValueParticle.setTerm(fieldValueElem);
    fieldSequence.addParticle(fieldValueParticle);

    mutableType.setContentModel(fieldSequence);
    
    return mutableType;
  }
  
  /**
   * Create the header type with an optional element per header field. The "Type" element is
   * fixed to the message type.
   * @return SmType
   */
  private SmType createHeaderType() {
    
    MutableType mutableType = _compFactory.createType();
    mutableType.setSchema(_schema);
    setAllowedVals(mutableType);
    
    MutableModelGroup hdrSequence = createSequence(); // Model group for sequence

    mutableType.setContentModel(hdrSequence);
    
    // Iterates in TreeMap key order, so the header sequence order is stable. Every header element
    // is optional.
    Set ops=hdrTypeMap.keySet();
    Iterator iter = ops.iterator();
    
    while (iter.hasNext()) {
      
      String op = (String)iter.next();
      MutableElement elem = MutableSupport.addOptionalLocalElement(mutableType, op, (SmType)SSGrammar.hdrTypeMap.get(op));
      setAllowedVals(elem);

      // Header "Type" is fixed to the message type given to createSchema. A document with a
      // different Type value does not validate.
      if (op.equals("Type")) {
        
        elem.setFixedValue(_msgType);
      }
    }
        
    return mutableType;
  }
  
  /**
   * Make an optional particle.
   * @return particle
   */
  private MutableParticle mkOptionalParticle() {
    
    MutableParticle particle = _compFactory.createParticle(); // Particle created for particular message
    particle.setMinOccurrence(0);
    particle.setMaxOccurrence(1);
    
    return particle;
  }
  
  /**
   * Make a required particle. Not repeatable.
   * @return particle
   */
  private MutableParticle mkReqParticle() {
    
    MutableParticle particle = _compFactory.createParticle(); // Particle created for particular message
    particle.setMinOccurrence(1);
    particle.setMaxOccurrence(1);
    
    return particle;
  }
  
  /**
   * Make a repeating particle.
   * @return particle
   */
  private MutableParticle mkRepeatParticle() {
    
    MutableParticle particle = _compFactory.createParticle(); // Particle created for particular message
    particle.setMinOccurrence(1);
    particle.setMaxOccurrence(Integer.MAX_VALUE);
    
    return particle;
  }  

  /**
   * Create the type of the message data element.
   * @return SmType
   */
  private MutableType createDataType() {
    
    MutableType mutableType = _compFactory.createType();
    mutableType.setSchema(_schema);
    setAllowedVals(mutableType);
    
    return mutableType;
  }

  /**
   * Create root element type.
   * 
   * @return root type, added to the schema
   */
  private MutableType createRootType() {
    
    MutableType mutableType = _compFactory.createType();
    // The only named type, and it is registered globally. All other types are anonymous and
    // reached only through their elements.
    mutableType.setExpandedName(ExpandedName.makeName(_namespace, "SmartSocketsMessage"));
    mutableType.setSchema(_schema);
    setAllowedVals(mutableType);
    _schema.addSchemaComponent(mutableType);
    
    return mutableType;
  }
  
  private static void setAllowedVals(MutableType type) {
    
    // derivation constraint flags
    type.setAllowedDerivation(3);
    type.setAllowedSubstitution(3);
  }

  private static void setAllowedVals(MutableElement el) {

    // derivation constraint flags; substitution also allows substitution groups
    el.setAllowedDerivation(3);
    el.setAllowedSubstitution(7);
  }
  
  /**
   * Schema error handler that turns errors and warnings into exceptions.
   */
  private class GrammarSchemaErrorHandler implements SmSchemaError.Handler {
    
    public void error(SmSchemaError e) throws SmException {
      
      throw new SmException(e.toString());
    }
    
    public void warning(SmSchemaError e) throws SmException {
      
      throw new SmException(e.toString());
    }
  }

  /**
   * Parse grammar. Valid tokens are the keys of typeMap; a "{" marks the following tokens as
   * repeating fields and no tokens are allowed after the closing "}".
   * 
   * @return A list of SSGrammarTokens.
   * @throws Exception If error parsing the grammar into tokens.
   */
  public static ArrayList parseGrammar(String grammar) throws Exception {
    
  	// A null grammar is rejected. An empty or whitespace-only string instead returns an empty
  	// list.
  	if (grammar == null) 
  		throw new Exception("Null grammar.");
    
  	ArrayList tokList = new ArrayList();
	
    StringReader sr = new StringReader(grammar);
    StreamTokenizer st = new StreamTokenizer(sr);
    st.slashStarComments(true);
    st.lowerCaseMode(true);
    st.eolIsSignificant(false);
    
    // Tokens in the grammar consist of letters and an underscore to separate
    // the _array ending
    st.wordChars('_', '_');
    
    // repField stays true for every word after "{"; nothing resets it. finished is set by "}", and
    // any further token is then an error.
    boolean repField = false;
    boolean finished = false;
    int ttype;

    while ((ttype = st.nextToken()) != StreamTokenizer.TT_EOF && ttype != '\n' ) {

      if (finished)
        throw new Exception("No tokens allowed past first iterator construct [{...}].");
      else if (ttype == StreamTokenizer.TT_NUMBER || finished)
        throw new Exception("Invalid grammar token: " + st.toString());
      else if (ttype == StreamTokenizer.TT_WORD) {         
        // is it a valid token?
    	  if (SSGrammar.typeMap.get(st.sval) != null) {

    		  // is it an array?
    		  boolean repValue = false;
    		  // Any word ending in "_array" has repeating values. Only typeMap keys reach this
    		  // point, so this holds exactly for the array entries.
    		  if (st.sval.matches(".*_array"))
        			  repValue = true;
    			  
    		  // yes.
           tokList.add(new SSGrammarToken(st.sval, repValue, repField));
           
          // continue and check for more.
        } else {
          throw new Exception("Invalid grammar token: " + st.toString());
        }
      }       
      // Check for level changes of the tokens in the stream.
      else if (ttype == '{' ) {

        // Other single characters, such as commas, match no branch and are skipped silently. Only
        // "{" and "}" change parsing state.
        repField = true;
      }
      else if (ttype == '}')        
        finished = true;
    }

    return tokList;
  }

  public static void main(String args[]) throws Exception, SmException {

      // Builds a sample schema: header Type fixed to "123", field.0 holding one value.str, and
      // field.1 holding one or more value.int2_array.
      SmSchema s = SSGrammar.createSchema("http://www.vendor.example/xmlns/smartsockets/plugin/SmartSockets_Message_Type",
              "str int2_array", "123", "dest", "http://www.vendor.example/xmlns/smartsockets/plugin/SmartSockets_Message_Type");
      if (s == null) {
          System.out.println("s = " + s);
          return;
      }

      XSDWriter w = new XSDWriter();
      // Unqualified local elements and attributes in the written XSD.
      w.setProperty("com.tibco.xml.util.XSDWriter.Qualified-elementFormDefault",
                    Boolean.FALSE);
      w.setProperty("com.tibco.xml.util.XSDWriter.Qualified-attributeFormDefault",
                    Boolean.FALSE);
      
      StringWriter sw= new StringWriter();
      
      w.write(s, sw, null);
      sw.flush();
      
      System.out.println("sw = " + sw);
  }

  
}
