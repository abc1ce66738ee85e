/*
 * Designer-side model of the signal-in activity. It gives the activity the same required
 * destination, Connection and MessageType fields as the publish UI, plus an overrideLb choice. It
 * attaches an SSEventSource, as the runtime class does. It exposes the received message through an
 * output schema property and an output view. The activity may be used only as a signal-in inside a
 * running process, never as a process starter. Rename handling and hidden-reference reporting for
 * Connection work the same way as in the publish UI.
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

public class SSSignalInActivityUI
    extends BasicEventSourceResource
    implements BroadCastUser, SharedConfigurationUser, SSConstants
{
    

    public SSSignalInActivityUI()
    {
        super();
        // The designer model gets its own SSEventSource, matching the one SSSignalInActivity sets
        // at runtime.
        SSEventSource eventSource = new SSEventSource();
        setEventSource(eventSource);
    }
    protected void addProperties(ArrayList list)
    {
        super.addProperties(list);
        list.add("destination");    
    }

    public void initModel() throws Exception {
        super.initModel();
        this.setValue("destination", "");
        // overrideLb starts as LBTRUE, the value the runtime checks, and is edited through the
        // choice field added in buildConfigurationForm.
        this.setValue("overrideLb", LBTRUE);
    }
    
    public NamedView[] createConfigViews(DesignerDocument designerDocument)
    {
        // Only delegates; the views are whatever the base class builds.
        return super.createConfigViews(designerDocument);
    }

    public void buildConfigurationForm(ConfigForm form, DesignerDocument designerDocument)
    {
        super.buildConfigurationForm(form, designerDocument);

        TextFormField tf = new TextFormField("destination", getPropertyDisplayName("destination"));
        tf.setRequired(true);
        form.addField(tf);

        ReferenceURIFormField sharedField = new ReferenceURIFormField("Connection", getPropertyDisplayName("Connection"));
        sharedField.addFilter(new ResourceTypeTreeFilter("ae.shared.SSTransportResource"));
        form.addField(sharedField);
        sharedField.setRequired(true);                
        
        ReferenceURIFormField mt = new ReferenceURIFormField("MessageType",getPropertyDisplayName("MessageType"));
        mt.addFilter(new ResourceTypeTreeFilter("ae.shared.SSMessageTypeResource"));
        mt.setRequired(true);
        form.addField(mt);
        
        // Adds the overrideLb choice as the last field, after the three required ones.
        form.addField(PaletteHelper.buildChoiceFieldFor(this, "overrideLb"));
    }

    public int getBroadcastType()
    {
        // Returns 0 where the publish UI returns 1.
        return 0;
    }

    public void afterInspect(DesignerDocument designerDocument)
    {
        // Only delegates to the base class.
        super.afterInspect(designerDocument);
        
    }

    public void afterClose(DesignerDocument designerDocument)
    {
        // Only delegates to the base class.
        super.afterClose(designerDocument);
        
    }

    public boolean referenceChanged(String oldValue, String newValue)
    {
        String connection = this.getValue("Connection");
        
        try
        {
            // As in the publish UI, Connection is rewritten only when the renamed resource is the
            // one currently referenced, and a ContentException defers to the base class.
            if(oldValue.equals(connection))
            {
                this.setValue("Connection", newValue);
                this.setDirty(true);
            }
            return true;
        }
        catch(ContentException ce)
        {
            return super.referenceChanged(oldValue, newValue);
        }
    }
    
    public List getHiddenReferences()
    {
        // A null base list is replaced so the Connection reference can still be appended.
        List list = super.getHiddenReferences();
        if(list == null)
        {
            list = new ArrayList();
        }
        String strTransport = this.getValue("Connection");
        if(strTransport != null)
        {
            list.add(new DesignerResourceReference(strTransport));
        }
        return list;
    }

    public String[] getSchemas()
    {
        // Null here, while the publish UI returns an empty array.
        return null;
    }

    public String getSubject()
    {
        return this.getValue("destination");
    }
    
    public String getResourceType()
    {
        return "ae.sspalette.SSSignalInActivity";
    }

    public String getOutputSchemaEditorPropertyName()
    {
        // Uses the same "xsdString" property as the publish UI, but here it serves as the output
        // schema.
        return "xsdString";
    }
   
    public String getSharedConfigName()
    {
    String connection = this.getValue("Connection");
    if (connection != null)
    {
        return connection;  
    }
    // An empty string rather than null when no connection is set.
    return "";
   }
    
   public boolean wantsOutputView()
   {
       // The received message is exposed as the activity's output, so an output view is wanted,
       // unlike the publish UI.
       return true;
    }

   public boolean canBeProcessStarter()
   {
       // Paired with canBeSignalIn, this limits the activity to waiting inside an already running
       // process.
       return false;
   }

   public boolean canBeSignalIn()
   {
       return true;
   }
   public BWActivityResource getAssociatedResponse()
   {
    // No response activity is paired with this signal-in.
    return null;
   }
    
    static
    {
        // Registers the same "SSPLUGIN" error bundle as the other activity classes.
        DesignerErrorsHelper.addResourceBundle("SSPLUGIN", "com.tibco.smartsockets.plugin.MessageCode");
    }
}
