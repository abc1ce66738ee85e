/*
 * Describes a SmartSockets message type in the designer by its name, numeric identifier, grammar
 * and whether it is predefined, and keeps a live TipcMt registration in _mt in step with the form.
 * buildConfigurationForm lays out the fields. afterInspect wires this object as a listener and
 * rebuilds _mt from the saved config through createMT, and afterClose unwires it. validateForm
 * runs MTvalidation, which either looks up a predefined type or creates a new one. Only when that
 * passes does it regenerate the schema namespace and refresh the schema tool's tns cache. Schema
 * namespaces and SmNamespace objects come from the message type name and grammar through
 * SSGrammar.
 */
package com.tibco.smartsockets.plugin;

import com.smartsockets.TipcException;
import com.smartsockets.TipcMt;
import com.smartsockets.TipcSvc;
import com.tibco.ae.designerapi.DesignerDocument;
import com.tibco.ae.designerapi.DesignerError;
import com.tibco.ae.designerapi.PaletteHelper;
import com.tibco.ae.designerapi.forms.CheckBoxFormField;
import com.tibco.ae.designerapi.forms.ConfigForm;
import com.tibco.ae.designerapi.forms.ConfigFormField;
import com.tibco.ae.designerapi.forms.FieldChangeEvent;
import com.tibco.ae.designerapi.forms.FieldChangeListener;
import com.tibco.ae.designerapi.forms.FormValidator;
import com.tibco.ae.designerapi.forms.NumberFormField;
import com.tibco.ae.designerapi.forms.TextFormField;
import com.tibco.ae.designerapi.ui.MoveVetoException;
import com.tibco.ae.processapi.BWSharedResource;
import com.tibco.ae.processapi.DesignerErrorsHelper;
import com.tibco.ae.processapi.XiNodeActivityModel;
import com.tibco.ae.tools.designer.schema.SchemaTool;
import com.tibco.ae.tools.designer.schema.SchemaToolUtilities;
import com.tibco.objectrepo.object.ObjectProvider;
import com.tibco.pe.errors.CommonCode;
import com.tibco.pe.load.SharedResourceObjectFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.util.NameMangler;

import java.util.ArrayList;
import java.util.List;

/**
 * SmartSockets Message Type shared resource
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SSMessageTypeResource extends BWSharedResource implements SSConstants,
                                    FieldChangeListener, FormValidator {
    
    // Message type currently registered with TipcSvc for this resource. It stays null until
    // createMT or MTvalidation sets it and is cleared again when a user-defined type is destroyed.
    // Every destroy site first checks that getNum() > 0.
    TipcMt _mt = null;
    
    static {
        // Registers the message bundles under the SSPLUGIN and COMMON keys once, when the class
        // loads, so designer errors using those prefixes can be resolved.
        DesignerErrorsHelper.addResourceBundle("SSPLUGIN", "com.tibco.smartsockets.plugin.MessageCode");
        DesignerErrorsHelper.addResourceBundle("COMMON", CommonCode.COMMON_MESSAGE_PACKAGE);
    }
    
    /**
     * Default constructor
     */
    public SSMessageTypeResource() {
        
    }
    
    /**
     * Constructor
     * @param createModel creates the model and its properties
     */
    public SSMessageTypeResource(boolean createModel) {
        super(createModel);
    }
    
    /**
     * @see com.tibco.ae.processapi.BWSharedResource#initModel()
     */
    public void initModel() throws Exception {
        super.initModel();
        
        // Defaults for a new resource are an empty name, grammar and namespace, identifier 0 and
        // not predefined. All values are stored as strings, even the numeric and boolean ones, and
        // the default identifier 0 is rejected by MTvalidation for a user-defined type.
        setValue("MessageTypeName","");
        setValue("MessageTypeGrammar","");
        setValue("MessageTypeNamespace","");
        setValue("MessageTypeIdentifier","0");
        setValue("MessageTypePredefined","false");
    }
    
    public String getResourceType() {
        // Type key under which this shared resource is identified.
        return "ae.shared.SSMessageTypeResource";
    }
    
    /**
     * @see com.tibco.ae.processapi.BWSharedResource#buildConfigurationForm(com.tibco.ae.designerapi.forms.ConfigForm, com.tibco.ae.designerapi.DesignerDocument)
     */
    public void buildConfigurationForm(ConfigForm form, DesignerDocument doc) {
        super.buildConfigurationForm(form, doc);
        
        // Message Type Name Field
        TextFormField mtName = new TextFormField("MessageTypeName", this.getPropertyDisplayName("MessageTypeName"));
        
        // Message Type ID field
        NumberFormField mtId = new NumberFormField("MessageTypeIdentifier",
        										   getPropertyDisplayName("MessageTypeIdentifier"),
        										   Integer.MIN_VALUE,
        										   Integer.MAX_VALUE,
        										   NUMBER_FIELD_LEN,
        										   false);
        
        // Message Type grammar field
        TextFormField mtGrammar = new TextFormField("MessageTypeGrammar", 
        											this.getPropertyDisplayName("MessageTypeGrammar"));
        
        // Predefined Check Box Field
        CheckBoxFormField mtPredefined = new CheckBoxFormField("MessageTypePredefined",
        													   getPropertyDisplayName("MessageTypePredefined"),
        													   true);
        // The predefined box starts unchecked, so identifier and grammar start editable;
        // afterInspect later sets their read-only state from the saved checkbox value.
        mtPredefined.setSelected(false);
        
        // namespace for the schema
        TextFormField namespaceField = getSchemaNamespaceField(true);
        // Read-only because validateForm fills the namespace from the message type name.
        // getSchemaNamespaceField returns the field already bound to the form if there is one, or
        // else a fresh one.
        namespaceField.setReadOnly(true);
        namespaceField.setRequired(true);
        
        mtName.setRequired(true);
        mtId.setRequired(true);
        
        // Fields appear in this order: name, predefined, identifier, grammar, namespace.
        form.addField(mtName);
        form.addField(mtPredefined);
        form.addField(mtId);
        form.addField(mtGrammar);
        form.addField(namespaceField);
    }
    
    // Runs when the resource is opened. It subscribes this object to identifier and predefined
    // changes, mirrors the predefined checkbox into the read-only state of identifier and grammar,
    // and rebuilds _mt from the saved config before the base-class handling.
    public void afterInspect(DesignerDocument doc) {
        ConfigForm form = PaletteHelper.getForm("Configuration", this);
        if (form != null) {
        	form.addFieldChangeListener("MessageTypeIdentifier", this);
        	form.addFieldChangeListener("MessageTypePredefined", this);
        }
        
        CheckBoxFormField mtPredef = (CheckBoxFormField)form.getFieldForProperty("MessageTypePredefined");
        NumberFormField mtId = (NumberFormField)form.getFieldForProperty("MessageTypeIdentifier");
        TextFormField mtGrammar = (TextFormField)form.getFieldForProperty("MessageTypeGrammar");
        // A predefined type takes its identifier and grammar from the SmartSockets registry during
        // validation, so the user cannot edit them.
        if (mtPredef.isSelected()) {
        	mtId.setReadOnly(true);
        	mtGrammar.setReadOnly(true);
        }
        else {
        	mtId.setReadOnly(false);
        	mtGrammar.setReadOnly(false);
        }
        // createMT returns at once when _mt is already set, so opening the resource again does not
        // register the type a second time.
        createMT();
        super.afterInspect(doc);
    }
    
    // Undoes the two listener registrations made in afterInspect and any general registration of
    // this object, so a closed form no longer calls fieldChanged.
    public void afterClose(DesignerDocument doc) {
        ConfigForm form = PaletteHelper.getForm("Configuration", this);
        if (form != null) {
        	form.removeFieldChangeListener("MessageTypeIdentifier", this);
        	form.removeFieldChangeListener("MessageTypePredefined", this);
        	form.removeFieldChangeListener(this);
        }
        super.afterClose(doc);
    }

    /**
     * @see com.tibco.ae.designerapi.forms.FieldChangeListener#fieldChanged(com.tibco.ae.designerapi.forms.FieldChangeEvent)
     */
    public void fieldChanged(FieldChangeEvent fce) {
    	// Identifier changes also arrive here but fall through; only the predefined checkbox is
    	// acted on, and the grammar is cleared whenever it flips either way.
    	String propName = fce.getPropertyName();
        String value = (String)fce.getNewValue();
        
        if (propName.equals("MessageTypePredefined")) {
            ConfigForm form = PaletteHelper.getForm("Configuration", this);
            NumberFormField mtId = (NumberFormField)form.getFieldForProperty("MessageTypeIdentifier");
            TextFormField mtGrammar = (TextFormField)form.getFieldForProperty("MessageTypeGrammar");
            CheckBoxFormField mtPredef = (CheckBoxFormField)form.getFieldForProperty("MessageTypePredefined");
            
            mtGrammar.clear();
        	if (mtPredef.isSelected()) {
        		// Switching to predefined destroys any type this resource created earlier, so it
        		// does not linger in the registry.
        		if ((_mt != null) && (_mt.getNum() > 0)) {
        			_mt.destroy();
        			_mt = null;
        		}
        		mtId.setReadOnly(true);
        		mtGrammar.setReadOnly(true);
        	}
        	else {
        		mtId.setReadOnly(false);
        		mtGrammar.setReadOnly(false);
        		// Back to user-defined, the identifier resets to 0, which MTvalidation rejects
        		// until the user enters a value of 1 or more.
        		mtId.setValue("0");
        	}
        }
    }

    public void buttonPressed(ConfigForm form, String buttonProperty) {
        super.buttonPressed(form, buttonProperty);
        // On ok the edited XiNode is pushed into the object provider, so lookups by repository URI
        // return this document's current data.
        if ("ok".equals(buttonProperty)) {
            updateObjectProvider();
        }
    }
    
    /**
     * @see com.tibco.ae.designerapi.forms.FormValidator#validateField(com.tibco.ae.designerapi.forms.ConfigFormField)
     */
    public List validateField(ConfigFormField field) {
        // No per-field checks are made; all checking happens in validateForm.
        return null;
    }
    
    /**
     * @see com.tibco.ae.designerapi.forms.FormValidator#validateForm(com.tibco.ae.designerapi.forms.ConfigForm)
     */
    public List validateForm(ConfigForm form) {
        // An empty list means the form passes. Any exception from MTvalidation, including a
        // NumberFormatException from a non-numeric identifier, becomes one DesignerError carrying
        // the exception text.
        List retVal = new ArrayList();
        
        try {
            MTvalidation();
        }
        catch (Exception e) {
            retVal.add(new DesignerError("SmartSockets Message Type Validation Failed",e.toString()));
        }
        
        if (retVal.isEmpty()) {
            // namespace must be set before an attempt is made to use the namespace
            // the same applies for the entries in the tnsCache
            TextFormField namespaceField = getSchemaNamespaceField(true);
            // Passing true rebuilds the namespace from the current message type name, so a renamed
            // type gets a matching namespace.
            namespaceField.setValue(getSchemaNamespace(true));
            updateTnsCache();
        }
        
        return retVal;
    }
    
    // Checks the form values against the SmartSockets registry and leaves _mt pointing at the
    // resulting type. It throws an Exception whose message validateForm shows to the user.
    private void MTvalidation() throws Exception {
    	ConfigForm form = PaletteHelper.getForm("Configuration", this);

        TextFormField mtName = (TextFormField)form.getFieldForProperty("MessageTypeName");
        NumberFormField mtId = (NumberFormField)form.getFieldForProperty("MessageTypeIdentifier");
        TextFormField mtGrammar = (TextFormField)form.getFieldForProperty("MessageTypeGrammar");
        CheckBoxFormField mtPredef = (CheckBoxFormField)form.getFieldForProperty("MessageTypePredefined");
        
        String name = mtName.getValue();
        int type = Integer.parseInt(mtId.getValue());
        String grammar = mtGrammar.getValue();
        boolean predef = mtPredef.isSelected();

        // Predefined types are looked up by lower-cased name. The registry's number and grammar
        // are then copied into the form, so the saved config matches the registered definition.
        if (predef) {
        	TipcMt mtByName = TipcSvc.lookupMt(name.toLowerCase());
        	if (mtByName == null) {
        		throw new Exception("Pre-defined Message Type does not exist");
        	}
        	mtId.setValue(String.valueOf(mtByName.getNum()));
        	mtGrammar.setValue(mtByName.getGrammar());
        	if (!validateGrammar(mtGrammar.getValue())) {
        		throw new Exception("Message Type grammar ["
        							+ mtGrammar.getValue() 
        							+ "] is invalid.");
        	}
        	_mt = mtByName;
        }
        else {
        	// Any type created by an earlier validation is released before the clash checks.
        	// Otherwise that earlier registration would be found by name or number and reported as
        	// a duplicate of itself.
        	if (_mt != null) {
        		if (_mt.getNum() > 0) {
        			_mt.destroy();
        		}
        		_mt = null;
        	}
        	TipcMt mtByName = TipcSvc.lookupMt(name);
        	if (mtByName != null) {
        		throw new Exception("Message Type ["
        							+ name 
        							+ "] already exists.");
        	}
        	// Identifiers must be at least 1, so the default 0 fails here.
        	if (type < 1) {
        		throw new Exception("Identifier value is < 1");
        	}
        	// A second type may not share the identifier, even under a different name.
        	TipcMt mtByNumber = TipcSvc.lookupMt(type);
        	if (mtByNumber != null) {
        		throw new Exception("Message Type ["
        							+ mtId.getValue() 
        							+ "] already exists.");
        	}
        	if(!validateGrammar(grammar)) {
        		throw new Exception("Message Type grammar ["
        							+ grammar
        							+ "] is invalid.");
        	}
        	// Any exception here is rethrown with the "Failed to create message type" prefix,
        	// including the one thrown just above for a null result.
        	try {
        		_mt = TipcSvc.createMt(name,type,grammar);
        		if (_mt == null) {
        			throw new Exception("Failed to create message type");
        		}
        	}
        	catch (Exception e) {
        		throw new Exception("Failed to create message type: " +e);        		
        	}
        }
    }
    
    // A grammar counts as valid when SSGrammar.parseGrammar returns without throwing; null or any
    // exception gives false.
    private boolean validateGrammar(String grammar) {
    	boolean retVal = false;
    	try {
  	    	if (grammar == null) {
  	    		return false;
  	    	}
    		SSGrammar.parseGrammar(grammar);
    		retVal = true;
    	}
    	catch (Exception e) {
    	}
    	return retVal;
    }

    public DesignerError[] validateForDeployment() {
        // No deployment-time checks are reported.
        return null;
    }
    
    public void willBeDeleted() {
    	// The predefined flag is read from the saved config, not from the form. Types marked
    	// predefined are left registered, and only a user-defined type is destroyed.
    	if (!isStandardMT()) {
    		if ((_mt != null) && (_mt.getNum() > 0)) {
    			_mt.destroy();
    			_mt = null;
    		}
    	}
        // Deletion, moves and additions all re-register the resource with the schema tool's tns
        // cache before the base-class handling runs.
        updateTnsCache();
        
        super.willBeDeleted();
    }
    
    public void willBeMoved(DesignerDocument doc) throws MoveVetoException {
        updateTnsCache();
        
        super.willBeMoved(doc);
    }
    
    public void wasMoved(DesignerDocument doc) {
        updateTnsCache();
        
        super.wasMoved(doc);
    }
    
    public void didAddToDocument(DesignerDocument doc) {
        updateTnsCache();
        
        super.didAddToDocument(doc);
    }
    
    /**
     * Explicitly updates the ObjectProvider with the new XiNode(s) within our document.
     */
    public void updateObjectProvider() {
        ObjectProvider objectProvider = getDesignerDocument().getApplication().getObjectProvider();
        String rootURI = objectProvider.getRootUri(this.getFullURI());
        String path = this.getPath();
        // The repository URI is the root URI followed by the resource path minus its first
        // character. For example, root "r/" and path "/a/b" give "r/a/b".
        String repoURI = rootURI + path.substring(1);
        
        // this is typically called from buttonPressed() -- create the factory if it doesn't exist
        try {
            // Any exception from registering the factory is ignored, so the lookup below still
            // runs.
            objectProvider.registerFactory("ssmtres",
            		XiNode.class.getName(),
            		new SharedResourceObjectFactory(),
            		false);
            
        } catch (Exception ignore) {
        }
        
        // get the real project (XiNode) - if it is not the one in our document, update it
        try {
            XiNode resourceNode = (XiNode) objectProvider.getObject(repoURI,
                    XiNode.class,
                                    false);
            XiNodeActivityModel model = (XiNodeActivityModel)this.getModel();
            XiNode data = model.getData();
            // The provider's object is replaced only when it is not the very same instance as this
            // document's data. Failures in the lookup or the update are swallowed.
            if (data != resourceNode) {
                objectProvider.setObject(repoURI, data);
            }
        } catch (Exception ignore) {
        }
    }
    
    // Does nothing when the resource has no document or the document has no schema tool.
    private void updateTnsCache() {
        /* Update the TnsCache so the field in the config panel for the additional
         * namespace tns:nnn will be filled in.
         */
        DesignerDocument doc = this.getDesignerDocument();
        if (doc != null) {
            SchemaTool st = (SchemaTool)doc.getTool(SchemaTool.NAME);
            if (st != null) {
                String systemId = SchemaToolUtilities.getSystemID(this);
                st.registerTnsResourceChange(systemId);
            }
        }
    }
    
    /**
     * Get the declared field for the MessageTypeNamespace field
     * @param create true - create the field if it doesn't exist (unbound)
     * @return The MessageTypeNamespace field; null if not found and create=false.
     */
    public TextFormField getSchemaNamespaceField(boolean create) {
        TextFormField schemaNamespaceField = 
        	(TextFormField) PaletteHelper.getFormField("Configuration","MessageTypeNamespace", this);
        if (schemaNamespaceField == null && create) {
            schemaNamespaceField = new TextFormField("MessageTypeNamespace", getPropertyDisplayName("MessageTypeNamespace"));
            // A created field is not attached to any form here; buildConfigurationForm is the
            // caller that adds it.
            schemaNamespaceField.setRequired(true);
        }
        return schemaNamespaceField;
    }
    
    /**
     * Get the namespace for the schema constructed by this resource.
     * If regenerate==false then this method will return the value of the
     * MessageTypeNamespace property unless that value is not specified.
     * In that case, a default namespace string will be generated and set for the
     * MessageTypeNamespace property.
     * <p>If regenerate==true then this method will always generate a default 
     * namespace string and set it for the MessageTypeNamespace property.
     * This option is necessary to regenerate the namespace after a name change 
     * occurs.
     * @param regenerate true - regenerate a default namespace even if a 
     * namespace value has been set for the MessageTypeNamespace field
     * @return the namespace
     */
    public String getSchemaNamespace(boolean regenerate) {
        TextFormField namespaceField = getSchemaNamespaceField(true);
        // if not regenerating, try to use the value already set
        String retVal = namespaceField.getValue();
        // With regenerate false and a stored value, that value is returned unchanged. An empty
        // value, or regenerate true, builds a new one from the NameMangler form of
        // MessageTypeName. The null check is on the resource name, and a resource with no name
        // gets an empty namespace.
        if (regenerate || retVal == null || retVal.length() <= 0) {
            // no value set, time to make one up
            if (this.getName() != null) {
                retVal = "http://www.tibco.com/xmlns/smartsockets/plugin/" + NameMangler.mangle(getValue("MessageTypeName"));
            } else {
                retVal = "";
            }
            // and set the value back into the namespace field
            namespaceField.setValue(retVal);
            
        }
        return retVal;
    }
    
    // Returns null when there is no document or schema tool, in which case getSmNamespace falls
    // back to generateSchema.
    private SmNamespaceProvider getSmNamespaceProvider() {
        SmNamespaceProvider retVal = null;
        DesignerDocument doc = this.getDesignerDocument();
        if (doc != null) {
            SchemaTool st = (SchemaTool)doc.getTool(SchemaTool.NAME);
            if (st != null) {
                retVal = st.getSmNamespaceProvider();
            }
        }
        return retVal;
    }
    
    /**
     * Get the namespace object currently associated with this resource.
     * Generate a new schema and namespace as necessary.
     * @return the namespace object, or null if none could be generated
     */
    public SmNamespace getSmNamespace() {
        SmNamespace retVal = null;
        SmNamespaceProvider snp = getSmNamespaceProvider();
        if (snp != null) {
            // The provider is asked first, using the stored namespace or a newly defaulted one; a
            // schema is built from the grammar only when that gives nothing.
            retVal = snp.getNamespace(getSchemaNamespace(false));
        }
        if (retVal == null) {
            retVal = generateSchema();
        }
        return retVal;
    }
    
    // Builds a namespace from the saved grammar and identifier with SSGrammar.createSchema. It
    // returns null when the grammar or namespace is empty or when schema creation throws.
    private SmNamespace generateSchema() {
        SmNamespace retVal = null;
        
        // can't try to generate if no namespace provided
        String grammar = getValue("MessageTypeGrammar");
        String type = getValue("MessageTypeIdentifier");

        String ns = getSchemaNamespace(false);
        if (grammar != null && grammar.length() > 0 && 
        	ns != null && ns.length() > 0 ) {
        	try {
        		retVal = SSGrammar.createSchema(getName(),
        							  			grammar,
        							  			type,
        							  			null,
        							  			getSchemaNamespace(false));
        	}
        	catch (Exception e) {
        		retVal = null;
        	}
         
        }
        return retVal;
    }
    
    // Reads the name saved in the model's config XML, not the form value. Gives null when the
    // model has no data or no config element.
    private String getMTName() {
    	String retVal = null;
    	XiNodeActivityModel model = (XiNodeActivityModel)getModel();
    	XiNode data = model.getData();
        if (data != null) {
            XiNode config = XiChild.getChild(data, CONFIG_EN);
            if (config != null) {
                retVal = XiChild.getString(config,MT_NAME_EN);
            }
        }
    	return retVal;
    }
    
    // Reads the saved identifier as a string, in the same way as getMTName.
    private String getMTNumber() {
    	String retVal = null;
    	XiNodeActivityModel model = (XiNodeActivityModel)getModel();
    	XiNode data = model.getData();
        if (data != null) {
            XiNode config = XiChild.getChild(data, CONFIG_EN);
            if (config != null) {
                retVal = XiChild.getString(config,MT_IDENTIFIER_EN);
            }
        }
    	return retVal;
    }
    
    // Reads the saved grammar string, in the same way as getMTName.
    private String getMTGrammar() {
    	String retVal = null;
    	XiNodeActivityModel model = (XiNodeActivityModel)getModel();
    	XiNode data = model.getData();
        if (data != null) {
            XiNode config = XiChild.getChild(data, CONFIG_EN);
            if (config != null) {
                retVal = XiChild.getString(config,MT_GRAMMAR_EN);
            }
        }
    	return retVal;
    }
    
    // True only when the saved predefined element parses as true, ignoring case. Missing data, a
    // missing config element or a null value count as user-defined.
    private boolean isStandardMT() {
    	XiNodeActivityModel model = (XiNodeActivityModel)getModel();
    	XiNode data = model.getData();
        if (data == null) {
        	return false;
        }
        XiNode config = XiChild.getChild(data, CONFIG_EN);
        if (config == null) {
        	return false;
        }
        return Boolean.parseBoolean(XiChild.getString(config,MT_PREDEFINED_EN));
    }
    
    // Restores _mt from the saved config. Predefined types are looked up by lower-cased name,
    // while user-defined types are created only when name, grammar and identifier are all saved.
    private void createMT() {
    	if (_mt != null) { return; }
    	String storedName = getMTName();
    	String storedGrammar = getMTGrammar();
    	String storedId = getMTNumber();
    	if (isStandardMT()) {
    		_mt = TipcSvc.lookupMt(storedName.toLowerCase());
    	}
    	else if ((storedName != null) &&
    			 (storedGrammar != null) &&
    			 (storedId != null)) {
    		try {
    			_mt = TipcSvc.createMt(storedName, Integer.parseInt(storedId), storedGrammar);
    		}
    		catch (TipcException te) {
    			// don't create MT now, it should be resolved in validation
    		}
    	}
    }
}
