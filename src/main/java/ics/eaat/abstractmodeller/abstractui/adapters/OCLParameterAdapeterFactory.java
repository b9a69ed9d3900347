/*
 * Supplies a new OCLParameterPropertySource for each OCLFunctionParameter the platform adapts, so
 * its name and types can be edited.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractmodeller.model.OCLFunctionParameter;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class OCLParameterAdapeterFactory implements IAdapterFactory{

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Each call builds a fresh source, which re-reads the current class list for its type
		// combos.
		return new OCLParameterPropertySource((OCLFunctionParameter)adaptableObject);
	}

	@SuppressWarnings("rawtypes")
	public Class[] getAdapterList() {
		return new Class[]{IPropertySource.class,IPropertySourceProvider.class};
	}
}
