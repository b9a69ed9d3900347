/*
 * Supplies a new OCLFunctionPropertySource for each OCLFunction the platform adapts, so the
 * properties view can edit it.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractmodeller.model.OCLFunction;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class OCLFunctionAdapterFactory implements IAdapterFactory{

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// A new source per call also rebuilds its type lists, so classes added since the last
		// selection appear.
		return new OCLFunctionPropertySource((OCLFunction)adaptableObject);
	}

	@SuppressWarnings("rawtypes")
	public Class[] getAdapterList() {
		return new Class[]{IPropertySource.class,IPropertySourceProvider.class};
	}
}
