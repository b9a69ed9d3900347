/*
 * Retargetable Copy entry bound to the workbench's standard copy ID and labelled with GEF's copy
 * text; the active part supplies the handler.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class CopyRetargetAction extends RetargetAction{

	public CopyRetargetAction(){
		super(ActionFactory.COPY.getId(), GEFMessages.CopyAction_Label);
	}
}
