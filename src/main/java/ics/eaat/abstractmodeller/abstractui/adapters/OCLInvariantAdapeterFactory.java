/*
 * Supplies a new OCLInvariantPropertySource for each OCLInvariant the platform adapts, for display
 * in the properties view.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractmodeller.model.OCLInvariant;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class OCLInvariantAdapeterFactory implements IAdapterFactory{

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// adapterType is not consulted, and the cast depends on this factory being registered for
		// OCLInvariant.
		return new OCLInvariantPropertySource((OCLInvariant)adaptableObject);
	}

	@SuppressWarnings("rawtypes")
	public Class[] getAdapterList() {
		return new Class[]{IPropertySource.class,IPropertySourceProvider.class};
	}

}
