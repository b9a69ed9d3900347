/*
 * Supplies a new PrmClassPropertySource for each PrmClass the platform adapts, so the properties
 * view can show the class.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class PrmClassAdapterFactory implements IAdapterFactory{

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// The cast relies on this factory being registered only for PrmClass, as LoadAdapters
		// does.
		return new PrmClassPropertySource((PrmClass)adaptableObject);
	}

	@SuppressWarnings("rawtypes")
	public Class[] getAdapterList() {
		return new Class[]{IPropertySource.class,IPropertySourceProvider.class};
	}
}
