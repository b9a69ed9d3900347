/*
 * Renames an attribute through the controller's refactoring call, which takes the parent class as
 * well as the attribute. The old name is captured at construction. Execute applies the new name
 * and undo applies the old one through the same call. Both checked exceptions from the controller
 * are printed and otherwise ignored.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.throwables.exceptions.InCompatibleException;
import ics.eaat.abstractmodeller.throwables.exceptions.InvalidInputException;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class AttributeRenameCommand extends Command {

	private Attribute attribute;
	private String name;
	private String oldName;
	private Controller controller;

	public AttributeRenameCommand(Attribute attribute, String name) {
		super();
		this.attribute = attribute;
		this.name = name;
		this.oldName = attribute.getName();
		this.controller = Controller.getIntance(PlatformUI.getWorkbench());
	}

	@Override
	public boolean canExecute() {
		// Empty names are refused. So is a rename to the current name, so renaming "a" to "a"
		// never executes.
		if (attribute == null || name.equals("") || oldName.equals(name)) {
			return false;
		}

		return true;
	}

	@Override
	public void execute() {
		// Execute passes attribute.getParentClass() at the time of the call, not a class captured
		// at construction.
		try {
			Controller
					.getIntance(PlatformUI.getWorkbench())
					.getControllerAccess()
					.refectorPOCLAttributeName(attribute.getParentClass(),
							attribute, name);
		} catch (InvalidInputException e) {
			e.printStackTrace();
		} catch (InCompatibleException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean canUndo() {
		// This repeats the canExecute test but applies it to the original name, because undo
		// writes oldName back.
		if (attribute == null || oldName.equals("") || oldName.equals(name)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void undo() {
		try {
			Controller
					.getIntance(PlatformUI.getWorkbench())
					.getControllerAccess()
					.refectorPOCLAttributeName(attribute.getParentClass(),
							attribute, oldName);
		} catch (InvalidInputException e) {
			e.printStackTrace();
		} catch (InCompatibleException e) {
			e.printStackTrace();
		}
	}

}
