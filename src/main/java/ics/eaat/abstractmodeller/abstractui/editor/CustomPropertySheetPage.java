/*
 * A tabbed property page whose contributor id is supplied by a lambda. It carries the editor's
 * command stack for AdvancedSection to fetch, and installs the editor's undo and redo actions in
 * the view's action bars.
 */
package ics.eaat.abstractmodeller.abstractui.editor;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The Properties view page of the canvas editor: the tabbed sections registered for the
 * contributor "ics.eaat.abstractmodeller.abstractui" (DefaultEditor.getContributorId()). The
 * Advanced tab shows the classic rows, whose edits run on the given command stack. Undo and redo
 * work while the Properties view is active.
 */
public class CustomPropertySheetPage extends TabbedPropertySheetPage {

	/**
	 * Read by AdvancedSection when it builds its root entry; the constructor sets it before any
	 * section exists.
	 */
	private CommandStack commandStack;
	private IAction undo;
	private IAction redo;

	public CustomPropertySheetPage(CommandStack commandStack, IAction undo, IAction redo) {
		super(() -> "ics.eaat.abstractmodeller.abstractui");
		this.commandStack = commandStack;
		this.undo = undo;
		this.redo = redo;
	}

	public CommandStack getCommandStack() {
		return commandStack;
	}

	public void setActionBars(IActionBars actionBars) {
		super.setActionBars(actionBars);
		// Set after super.setActionBars, so these are the undo and redo handlers in place while
		// the page is active.
		actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undo);
		actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), redo);
	}
}
