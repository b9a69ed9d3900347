/*
 * Deletes a canvas view through the controller, and restores the same view object on undo.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.controller.Controller;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class DeleteViewCommand extends Command {

	private CanvasView canvasView;

	public DeleteViewCommand(CanvasView canvasView) {
		super("Delete View");
		this.canvasView = canvasView;
	}

	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).deleteView(canvasView);
	}
	
	@Override
	public void undo() {
		// Undo uses the controller's restoreView, the same call AddNewViewCommand uses for redo.
		Controller.getIntance(PlatformUI.getWorkbench()).restoreView(canvasView);
	}

	@Override
	public boolean canExecute() {
		// Execute and undo both need a view, so neither is offered when it is null.
		if (canvasView != null) {
			return true;
		}

		return false;
	}
	
	@Override
	public boolean canUndo() {
		if (canvasView != null) {
			return true;
		}

		return false;
	}

}
