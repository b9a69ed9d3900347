/*
 * Toolbar action, with the workbench's new-wizard icon, that creates an AddNewViewCommand and
 * executes it through the controller's editing domain, the same domain the undo and redo actions
 * work on.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import ics.eaat.abstractmodeller.abstractui.command.AddNewViewCommand;
import ics.eaat.abstractmodeller.controller.Controller;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class NewViewAction extends Action {

	public NewViewAction(){
		super("Add View");
		setId("ics.eaat.abstractmodeller.newviewAction");
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_NEW_WIZARD));
	}
	public void run() {
		AddNewViewCommand cmd = new AddNewViewCommand();
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cmd);
	}
}
