/*
 * GEF creation factory for connection tools: it reports the class given at construction as the
 * object type and returns null as the new object.
 */
package ics.eaat.abstractmodeller.abstractui.editor;

import org.eclipse.gef.requests.CreationFactory;

public class ConnectionCreationFactory implements CreationFactory
{
    private Class<?> template;

    public ConnectionCreationFactory(Class<?> template)
    {
        this.template = template;
    }
    
    public Object getNewObject()
    {
        return null;
    }

    public Object getObjectType()
    {
        return template;
    }
}
