/*
 * Undo action driven by the controller's editing domain. run undoes the last executed command, and
 * the action listens to the domain's command stack so that it is enabled only while canUnDo holds.
 * The constructor registers with both the workbench operation history and the command stack, and
 * dispose removes both registrations. Operation history notifications are received but ignored.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import ics.eaat.abstractmodeller.controller.Controller;

import java.util.EventObject;

import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class UndoAction extends Action implements IOperationHistoryListener, CommandStackListener {

	private IWorkbenchWindow window;
	private IWorkbenchPart part;
	
	public UndoAction(IWorkbenchWindow window, IWorkbenchPart part){
		this.window = window;
		this.part = part;
		window.getWorkbench().getOperationSupport().getOperationHistory()
				.addOperationHistoryListener(this);
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().addToCommandStackListener(this);
		// The enabled state is set at once, so the action matches the stack before the first
		// change notification arrives.
		setEnabled(Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().canUnDo());
	}

	public void run() {
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().undo();
	}

	public void historyNotification(OperationHistoryEvent event) {
	}

	/**
	 * This is called after each change to the command stack, such as an execute, undo or redo, and
	 * it recomputes the enabled state from canUnDo.
	 */
	public void commandStackChanged(EventObject event) {
		setEnabled(Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().canUnDo());
	}

	/** Stops listening, for a part that is closed. */
	public void dispose() {
		// The history listener is removed through the same workbench operation history it was
		// added to.
		window.getWorkbench().getOperationSupport().getOperationHistory()
				.removeOperationHistoryListener(this);
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().getCommandStack().removeCommandStackListener(this);
	}
}
