/*
 * Sets the child-to-parent label of a reference slot through the controller. The label the slot
 * held at construction is kept for undo.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class ReferenceSlotChildToParentLabelCommand extends Command {

	private ReferenceSlot reference;
	private String label;
	private String oldLabel;
	
	/**
	 * The reference must be non-null here, because its current child-to-parent label is read at
	 * once as the undo value.
	 */
	public ReferenceSlotChildToParentLabelCommand(ReferenceSlot reference, String label) {
		this.reference = reference;
		this.label = label;
		this.oldLabel = reference.getChildToParentLabel();
	}
	
	@Override
	public boolean canExecute() {
		// Rejects an empty label only; canUndo is inherited from Command and does not repeat this
		// check.
		if(reference != null && !label.equals(""))
			return true;
		return false;
	}
	
	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceChildToParentLabel(reference, label);
	}
	
	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceChildToParentLabel(reference, oldLabel);
	}

}
