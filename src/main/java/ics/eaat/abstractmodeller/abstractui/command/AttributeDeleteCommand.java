/*
 * Removes an attribute from its class. On undo the same attribute object is put back at the
 * position it held.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class AttributeDeleteCommand extends Command {

	private PrmClass prmClass;
	private Attribute attribute;
	/**
	 * The index stays -1 until execute records the attribute's real position.
	 */
	private int index = -1;

	public AttributeDeleteCommand(PrmClass prmClass, Attribute attribute) {
		this.prmClass = prmClass;
		this.attribute = attribute;
	}

	@Override
	public boolean canExecute() {
		if (prmClass == null || attribute == null) {
			return false;
		}
		return true;
	}

	@Override
	public boolean canUndo() {
		if (prmClass == null || attribute == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void execute() {
		// The position must be read before removal, while the attribute is still in the class.
		this.index = prmClass.getAttributeIndex(attribute);
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
				.removeAttribute(attribute);
	}

	@Override
	public void undo() {
		// Undo reuses the removed object and inserts it at the index saved by execute, which keeps
		// the order of attributes.
		attribute.prepareForAddition();
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
				.addAttribute(prmClass, attribute, index);
	}

}
