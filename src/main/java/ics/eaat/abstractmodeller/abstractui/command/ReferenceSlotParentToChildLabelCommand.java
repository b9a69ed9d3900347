/*
 * Sets the parent-to-child label of a reference slot through the controller. Undo writes back the
 * label read at construction.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class ReferenceSlotParentToChildLabelCommand extends Command {

	private ReferenceSlot reference;
	private String label;
	private String oldLabel;
	
	/**
	 * The reference must be non-null here, because its current parent-to-child label is read
	 * immediately.
	 */
	public ReferenceSlotParentToChildLabelCommand(ReferenceSlot reference,String label) {
		super("Change Connection Role Label");
		this.reference = reference;
		this.label = label;
		this.oldLabel = reference.getParentToChildLabel();
	}
	
	@Override
	public boolean canExecute() {
		// Rejects only an empty label; canUndo is inherited from Command and does not repeat this
		// check.
		if(reference != null && !label.equals(""))
			return true;
		return false;
	}
	
	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceParentToChildLabel(reference, label);
	}
	
	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceParentToChildLabel(reference, oldLabel);
	}
}
