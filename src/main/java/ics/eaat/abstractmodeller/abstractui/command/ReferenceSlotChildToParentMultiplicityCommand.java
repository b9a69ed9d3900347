/*
 * Changes the child-to-parent multiplicity of a reference slot through the controller. Undo writes
 * back the multiplicity the slot had when the command was built.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class ReferenceSlotChildToParentMultiplicityCommand extends Command{
	
	private ReferenceSlot reference;
	private ReferenceSlot.Multiplicity multiplicity;
	private ReferenceSlot.Multiplicity oldMultiplicity;
	
	/**
	 * The reference must be non-null here, since its current multiplicity is saved as the undo
	 * value before any change.
	 */
	public ReferenceSlotChildToParentMultiplicityCommand(ReferenceSlot reference, ReferenceSlot.Multiplicity multiplicity) {
		this.reference = reference;
		this.multiplicity = multiplicity;
		this.oldMultiplicity = reference.getChildToParentMultiplicity();
	}
	
	@Override
	public boolean canExecute() {
		// A null multiplicity is refused, so execute never passes null. Undo passes the saved
		// value without any check.
		if(reference != null && multiplicity != null)
			return true;
		return false;
	}
	
	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceChildToParentMultiplicity(reference, multiplicity);
	}
	
	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceChildToParentMultiplicity(reference, oldMultiplicity);
	}

}
