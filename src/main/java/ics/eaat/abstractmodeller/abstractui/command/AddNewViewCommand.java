/*
 * Undoable GEF command that adds a default canvas view through the workbench-wide Controller, then
 * deletes and restores that same view on undo and redo.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.controller.Controller;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class AddNewViewCommand extends Command {

	private CanvasView canvasView;

	public AddNewViewCommand() {
		super();
	}

	@Override
	public void execute() {
		canvasView = Controller.getIntance(PlatformUI.getWorkbench())
				.addDefaultView();
	}

	@Override
	public boolean canUndo() {

		// Undo is offered only once execute has stored a view, because the field is null until
		// then.
		if (canvasView != null) {
			return true;
		}

		return false;
	}

	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).deleteView(canvasView);
	}

	@Override
	public void redo() {
		Controller.getIntance(PlatformUI.getWorkbench()).restoreView(canvasView);
	}

}
