/*
 * Undoable GEF command that replaces a model node's design rationale text. The previous text is
 * captured when the command is built, so undo can restore it.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.model.ModelNode;

import org.eclipse.gef.commands.Command;

public class ModelNodeDesignRationaleCommand extends Command {
	private ModelNode node;
	private String oldDR, newDR;
	
	public ModelNodeDesignRationaleCommand(ModelNode node, String newDR) {
		super("Design Rationale");
		this.node = node;
		this.newDR = newDR;
		// The old text is read here rather than in execute, so undo restores the value from the
		// moment the command was created.
		this.oldDR = node.getDesignRationale();
	}
	
	public boolean canExecute() {
		if(node != null)
			return true;
		return false;
	}
	
	public void execute() {
		node.setDesignRationale(newDR);
	}
	
	public void undo() {
		node.setDesignRationale(oldDR);
	}
}
