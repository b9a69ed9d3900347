/*
 * Adapts a ReferenceSlot to a new ReferenceSlotPropertySource for either listed adapter type.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class ReferenceSlotAdapterFactory implements IAdapterFactory {

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) 
	{
		// adapterType is not checked, and the cast requires the adaptable to be a ReferenceSlot.
		return new ReferenceSlotPropertySource((ReferenceSlot) adaptableObject);
	}

	@Override
	public Class[] getAdapterList() 
	{
		return new Class[] { IPropertySource.class, IPropertySourceProvider.class,};
	}

}
