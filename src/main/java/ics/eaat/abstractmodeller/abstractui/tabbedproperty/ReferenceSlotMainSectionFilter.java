/*
 * Admits an object into the ReferenceSlot section only when it is a ReferenceSlot or a GEF edit
 * part whose model is one. Everything else, null included, is filtered out.
 */
package ics.eaat.abstractmodeller.abstractui.tabbedproperty;

import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.jface.viewers.IFilter;

public class ReferenceSlotMainSectionFilter implements IFilter {

	public boolean select(Object object) {
	if(object instanceof ReferenceSlot){
		return true;
	}else if(object instanceof AbstractEditPart){
		AbstractEditPart part = (AbstractEditPart)object;
		if(part.getModel() instanceof ReferenceSlot){
			return true;
		}
	}
	return false;
  }	

}
