/*
 * Retargetable Paste entry bound to the workbench's standard paste ID, so the active part supplies
 * the handler.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class PasteRetargetAction extends RetargetAction{

	public PasteRetargetAction() {
		super(ActionFactory.PASTE.getId(), "Paste");
	}

}
