/*
 * Sets an attribute's OCL statement through the controller and keeps the statement from
 * construction time for undo. Execute uses the normal setter. Undo and redo both use the separate
 * undo setter, with the old and the new statement respectively. Any InCompatibleException sets the
 * error flag, and from then on canExecute and canUndo return false.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.throwables.exceptions.InCompatibleException;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class AttributeStatementCommand extends Command {

	private Attribute attribute;
	private String statement;
	private String oldStatement;
	private PrmClass prmClass;
	/**
	 * Once this flag is set it is never reset, so one failure disables the command for good.
	 */
	private boolean error = false;

	public AttributeStatementCommand(Attribute attribute, String statement) {
		super("Change Attribute Statement");
		this.attribute = attribute;
		this.prmClass = attribute.getParentClass();
		this.statement = statement;
		this.oldStatement = attribute.getpOCLStatement();
	}

	public boolean canExecute() {
		if (attribute == null || prmClass == null || error || !prmClass.getAllAttributes().contains(attribute)) {
			return false;
		}

		return true;
	}

	@Override
	public void execute() {
		try {
			Controller.getIntance(PlatformUI.getWorkbench())
					.getControllerAccess()
					.setAttributePOCLSTatement(attribute, statement, 1.0, 1.0);
		} catch (InCompatibleException e) {
			error = true;
			e.printStackTrace();
		}
	}

	public boolean canUndo() {
		// canUndo shares canExecute's test, so a failure in execute also disables undo.
		return canExecute();
	}

	public void undo() {
		try {
			Controller.getIntance(PlatformUI.getWorkbench())
					.getControllerAccess()
					.setAttributeUndoPOCLSTatement(attribute, oldStatement, 1.0, 1.0);
		} catch (InCompatibleException e) {
			error = true;
			e.printStackTrace();
		}
	}
	
	/**
	 * Redo applies the new statement through the undo setter instead of calling execute again.
	 */
	public void redo() {
		try {
			Controller.getIntance(PlatformUI.getWorkbench())
					.getControllerAccess()
					.setAttributeUndoPOCLSTatement(attribute, statement, 1.0, 1.0);
		} catch (InCompatibleException e) {
			error = true;
			e.printStackTrace();
		}
	}

}
