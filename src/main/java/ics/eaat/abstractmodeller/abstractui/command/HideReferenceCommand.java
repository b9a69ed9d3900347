/*
 * Hides a reference slot on a meta canvas by adding it to the canvas's hidden references. Undo
 * shows it again by removing it from that collection.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.MetaCanvasBase;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;

public class HideReferenceCommand extends Command {

	private MetaCanvasBase canvasBase;
	private ReferenceSlot reference;

	public HideReferenceCommand(MetaCanvasBase canvasBase,
			ReferenceSlot reference) {
		this.canvasBase = canvasBase;
		this.reference = reference;
	}

	@Override
	public boolean canExecute() {
		// Execute and undo share this null check on both fields.
		if (canvasBase != null && reference != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canUndo() {
		if (canvasBase != null && reference != null) {
			return true;
		}
		return false;
	}

	@Override
	public void execute() {
		canvasBase.addToHiddenReferences(reference);
	}

	@Override
	public void undo() {
		canvasBase.removeHiddenReference(reference);
	}

}
