/*
 * Changes an attribute's OCL parameter type through the controller. The type the attribute had
 * when the command was created is kept so that undo can switch back to it.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class AttributeChangeTypeCommand extends Command {

	private Attribute attribute;
	private OCLFunctionParameter.ParameterType type;
	private OCLFunctionParameter.ParameterType oldType;

	public AttributeChangeTypeCommand(Attribute attribute, OCLFunctionParameter.ParameterType type) {
		this.attribute = attribute;
		this.type = type;
		// The old type is read in the constructor. A type change made between construction and
		// execute is therefore replaced by this value on undo.
		this.oldType = attribute.getPOCLType();
	}

	@Override
	public boolean canExecute() {
		if (attribute == null || type == null) {
			return false;
		}

		return true;
	}

	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
				.changeToPOCLType(attribute, type);
	}

	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
				.changeToPOCLType(attribute, oldType);
	}

}
