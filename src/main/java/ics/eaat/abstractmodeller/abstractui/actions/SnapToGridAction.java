/*
 * Grid toggle that notifies the canvas before the state flips. If the action is checked it calls
 * afterGridHidden, otherwise befireGridVisible, and then ToggleGridAction toggles.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import ics.eaat.abstractcanvas.CanvasBase;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.ToggleGridAction;

public class SnapToGridAction extends ToggleGridAction {

	private CanvasBase editor;
	
	public SnapToGridAction(GraphicalViewer diagramViewer, CanvasBase cb){
		super(diagramViewer);
		editor = cb;
	}
	
	public void run() {
		// The checked state is read before super.run flips it, so true means the grid is about to
		// be hidden.
		boolean check = isChecked();
		if (editor != null){
			if (check)
				editor.afterGridHidden();
			else
				editor.befireGridVisible();
		}
		super.run();
	} 
}
