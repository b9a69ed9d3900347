/*
 * Presents a PrmClass in the Eclipse properties view as a "Class" category of six rows, plus one
 * category per attribute not flagged as a super replication, named after that attribute. Each
 * attribute row's id is a base key with the attribute name appended. Reads and writes compare the
 * id, ignoring case, against each attribute's keys and forward a match to that attribute under the
 * bare base key; anything unmatched goes to the class itself. Renames of the class or an attribute
 * are not set directly but go through the controller's refactoring calls.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.CheckBoxPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.ComboPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.ImagePropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.throwables.exceptions.InCompatibleException;
import ics.eaat.abstractmodeller.throwables.exceptions.InvalidInputException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class PrmClassPropertySource implements IPropertySource, IPropertySourceProvider {

	private Controller controller;
	private PrmClass prmClass;
	
	public PrmClassPropertySource(PrmClass src) 
	{
		this.prmClass = src;
	}
	
	@Override
	public IPropertySource getPropertySource(Object object) 
	{

		// The object argument is ignored, so every lookup describes the class given to the
		// constructor.
		return this;
	}
	
	@Override
	public Object getEditableValue() 
	{
		
		return null;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() 
	{
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		
		// Attribute categories use the attribute's own name, so an attribute named "Class" would
		// be listed under this same category name.
		String category1 = "Class";
		TextPropertyDescriptor name1 = new TextPropertyDescriptor("PrmClassName", "Name");
		TextAreaPropertyDescriptor design_rationale1 = new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Context Help", false, false);
		TextPropertyDescriptor existance = new TextPropertyDescriptor("PrmClassExistance", "Existence");
		ColorPropertyDescriptor color = new ColorPropertyDescriptor("PrmClassColor", "Color");
		CheckBoxPropertyDescriptor abstractness =  new CheckBoxPropertyDescriptor("PrmClassAbstract", "Abstract", true);
		ImagePropertyDescriptor classIcon = new ImagePropertyDescriptor("PrmClassIcon", "Icon", true);
		
		name1.setCategory(category1);
		design_rationale1.setCategory(category1);
		existance.setCategory(category1);
		color.setCategory(category1);
		abstractness.setCategory(category1);
		classIcon.setCategory(category1);
		
		
		descriptors.add(name1);
		descriptors.add(design_rationale1);
		descriptors.add(existance);
		descriptors.add(color);
		descriptors.add(abstractness);
		descriptors.add(classIcon);
		
		// Each attribute that is not a super replication adds four rows. For an attribute named
		// "cost", the ids are "AttributeNamecost", "DESIGN_RATIONALEcost", "AttributeDerivedcost"
		// and "AttributeTypecost".
		for(Attribute attr: prmClass.getAttributes())
		{
			if(! attr.isSuperReplication())
			{
				String categoryA = attr.getName();
				TextBoxPropertyDescriptor nameA = new TextBoxPropertyDescriptor("AttributeName" + categoryA, "Name", false);
				TextAreaPropertyDescriptor design_rationaleA = new TextAreaPropertyDescriptor("DESIGN_RATIONALE" + categoryA, "Design Rationale", false, false);
				ComboPropertyDescriptor derived = new ComboPropertyDescriptor("AttributeDerived" +categoryA, "Derived",
						new String[] { "true", "false" }, true);
				ComboPropertyDescriptor type = new ComboPropertyDescriptor("AttributeType" + categoryA, "Type", OCLFunctionParameter.ParameterType.getChangeableTypesAsString(), true);
			
				nameA.setCategory(categoryA);
				design_rationaleA.setCategory(categoryA);
				derived.setCategory(categoryA);
				type.setCategory(categoryA);
				
				descriptors.add(nameA);
				descriptors.add(design_rationaleA);
				descriptors.add(derived);
				descriptors.add(type);

			}
		}

		
		// A presized array is filled in place by toArray, and the class rows come before the
		// attribute rows.
		IPropertyDescriptor[] descriptors_array = new IPropertyDescriptor[descriptors.size()];
		descriptors_array = descriptors.toArray(descriptors_array );
		
		return descriptors_array;
	}

	@Override
	public Object getPropertyValue(Object id) 
	{
		// The keys are rebuilt per attribute and matched ignoring case, so "attributenamecost"
		// still finds the attribute "cost". The first attribute in iteration order whose key
		// matches answers.
		for(Attribute attr: prmClass.getAttributes())
		{
			if(! attr.isSuperReplication())
			{
				String categoryA = attr.getName();
				
				String id_val = id.toString();
				
				if(id_val.equalsIgnoreCase("AttributeName" + categoryA))
				{
					// The attribute stores its values under the bare key, without its name as
					// suffix.
					return attr.getPropertyValue("AttributeName");
				}
				else if(id_val.equalsIgnoreCase("DESIGN_RATIONALE" + categoryA))
				{
					return attr.getPropertyValue("DESIGN_RATIONALE");
				}
				else if(id_val.equalsIgnoreCase("AttributeDerived" + categoryA))
				{
					return attr.getPropertyValue("AttributeDerived");
				}
				else if(id_val.equalsIgnoreCase("AttributeType" + categoryA))
				{
					return attr.getPropertyValue("AttributeType");
				}
				
			}
		}
		
		// No attribute row matched, so the id is treated as one of the class-level keys.
		return prmClass.getPropertyValue(id);
	}

	@Override
	public boolean isPropertySet(Object id) 
	{
		
		return false;
	}

	@Override
	public void resetPropertyValue(Object id) 
	{
		
	}

	@Override
	public void setPropertyValue(Object id, Object value) 
	{
		// The class name id is compared case-sensitively here, unlike the attribute ids in the
		// loop.
		if(! id.equals("PrmClassName"))
		{
			for(Attribute attr: prmClass.getAttributes())
			{
				if(! attr.isSuperReplication())
				{
					String categoryA = attr.getName();
					
					String id_val = id.toString();
					
					if(id_val.equalsIgnoreCase("AttributeName" + categoryA))
					{
						try {
							// An attribute rename is passed to the controller together with the
							// attribute's parent class. Both exceptions are only printed, so the
							// properties view gets no error back.
							Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().refectorPOCLAttributeName(attr.getParentClass(), attr, value.toString());
						} catch (InvalidInputException e) {
							e.printStackTrace();
						} catch (InCompatibleException e) {
							e.printStackTrace();
						}
					}
					else if(id_val.equalsIgnoreCase("DESIGN_RATIONALE" + categoryA))
					{
						// Rows other than the name are stored on the attribute directly under the
						// bare key.
						attr.setPropertyValue("DESIGN_RATIONALE",value);
					}
					else if(id_val.equalsIgnoreCase("AttributeDerived" + categoryA))
					{
						attr.setPropertyValue("AttributeDerived",value);
					}
					else if(id_val.equalsIgnoreCase("AttributeType" + categoryA))
					{
						attr.setPropertyValue("AttributeType",value);
					}
					
				}
			}
			// Every id but the class name reaches the class too (it ignores the attribute rows' ids).
			prmClass.setPropertyValue(id, value);
		}
		else
		{
			try {
				// A class rename goes only through the controller and is not also handed to
				// prmClass.setPropertyValue.
				Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().refactorPrmClassName(prmClass, value.toString());
			} catch (InvalidInputException e) {
				e.printStackTrace();
			} catch (InCompatibleException e) {
				e.printStackTrace();
			}
		}
		
	}

}
