package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * The command class which is used to remove a reference.
 *
 */
public class ReferenceSlotDeleteCommand extends Command {

	private ReferenceSlot reference;
	
	/**
	 * Constructs the command with the target reference.
	 * @param reference the reference that should be removed.
	 */
	public ReferenceSlotDeleteCommand(ReferenceSlot reference) {
		this.reference = reference;
	}
	
	@Override
	public void execute() {
		// canExecute and canUndo are not overridden, so the GEF Command defaults decide
		// availability.
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removeReferenceSlot(reference);
	}
	
	@Override
	public void undo() {
		// Undo revives the same slot object through regenerate instead of through the controller.
		reference.regenerate();
	}

}
