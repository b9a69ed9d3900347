/*
 * Adapts a CanvasBase to the ModelNode interface, so editor code can treat the canvas as a node.
 * Child lookups, additions and removals are forwarded to the wrapped canvas, and each change fires
 * an event named NodeAddChild or NodeRemoveChild; these are the same names CanvasBaseEditPart
 * reacts to. One editable property, the canvas name, is exposed to the properties view. It is read
 * from and written back to the canvas.
 */
package ics.eaat.abstractmodeller.abstractui.editor;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.ModelNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class EditorCanvas extends ModelNode
{
    private CanvasBase cb;

    public EditorCanvas(CanvasBase cb)
    {
        this.cb = cb;
    }

    public List getChildren()
    {
        return cb.getObjects();
    }

    public void addToChildren(Object obj)
    {
        // The add event fires after every call, whatever addObject does with the object.
        cb.addObject(obj);
        getPropertyListeners().firePropertyChange(
            "NodeAddChild", null, obj);

    }

    public void removeChildren(Object obj)
    {
        boolean removed = cb.removeObject(obj);
        // Listeners hear about a removal only if the canvas actually held the object; removing an
        // absent object fires nothing.
        if (removed)
        {
            getPropertyListeners().firePropertyChange(
                "NodeRemoveChild", null, obj);
        }
        
    }

    public Object getEditableValue()
    {
        return null;
    }
    
    
    public final static String PROPERTY_NAME = "CanvasName";
    public IPropertyDescriptor [] getPropertyDescriptors()
    {
        ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
        // The id is PROPERTY_NAME, so the getPropertyValue and setPropertyValue checks below must
        // compare against the same constant; "Label" is only the text shown in the properties
        // view.
        properties.add(new TextPropertyDescriptor(PROPERTY_NAME, "Label"));
        
        return properties.toArray(new IPropertyDescriptor[0]);
    }
    
    public Object getPropertyValue(Object id)
    {
        if (id.equals(PROPERTY_NAME))
        {
            return cb.getName();
        }
        
        // Any id other than the canvas name yields null.
        return null;
    }

    public boolean isPropertySet(Object id)
    {
        // No property is ever reported as set, so the properties view has no reset to offer and
        // resetPropertyValue can stay empty.
        return false;
    }

    public void resetPropertyValue(Object id)
    {
    }

    public void setPropertyValue(Object id, Object value)
    {
        if (id.equals(PROPERTY_NAME))
        {
            // The new value is turned into a String with toString, so any object the properties
            // view hands over becomes the canvas name.
            cb.rename(value.toString());
        }
    }
    
}
