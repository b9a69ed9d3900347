/*
 * Supplies a new AttributePropertySource for each Attribute the platform adapts, so the properties
 * view can display and edit it.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractmodeller.model.Attribute;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class AttributeAdapterFactory implements IAdapterFactory {

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// adapterType is ignored, because the returned object implements both listed interfaces
		// and so answers either request.
		return new AttributePropertySource((Attribute)adaptableObject);
	}

	@SuppressWarnings("rawtypes")
	public Class[] getAdapterList() {
		return new Class[]{IPropertySource.class,IPropertySourceProvider.class};
	}
}
