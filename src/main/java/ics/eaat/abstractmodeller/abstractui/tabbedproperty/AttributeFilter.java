/*
 * Accepts an object for a property tab only when it is an Attribute or an AbstractEditPart whose
 * model is an Attribute; anything else, null included, is rejected.
 */
package ics.eaat.abstractmodeller.abstractui.tabbedproperty;

import ics.eaat.abstractmodeller.model.Attribute;

import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.jface.viewers.IFilter;

public class AttributeFilter implements IFilter {

    @Override
    public boolean select(Object object) {
        if (object instanceof Attribute) {
            return true;
        } else if (object instanceof AbstractEditPart) {
            AbstractEditPart part = (AbstractEditPart) object;
            if (part.getModel() instanceof Attribute) {
                return true;
            }
        }
        return false;
    }
}
