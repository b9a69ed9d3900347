/*
 * Adapts one OCLInvariant to the Properties view: three descriptors, with values read straight
 * from the invariant. Writes take different routes by id. The name goes through
 * ControllerAccess.renameOCLInvariant, the body becomes an OCLInvariantStatementCommand on the
 * shared editing domain, and any other id is set directly on the invariant. As a provider it
 * returns itself for any object asked about.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.abstractmodeller.abstractui.command.OCLInvariantStatementCommand;
import ics.eaat.abstractmodeller.controller.ControllerAccess;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.property.descriptor.OCLPropertyDescriptor;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

/**
 * Properties-view source for one OCLInvariant: its name, context help and body. The name goes
 * through the controller, the body through its statement command; it is its own provider.
 */
public class OCLInvariantPropertySource implements IPropertySource, IPropertySourceProvider {

	private OCLInvariant invariant;

	public OCLInvariantPropertySource(OCLInvariant invariant) {
		this.invariant = invariant;
	}

	public Object getEditableValue() {
		return null;
	}

	/**
	 * New descriptors on every call; their ids must match the strings tested in setPropertyValue.
	 * "DESIGN_RATIONALE" has no branch there, so its edits go straight to the invariant.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return new IPropertyDescriptor[] {
				new TextBoxPropertyDescriptor("INVARIANT_PROPERTY_NAME", "Name", false),
				new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Context Help", false, false),
				new OCLPropertyDescriptor("INVARIANT_PROPERTY_BODY", "Body", false, false, null) };
	}

	public Object getPropertyValue(Object id) {
		return invariant.getPropertyValue(id);
	}

	/**
	 * Always false, so the view never offers a reset, and resetPropertyValue does nothing.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
		// Looked up on each write rather than held, so the controller of the current workbench is
		// used.
		ControllerAccess access = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess();
		// Only the body edit is wrapped in a command on the editing domain's stack; the other ids
		// change the model without a command of their own here.
		if (id.equals("INVARIANT_PROPERTY_NAME"))
			access.renameOCLInvariant(invariant, value.toString());
		else if (id.equals("INVARIANT_PROPERTY_BODY"))
			Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain()
					.executeCommand(new OCLInvariantStatementCommand(invariant, value.toString()));
		else
			invariant.setPropertyValue(id, value);
	}

	public IPropertySource getPropertySource(Object object) {
		return this;
	}
}
