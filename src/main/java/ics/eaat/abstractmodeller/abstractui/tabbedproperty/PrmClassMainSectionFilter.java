/*
 * Lets the tabbed property view show the PrmClass section only for a PrmClass or for a GEF edit
 * part whose model is one. Anything else, null included, is rejected.
 */
package ics.eaat.abstractmodeller.abstractui.tabbedproperty;

import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.jface.viewers.IFilter;

public class PrmClassMainSectionFilter implements IFilter {

	public boolean select(Object object) {
		if(object instanceof PrmClass){
			return true;
		}else if(object instanceof AbstractEditPart){
			AbstractEditPart part = (AbstractEditPart)object;
			if(part.getModel() instanceof PrmClass){
				return true;
			}
		}
		return false;
	}
}
