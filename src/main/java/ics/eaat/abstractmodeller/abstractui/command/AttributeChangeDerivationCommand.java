/*
 * Sets or clears an attribute's derived flag through the controller. The previous flag and the
 * owning class are recorded at construction so that undo can restore the flag.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class AttributeChangeDerivationCommand extends Command {

	private Attribute attribute;
	private boolean isDerived;
	private boolean old;
	private PrmClass prmClass;

	public AttributeChangeDerivationCommand(Attribute attribute,
			boolean isDerived) {
		super("Change Attribute Derivation Type");
		this.attribute = attribute;
		this.prmClass = attribute.getParentClass();
		this.isDerived = isDerived;
		// The flag is read here rather than in execute. Undo restores the value seen when the
		// command was built.
		this.old = attribute.isPoclDerived();
	}

	public boolean canExecute() {
		// Execution is also refused when the attribute is no longer among the class's attributes,
		// for example after it has been deleted.
		if (attribute == null || prmClass == null || !prmClass.getAllAttributes().contains(attribute)) {
			return false;
		}

		return true;
	}

	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
				.setAttributePOCLDerived(attribute, isDerived);
	}

	public boolean canUndo() {
		// Undo uses the same membership test as execute, so a removed attribute disables both.
		return canExecute();
	}

	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
				.setAttributePOCLDerived(attribute, old);
	}

}
