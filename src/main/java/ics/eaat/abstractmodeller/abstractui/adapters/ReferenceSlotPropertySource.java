/*
 * Presents a ReferenceSlot, which links a parent class to a child class, in the properties view.
 * Priority and derivation rows appear only when the reference is POCL-derived. Multiplicity and
 * orientation combos work with indexes, so enum values become indexes on read and go back to enums
 * on write. Role labels and derivation edits go through the controller or an editing-domain
 * command. Narrowing a multiplicity from many to at most one first runs a port-delete command.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.CheckBoxPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.ComboPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotStatementCommand;
import ics.eaat.abstractmodeller.abstractui.utilities.Commands;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.ReferenceSlot.Multiplicity;
import ics.eaat.abstractmodeller.model.ReferenceSlot.Orientation;
import ics.eaat.abstractmodeller.property.descriptor.OCLPropertyDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class ReferenceSlotPropertySource implements IPropertySource, IPropertySourceProvider {

	private ReferenceSlot reference;
	private Controller controller;
	
	public ReferenceSlotPropertySource(ReferenceSlot reference) {
		
		this.reference = reference;
		// The controller is fetched once here and used for the derivation command; other branches
		// fetch it again.
		this.controller = Controller.getIntance(PlatformUI.getWorkbench());
	}
	
	@Override
	public IPropertySource getPropertySource(Object object) {

		return this;
	}

	@Override
	public Object getEditableValue() {
		
		return null;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() 
	{
			
		List<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		
		properties.add(new TextBoxPropertyDescriptor("label", "Label", true));
		
		properties.add(new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Context Help", false, false));
		
		properties.add(new TextBoxPropertyDescriptor("Existance", "Existence", true));
		
		// getPropertyValue still answers "DERIVATION" for references that are not POCL-derived,
		// even though the row is hidden.
		if(reference.isPOCLDerived())
		{
			properties.add(new TextBoxPropertyDescriptor("reference_priority", "Priority", true));
			properties.add(new OCLPropertyDescriptor("DERIVATION", "Derivation", false, false, null));
		}
		
		// The label names the direction: parent "Car" and child "Wheel" give "Car to Wheel
		// Multiplicity" here and "Wheel to Car Multiplicity" for combo1.
		ComboPropertyDescriptor combo = new ComboPropertyDescriptor("ptcMuliplicity", reference.getParentClass().getName() + " to " +
				reference.getChildClass().getName() +" Multiplicity", ReferenceSlot.getMultiplicityStringArray(), true);
		
		combo.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// The combo value is an index, so element "2" parses to 2 and shows the third
				// multiplicity string. A non-numeric element throws NumberFormatException.
				return ReferenceSlot.getMultiplicityStringArray()[Integer.parseInt(element.toString())];
			}
		});
		
		
		ComboPropertyDescriptor combo1 = new ComboPropertyDescriptor("ctpMuliplicity", reference.getChildClass().getName()  + " to " +
		reference.getParentClass().getName() +" Multiplicity", ReferenceSlot.getMultiplicityStringArray(), true);
		
		combo1.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ReferenceSlot.getMultiplicityStringArray()[Integer.parseInt(element.toString())];
			}
		});
		
		// combo1 is built earlier but added after the parent-to-child role label, so each
		// multiplicity row sits directly above its role label.
		properties.add(combo);
		
		properties.add(new TextBoxPropertyDescriptor("ptclabel", reference.getParentClass().getName() + " to " +
				reference.getChildClass().getName() +" Role Label", true));
		
		properties.add(combo1);
		
		properties.add(new TextBoxPropertyDescriptor("ctplabel", reference.getChildClass().getName() + " to " +
				reference.getParentClass().getName() +" Role label", true));
		
		properties.add(new CheckBoxPropertyDescriptor("PROPERTY_DERIVED", "Derived", true));
		
		properties.add(new CheckBoxPropertyDescriptor("PROPERTY_CONTAINMENT", "Containment", true));
		
		properties.add(new CheckBoxPropertyDescriptor("PROPERTY_UNIQUE", "Unique", true));
		
		properties.add(new CheckBoxPropertyDescriptor("PROPERTY_ORDER", "Ordered", true));
		
		// The orientation choices come from the reference itself, and the write side maps the
		// chosen index back through Orientation.getOrientationAt.
		ComboPropertyDescriptor orientation_combo = new ComboPropertyDescriptor("PROPERTY_ORIENTATION", "Type", reference.getPossibleOrientations(), true);
				
		properties.add(orientation_combo);
		
		// Given a zero-length array, toArray allocates one of the right size.
		return properties.toArray(new IPropertyDescriptor[0]);
	}
	
	@Override
	public Object getPropertyValue(Object id) 
	{
		// The derivation text comes from the POCL properties, not from reference.getPropertyValue.
		if(id.equals("DERIVATION"))
			return reference.getPoclProperties().getDerivedBody();
		Object obj = reference.getPropertyValue(id);
		
		// The combo rows expect indexes, so enums are turned into their positions. Every other
		// value is returned as stored.
		if(obj instanceof Multiplicity)
		{
			return Multiplicity.getIndexOf((Multiplicity) obj);
		}
		else if(obj instanceof Orientation)
		{
			return Orientation.getIndexOf((Orientation) obj);
		}
		else
		{
			return obj;
		}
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
		if(id.equals("ptcMuliplicity"))
		{
			// The port cleanup must run before the new value is stored, because it compares
			// against the multiplicity still held by the reference.
			Multiplicity next = Multiplicity.getMultiplicityAt(Integer.parseInt(value.toString()));
			deleteConnectionPortsRelatedToReferenceSlot(this.reference.getParentToChildMultiplicity(), next);
			reference.setPropertyValue(id, next);
		}
		else if(id.equals("ctpMuliplicity"))
		{
			Multiplicity next = Multiplicity.getMultiplicityAt(Integer.parseInt(value.toString()));
			deleteConnectionPortsRelatedToReferenceSlot(this.reference.getChildToParentMultiplicity(), next);
			reference.setPropertyValue(id, next);
		}
		else if(id.equals("ptclabel"))
		{
			// Role labels are set through the controller access rather than
			// reference.setPropertyValue.
			Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceParentToChildLabel(reference, value.toString());
		}
		else if(id.equals("ctplabel"))
		{
			Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceChildToParentLabel(reference, value.toString());
		}
		else if(id.equals("DERIVATION"))
		{
			// The new derived body is wrapped in a command together with the current opposite
			// body, so the opposite body is kept unchanged.
			controller.getEditingDomain().executeCommand(new ReferenceSlotStatementCommand(reference, value.toString(),
					reference.getPoclProperties().getOppositeBody()));
		}
		else if (id.equals("PROPERTY_ORIENTATION"))
		{
			reference.setPropertyValue(id,Orientation.getOrientationAt(Integer.parseInt(value.toString())));
		}
		else
		{
			// Label, DESIGN_RATIONALE, Existance, reference_priority and the four check boxes are
			// stored exactly as received.
			reference.setPropertyValue(id, value);
		}
		
	}
	
	/**
	 * For example, ZEROPLUS to ONE deletes the ports, while ONE to ZEROPLUS, or ONEPLUS to
	 * ZEROPLUS, does nothing.
	 */
	private void deleteConnectionPortsRelatedToReferenceSlot(Multiplicity current, Multiplicity next)
	{
		// If my multiplicity is now ONE or ZEROONE while previously it was ONEPLUS or ZEROPLUS.
		if((next == Multiplicity.ONE || next == Multiplicity.ZEROONE) &&
				(current == Multiplicity.ONEPLUS || current == Multiplicity.ZEROPLUS))
		{
		
			// The delete command is built for this whole reference and runs through the editing
			// domain.
			Command cmd = Commands.getPortDeleteCommand(reference);
			Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cmd);
		}
		
	}
}
