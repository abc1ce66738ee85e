/* Stand-in for the XML library's SmAttributeGroup: a model group whose particles hold attributes. */
package com.tibco.xml.schema;

public interface SmAttributeGroup extends SmModelGroup {
}
