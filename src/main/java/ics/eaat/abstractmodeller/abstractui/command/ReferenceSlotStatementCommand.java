package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * This command class is used to modify the derivation of an association.
 *
 */
public class ReferenceSlotStatementCommand extends Command {

	private ReferenceSlot reference;
	private String statement;
	private String oldStatement;
	private String oppositeStatement;
	private String oldOppositeStatement;
	private PrmClass prmClass;
	
	/**
	 * Constructs the command with the target reference and statements
	 * @param reference which should be modified 
	 * @param statement the derivation statement for that reference.
	 * @param oppositeStatement the opposite statement for that reference.
	 */
	public ReferenceSlotStatementCommand(ReferenceSlot reference, String statement, String oppositeStatement) {
		super("Change association Statement");
		this.reference = reference;
		this.oppositeStatement = oppositeStatement;
		// The parent class is captured here, so canExecute can later check that the slot still
		// belongs to it.
		prmClass = reference.getParentClass();
		this.statement = statement;
		// Both old bodies are captured together, so undo restores the derived body and the
		// opposite body as one pair.
		oldStatement = reference.getPoclProperties().getDerivedBody();
		oldOppositeStatement  = reference.getPoclProperties().getOppositeBody();
	}
	
	@Override
	public boolean canExecute() {
		// If the slot has been removed from its parent, the command is disabled.
		if(reference != null && prmClass != null && prmClass.getReferenceSlots().contains(reference))
			return true;
		return false;
	}
	
	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceSlotOCLStatements(reference, statement, oppositeStatement);
	}
	
	@Override
	public boolean canUndo() {
		// Undo is allowed only while the slot still belongs to the parent captured at
		// construction.
		return canExecute();
	}
	
	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setReferenceSlotOCLStatements(reference, oldStatement, oldOppositeStatement);
	}

}
