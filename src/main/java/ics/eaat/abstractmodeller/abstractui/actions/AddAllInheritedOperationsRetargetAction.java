/*
 * Retargetable menu entry sharing the inherited-operations action's ID and label, so the active
 * part supplies the handler.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import org.eclipse.ui.actions.RetargetAction;

public class AddAllInheritedOperationsRetargetAction extends RetargetAction{

	public AddAllInheritedOperationsRetargetAction(){
		super(AddAllInheritedOperationsAction.ID, AddAllInheritedOperationsAction.TEXT);
	}
}
