/*
 * Changes a reference slot's existence value through the controller. Undo restores the value the
 * slot held when the command was built.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class ReferenceSlotExistanceCommand extends Command {

	private ReferenceSlot reference;
	private double existance;
	private double oldExistance;
	
	public ReferenceSlotExistanceCommand(ReferenceSlot reference, double existance) {
		super("Change Existance");
		this.reference = reference;
		this.existance = existance;
		// The saved value comes from construction time. Built with 0.25 on a slot at 1.0, execute
		// writes 0.25 and undo writes 1.0.
		this.oldExistance = reference.getExistence();
	}
	
	@Override
	public boolean canExecute() {
		// Only a null reference blocks execution; canUndo is inherited from Command.
		if(reference != null)
			return true;
		return false;
	}
	
	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceSlotExistence(reference, existance);
	}
	
	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceSlotExistence(reference, oldExistance);
	}
	
}
