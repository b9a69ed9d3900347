/*
 * Controls one OCL invariant shown inside a class box. The figure shows the invariant's name and
 * is refreshed only on the "INVARIANT_PROPERTY_NAME" property. The parent is expected to be a
 * PrmClassEditPart, which reports the invariant's position. On writable canvases, a direct-edit or
 * open request opens an in-place text editor over the name label, but only while the canvas shows
 * class invariants. Dragging an invariant is turned into dragging its owning class.
 */
package ics.eaat.abstractmodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.MetaCanvasBase;
import ics.eaat.abstractmodeller.abstractui.figure.OCLInvariantFigure;
import ics.eaat.abstractmodeller.abstractui.policy.ClassLayoutPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.DeletePolicy;
import ics.eaat.abstractmodeller.abstractui.policy.NameDirectEditPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.NameEditManager;
import ics.eaat.abstractmodeller.abstractui.policy.NameEditorLocator;
import ics.eaat.abstractmodeller.model.OCLInvariant;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.tools.DragEditPartsTracker;
import org.eclipse.jface.viewers.TextCellEditor;

public class OCLInvariantEditPart extends AbstractPart {


	public OCLInvariantEditPart(CanvasBase cb) {
		super(cb);
		
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Other property names are ignored, so only name changes redraw the figure.
		if(evt.getPropertyName().equals("INVARIANT_PROPERTY_NAME")){
			refreshVisuals();
		}
		
	}
	
	protected IFigure createFigure(){
		OCLInvariantFigure fig = new OCLInvariantFigure(this);
		
		OCLInvariant inv = (OCLInvariant)getModel();
		fig.setName(inv.getName());
		
		
		return fig;
	}
	public int getIndexInParent(){
		PrmClassEditPart parent = (PrmClassEditPart)this.getParent();
		
		return parent.getIndexOfInvariant((OCLInvariant)getModel());
	}
	
	@Override
	protected void createEditPolicies(){
		if(!getMainCanvas().isReadOnly()){
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new ClassLayoutPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new NameDirectEditPolicy());
		}
	
	}//end of method
	
	
	/**
	 * open a cell editor
	 */	
	public void performRequest(Request request) {	
		// REQ_OPEN is what a double click sends in GEF, so double-clicking also starts editing;
		// both kinds of request do nothing on read-only canvases.
		if ((request.getType() == RequestConstants.REQ_DIRECT_EDIT || request.getType() == RequestConstants.REQ_OPEN)  && !getMainCanvas().isReadOnly()) {
			
			performDirectEditing();
		}
	}
	private void performDirectEditing() {

		// check if the invariants of the class is visible
		MetaCanvasBase cb = (MetaCanvasBase) this.getMainCanvas();
		if (cb.isClassInvariantsVisible()) {
			
			// The editor is positioned by the name label and starts from the model's current name.
			Label lbl = ((OCLInvariantFigure)getFigure()).getNameLabel();
			// instantiate a direct edit manager
			NameEditManager manager = new NameEditManager(this,
					TextCellEditor.class, new NameEditorLocator(lbl), lbl,
					((OCLInvariant)getModel()).getName());

			// show the edit manager
			manager.show();

		}

	}
	@Override
	protected void refreshVisuals(){
		OCLInvariantFigure fig = (OCLInvariantFigure)getFigure();
		OCLInvariant inv = (OCLInvariant)getModel();
		fig.setName(inv.getName());
		
	}
	@Override
	public Object getAdapter(Class key) {
		// Adaptation is asked of the model object rather than this part, so adapters registered
		// for the model's type serve this edit part.
		return  Platform.getAdapterManager().getAdapter(getModel(), key);
	}

	
	
	public void setVisible(boolean visible) {
		getFigure().setVisible(visible);
		
	}
	  @Override
	public DragTracker getDragTracker(Request request) {
	    
		  // drag the owning class instead of the invariant itself
		  return new DragEditPartsTracker(this) {
	      
	      @Override
	    protected List createOperationSet() {
	        List operationSet = super.createOperationSet();
	        // getSourceEditPart is this invariant part, so swapping it for its parent leaves the
	        // class part, not the invariant, in the set of parts the drag moves.
	        operationSet.remove(getSourceEditPart());
	        operationSet.add(getSourceEditPart().getParent());
	        return operationSet;
	      }
	    };
	  }
	

	
}
