/* Stand-in for the host repository's ObjectFactory: turns the bytes of a repository file into an object. */
package com.tibco.objectrepo.object;

import java.io.InputStream;

public interface ObjectFactory {
    Object createObject(InputStream in, String uri) throws Exception;
}
