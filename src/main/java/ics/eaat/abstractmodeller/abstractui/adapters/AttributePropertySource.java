/*
 * Exposes an Attribute's name, context help, derived flag, type and color option as editable rows
 * in the properties view. Reads go straight to the attribute. A rename is routed through the
 * controller's refactoring call, and every other edit is written back to the attribute by id.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.AttributeColorOptionDescriptor;
import ics.eaat.abstractcanvas.descriptor.ComboPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.throwables.exceptions.InCompatibleException;
import ics.eaat.abstractmodeller.throwables.exceptions.InvalidInputException;

import java.util.ArrayList;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class AttributePropertySource implements IPropertySource, IPropertySourceProvider{

	private Attribute attribute;
	
	public AttributePropertySource(Attribute attribute) {
		this.attribute = attribute;
	}
	public Object getEditableValue() {
		return null;
	}
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		// Each descriptor id is the key later passed to getPropertyValue and setPropertyValue, so
		// ids added here must be ones the attribute or setPropertyValue recognises.
		properties.add(new TextBoxPropertyDescriptor("AttributeName","Name",false));
			properties.add(new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Context Help", false, false));
		properties.add(new ComboPropertyDescriptor("AttributeDerived","Derived",new String[]{"true","false"},true));
		properties.add(new ComboPropertyDescriptor("AttributeType","Type",OCLFunctionParameter.ParameterType.getChangeableTypesAsString(),true));
		properties.add(new AttributeColorOptionDescriptor("COLOR_OPTIONS", "Color Option", attribute));
		return properties.toArray(new IPropertyDescriptor[0]);			
	}

	@Override
	public Object getPropertyValue(Object id) {
		return attribute.getPropertyValue(id);
	}

	/**
	 * Always false, and resetPropertyValue is empty, so a reset request restores nothing.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
		
	}

	/**
	 * A rename goes through the controller's refactoring call with the attribute's parent class.
	 * If that call throws, the exception is only printed, so the view shows no error.
	 */
	public void setPropertyValue(Object id, Object value) {
		if(id.equals("AttributeName") ){
			try {
				Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().refectorPOCLAttributeName(attribute.getParentClass(), attribute, value.toString());
			} catch (InvalidInputException e) {
				e.printStackTrace();
			} catch (InCompatibleException e) {
				e.printStackTrace(); 
			}

		}else{
			attribute.setPropertyValue(id, value);	
		}
	}
	/**
	 * Returning itself lets this object act as its own provider for any object asked about.
	 */
	public IPropertySource getPropertySource(Object object) {
		return this;
	}
}
