/*
 * Removes a class from one canvas view by calling that view's canvas base instead of the
 * controller, and undo adds the same object back to the same canvas base.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;

public class PrmClassDeleteFromViewCommand extends Command {

	private PrmClass prmClass;
	private CanvasView canvasView;
	
	public PrmClassDeleteFromViewCommand(CanvasView canvasView,PrmClass prmClass) {
		super("Remove From View");
		this.prmClass = prmClass;
		this.canvasView = canvasView;
	}
	
	@Override
	public boolean canExecute() {
		if(canvasView != null && prmClass != null)
			return true;
		return false;
	}

	/**
	 * Undo touches the same canvas base and class as execute, so it needs the same two non-null
	 * references.
	 */
	@Override
	public boolean canUndo() {
		if(canvasView != null && prmClass != null)
			return true;
		return false;
	}

	@Override
	public void execute() {
		canvasView.getCanvasBase().removeObject(prmClass);
	}

	@Override
	public void undo() {
		canvasView.getCanvasBase().addObject(prmClass);
	}
}
