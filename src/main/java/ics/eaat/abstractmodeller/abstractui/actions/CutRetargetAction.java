/*
 * Retargetable Cut entry bound to the workbench's standard cut ID, so the active part supplies the
 * handler.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class CutRetargetAction extends RetargetAction{

	public CutRetargetAction(){
		super(ActionFactory.CUT.getId(), "Cut");
	}

}
