/*
 * Changes the parent-to-child multiplicity of a reference slot through the controller. Undo
 * restores the multiplicity captured when the command was built.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class ReferenceSlotParentToChildMultiplicityCommand extends Command {
	
	private ReferenceSlot reference;
	private ReferenceSlot.Multiplicity multiplicity;
	private ReferenceSlot.Multiplicity oldMultiplicity;
	
	/**
	 * The reference must be non-null here, because its current multiplicity is saved as the undo
	 * value before any change is made.
	 */
	public ReferenceSlotParentToChildMultiplicityCommand(ReferenceSlot reference, ReferenceSlot.Multiplicity multiplicity) {
		super("Change Connection Multiplicities");
		this.reference = reference;
		this.multiplicity = multiplicity;
		this.oldMultiplicity = reference.getParentToChildMultiplicity();
	}
	
	@Override
	public boolean canExecute() {
		// A null multiplicity is refused, so execute never passes null. Undo passes the saved
		// value unchecked.
		if(reference != null && multiplicity != null)
			return true;
		return false;
	}
	
	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceParentToChildMultiplicity(reference, multiplicity);
	}
	
	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceParentToChildMultiplicity(reference, oldMultiplicity);
	}
	
}
