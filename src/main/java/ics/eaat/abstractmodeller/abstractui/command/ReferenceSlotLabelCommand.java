/*
 * Sets a reference slot's label through the controller. The label read at construction is used for
 * undo.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.throwables.exceptions.InvalidInputException;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class ReferenceSlotLabelCommand extends Command{

	private ReferenceSlot reference;
	private String label;
	private String oldLabel;
	
	public ReferenceSlotLabelCommand(ReferenceSlot reference,String label) {
		super("Change Connection Lable");
		this.reference = reference;
		this.label = label;
		this.oldLabel = reference.getLabel();
	}
	
	@Override
	public boolean canExecute() {
		// Rejects only an empty label; setting the label it already has is still accepted.
		if(reference != null && !label.equals(""))
			return true;
		return false;
	}
	
	@Override
	public void execute() {
		// InvalidInputException from the controller is printed and not rethrown, so execute
		// returns normally even if the label is rejected.
		try {
			Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceSlotLabel(reference, label);
		} catch (InvalidInputException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void undo() {
		// Reverting uses the same handling, so a rejected old label is only printed.
		try {
			Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceSlotLabel(reference, oldLabel);
		} catch (InvalidInputException e) {
			e.printStackTrace();
		}
	}
	
}
