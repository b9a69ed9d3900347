/*
 * Renames a class through the controller's refactoring call. Execute passes the new name and undo
 * passes the name read at construction.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.throwables.exceptions.InCompatibleException;
import ics.eaat.abstractmodeller.throwables.exceptions.InvalidInputException;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class PrmClassRenameCommand extends Command {

	private PrmClass prmClass;
	private String newName;
	private String oldName;
	private Controller controller;

	/**
	 * The old name is captured now. If the class is renamed elsewhere before execute, undo still
	 * reverts to this name.
	 */
	public PrmClassRenameCommand(PrmClass prmClass, String newName) {
		super("Rename Class");
		this.prmClass = prmClass;
		this.oldName = prmClass.getName();
		this.newName = newName;
		this.controller = Controller.getIntance(PlatformUI.getWorkbench());
	}

	@Override
	public boolean canExecute() {
		// Rejects an empty name and a rename to the current name: renaming "Pump" to "" or to
		// "Pump" is refused.
		if(prmClass != null && !newName.equals("") && !newName.equals(oldName))
			return true;
		return false;
	}
	
	@Override
	public boolean canUndo() {
		// This is the same test as canExecute, so a command that could not run is never offered
		// for undo.
		if(prmClass != null && !newName.equals("") && !newName.equals(oldName))
			return true;
		return false;
	}
	
	@Override
	public void execute() {
		// Both checked exceptions from the refactoring are printed and not rethrown, so execute
		// returns normally even when the rename is rejected.
		try {
			Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().refactorPrmClassName(prmClass, newName);
		} catch (InvalidInputException e) {
			e.printStackTrace();
		} catch (InCompatibleException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void undo() {
		// Same handling as execute: a failure while reverting is only printed.
		try {
			Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().refactorPrmClassName(prmClass, oldName);
		} catch (InvalidInputException e) {
			e.printStackTrace();
		} catch (InCompatibleException e) {
			e.printStackTrace();
		}
	}
	
}
