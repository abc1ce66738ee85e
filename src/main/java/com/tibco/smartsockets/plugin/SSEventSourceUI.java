/*
 * Design-time configuration for the SmartSockets event source. It builds a form with a required
 * destination, a required Connection limited to SmartSockets transport resources, a required
 * MessageType limited to message-type resources, and an overrideLb choice. When the referenced
 * connection resource is renamed, the Connection value follows it. That value is also reported as
 * a hidden reference and as the shared configuration name. The resource declares itself a process
 * starter with no response activity and no signal-in role.
 */
package com.tibco.smartsockets.plugin;

import com.tibco.ae.designerapi.ContentException;
import com.tibco.ae.designerapi.DesignerDocument;
import com.tibco.ae.designerapi.DesignerResourceReference;
import com.tibco.ae.designerapi.PaletteHelper;
import com.tibco.ae.designerapi.forms.ConfigForm;
import com.tibco.ae.designerapi.forms.ReferenceURIFormField;
import com.tibco.ae.designerapi.forms.TextFormField;
import com.tibco.ae.designerapi.models.ResourceTypeTreeFilter;
import com.tibco.ae.designerapi.ui.BroadCastUser;
import com.tibco.ae.designerapi.ui.NamedView;
import com.tibco.ae.processapi.BWActivityResource;
import com.tibco.ae.processapi.BasicEventSourceResource;
import com.tibco.ae.processapi.DesignerErrorsHelper;
import com.tibco.ae.tools.palettes.processpalette.activities.SharedConfigurationUser;

import java.util.ArrayList;
import java.util.List;

public class SSEventSourceUI extends BasicEventSourceResource implements BroadCastUser, SharedConfigurationUser, SSConstants
{

	static
	{
	 	// Registers the same SSPLUGIN bundle name and class as the runtime event source, so
	 	// designer and engine errors draw on the same message codes.
	 	DesignerErrorsHelper.addResourceBundle("SSPLUGIN", "com.tibco.smartsockets.plugin.MessageCode");
	}

    protected void addProperties(ArrayList list)
    {
        super.addProperties(list);
        // destination is the only property added on top of the inherited ones.
        list.add("destination");
    }

    /**
     * New resources start with an empty destination and overrideLb set to LBTRUE, the value the
     * runtime event source checks.
     */
    public void initModel() throws Exception
    {
        super.initModel();
        setValue("destination", "");
        setValue("overrideLb",LBTRUE);
    }

    public NamedView[] createConfigViews(DesignerDocument doc)
    {
        return super.createConfigViews(doc);
    }

    public void buildConfigurationForm(ConfigForm form, DesignerDocument doc)
    {
        super.buildConfigurationForm(form, doc);

        //Subject prop
        TextFormField tf = new TextFormField("destination", getPropertyDisplayName("destination"));
        tf.setRequired(true);
        form.addField(tf);

        //Transport prop
        ReferenceURIFormField conn = new ReferenceURIFormField("Connection", getPropertyDisplayName("Connection"));
        // Only resources of this type are offered when picking the connection; the MessageType
        // field below is filtered the same way.
        conn.addFilter(new ResourceTypeTreeFilter("ae.shared.SSTransportResource"));
        conn.setRequired(true);
        form.addField(conn);

        //MessageType prop
        ReferenceURIFormField mt = new ReferenceURIFormField("MessageType", getPropertyDisplayName("MessageType"));
        mt.addFilter(new ResourceTypeTreeFilter("ae.shared.SSMessageTypeResource"));
        mt.setRequired(true);
        form.addField(mt);

        //Override LB Mode prop
        form.addField(PaletteHelper.buildChoiceFieldFor(this, "overrideLb"));
    }

    public int getBroadcastType()
    {
        return 0;
    }

    public void afterInspect(DesignerDocument doc)
	{
		super.afterInspect(doc);
	}

	public void afterClose(DesignerDocument doc)
	{
		super.afterClose(doc);
	}



	/**
	 * Called when a referenced resource moves from one path to another. Only a match on Connection
	 * is rewritten, and a match marks the document dirty. The method returns true whether or not
	 * anything matched, and a ContentException from setValue defers to the superclass.
	 */
	public boolean referenceChanged(String from, String to)
    {
        String connection = getValue("Connection");

        try
        {
            if (from.equals(connection))
            {
                setValue("Connection", to);
                setDirty(true);
            }
            return true;
        }
        catch (ContentException e)
        {
            return super.referenceChanged(from, to);
        }
    }

    public List getHiddenReferences()
    {
        // Adds the Connection path, when set, to the inherited list, creating the list if the
        // superclass returned null.
        List list = super.getHiddenReferences();
        if (list == null)
        {
            list = new ArrayList();
        }
        String strTransport = getValue("Connection");
        if (strTransport != null)
            list.add(new DesignerResourceReference(strTransport));

        return list;
    }

    /**
     * Return an empty array.
     * @return String[], an empty String array
     */
    public String[] getSchemas()
    {
        return new String[0];
    }

    public String getSubject()
    {
    	return getValue("destination");
    }

    public String getResourceType()
    {
    	return "ae.sspalette.SSEventSource";
    }

	public String getOutputSchemaEditorPropertyName()
	{
		return "xsdString";
	}

	/**
	 * Resources that share a Connection report the same name. With no connection the method
	 * returns an empty string, never null.
	 */
	public String getSharedConfigName()
	{
		String connection = this.getValue("Connection");
		if (connection != null)
		{
			return connection;
		}
		return "";
	}

	public boolean wantsOutputView()
	{
		return true;
	}

	public BWActivityResource getAssociatedResponse()
	{
		return null;  // EventSources do not have associated Response Activities
	}

//	   Identify whether this resource is a process starter
	public boolean canBeProcessStarter()
	{
		return true;
	}

//	 Identify whether this resource is a process callback receiver
	public boolean canBeSignalIn()
	{
		return false;
	}
}
