/*
 * Retargetable entry using the delete-from-view action's ID and label, shown with the workbench's
 * shared remove icon; the active part supplies the handler.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.RetargetAction;

public class DeleteFromViewRetargetAction extends RetargetAction{

	public DeleteFromViewRetargetAction(){
		super(DeleteFromViewAction.ID, DeleteFromViewAction.TEXT);
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ELCL_REMOVE));
	}
}
