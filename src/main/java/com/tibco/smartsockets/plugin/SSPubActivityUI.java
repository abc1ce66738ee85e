/*
 * Designer-side model of the publish activity. It adds a "destination" property, sets it to an
 * empty string in a new model, and builds a form with three required fields. These are the
 * destination text, a Connection reference limited to SSTransportResource entries, and a
 * MessageType reference limited to SSMessageTypeResource entries. It keeps Connection pointing at
 * a shared transport after that transport is renamed, and reports the transport as a hidden
 * reference so the designer tracks the dependency.
 */
package com.tibco.smartsockets.plugin;

import com.tibco.ae.designerapi.ContentException;
import com.tibco.ae.designerapi.DesignerDocument;
import com.tibco.ae.designerapi.DesignerResourceReference;
import com.tibco.ae.designerapi.forms.ConfigForm;
import com.tibco.ae.designerapi.forms.ReferenceURIFormField;
import com.tibco.ae.designerapi.forms.TextFormField;
import com.tibco.ae.designerapi.models.ResourceTypeTreeFilter;
import com.tibco.ae.designerapi.ui.BroadCastUser;
import com.tibco.ae.processapi.BWActivityResource;
import com.tibco.ae.processapi.DesignerErrorsHelper;
import com.tibco.ae.tools.palettes.processpalette.activities.SharedConfigurationUser;

import java.util.ArrayList;
import java.util.List;

public class SSPubActivityUI
extends BWActivityResource
implements BroadCastUser,
SharedConfigurationUser, SSConstants
{
  /* (non-Javadoc)
 * @see com.tibco.ae.processapi.BWActivityResource#addProperties(java.util.ArrayList)
 */
protected void addProperties(ArrayList list)
  {
	  super.addProperties(list);
	  // Adds destination to the property names the base class manages, next to the ones super
	  // contributes.
	  list.add("destination");
  }

  /* (non-Javadoc)
 * @see com.tibco.ae.processapi.BWActivityResource#initModel()
 */
public void initModel() throws Exception
{
    super.initModel();
    this.setValue("destination", "");
}
  
  /* (non-Javadoc)
 * @see com.tibco.ae.processapi.BWActivityResource#buildConfigurationForm(com.tibco.ae.designerapi.forms.ConfigForm, com.tibco.ae.designerapi.DesignerDocument)
 */
public void buildConfigurationForm(ConfigForm form, DesignerDocument designerDocument)
  {
	  super.buildConfigurationForm(form, designerDocument);

	  // The field key "destination" matches the property added in addProperties and read by
	  // getSubject.
	  TextFormField destTf = new TextFormField("destination", getPropertyDisplayName("destination"));
	  destTf.setRequired(true);

	  ReferenceURIFormField sharedField = new ReferenceURIFormField("Connection", getPropertyDisplayName("Connection"));
	  sharedField.addFilter(new ResourceTypeTreeFilter("ae.shared.SSTransportResource"));
	  sharedField.setRequired(true);
      
      ReferenceURIFormField mt = new ReferenceURIFormField("MessageType",getPropertyDisplayName("MessageType"));
      mt.addFilter(new ResourceTypeTreeFilter("ae.shared.SSMessageTypeResource"));
      mt.setRequired(true);
	  
	  form.addField(destTf);
	  form.addField(sharedField);
	  form.addField(mt);
  }

  /**
   * On a rename, Connection is updated and the model marked dirty only when oldValue equals its
   * current value; true is returned whether or not it matched, and the base class handles the
   * rename only if setValue throws ContentException.
   */
  public boolean referenceChanged(String oldValue, String newValue)
  {
    String connection = this.getValue("Connection");
    try
    {
      if(oldValue.equals(connection))
      {
        this.setValue("Connection", newValue);
        this.setDirty(true);
      }
      return true;
    } catch(ContentException ce)
    {
      return super.referenceChanged(oldValue, newValue);
    }
  }

  public int getBroadcastType()
  {
    return 1;
  }

  public String[] getSchemas()
  {
	  // An empty array rather than null; the signal-in UI returns null here.
	  return new String[0];
  }
  public List getHiddenReferences()
  {	 
    List list = super.getHiddenReferences();
    // The base list may be null, so a new list is made before the transport reference is added.
    if(list == null)
    {
      list = new ArrayList();
    }
    String strTransport = this.getValue("Connection");
    if(strTransport != null)
    {
      // The Connection path itself becomes the reference, so the designer treats the shared
      // transport as used by this activity.
      list.add(new DesignerResourceReference(strTransport));
    }
    return list;
  }  

  public String getSubject()
  {
    // The subject reported to the designer is the configured destination string.
    return this.getValue("destination");
  }
  
  public String getResourceType()
  {
	  return "ae.sspalette.SSPubActivity";
  }

  public String getInputSchemaEditorPropertyName()
  {
    return "xsdString";
  }
  public String getSharedConfigName()
  {
    String connection = this.getValue("Connection");
    if (connection != null)
    {
      return connection;
    }
    // An empty string rather than null when no connection has been chosen.
    return "";
  }
  public boolean wantsOutputView()
  {
	  return false;
  }

  public boolean wantsInputBindingsInitialized() {
	  // Asks the designer to set up input bindings for the ActivityInput schema.
	  return true;
  }

  
  static {
      // Registers the same "SSPLUGIN" bundle at design time as SSPubActivity registers for the
      // runtime.
      DesignerErrorsHelper.addResourceBundle("SSPLUGIN", "com.tibco.smartsockets.plugin.MessageCode");
  }
}
