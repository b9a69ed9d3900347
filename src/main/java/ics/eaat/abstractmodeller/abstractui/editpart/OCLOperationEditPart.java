/*
 * Controls one OCL operation row inside a class box. It shows the operation's name and return type
 * and holds one child edit part for each parameter returned by getModelChildren. Adding or
 * removing a parameter refreshes the children and then every parameter part, while name or type
 * changes refresh only this figure. Visibility follows the canvas's class-operations setting, both
 * when the figure is created and on each refresh. On writable canvases, direct editing of the name
 * opens only while operations are shown, and dragging moves the owning class instead.
 */
package ics.eaat.abstractmodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.MetaCanvasBase;
import ics.eaat.abstractmodeller.abstractui.figure.OCLOperationFigure;
import ics.eaat.abstractmodeller.abstractui.policy.DeletePolicy;
import ics.eaat.abstractmodeller.abstractui.policy.NameDirectEditPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.NameEditManager;
import ics.eaat.abstractmodeller.abstractui.policy.NameEditorLocator;
import ics.eaat.abstractmodeller.abstractui.policy.OperationLayoutPolicy;
import ics.eaat.abstractmodeller.model.OCLFunction;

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

public class OCLOperationEditPart extends AbstractPart {

	public OCLOperationEditPart(CanvasBase cb) {
		super(cb);
	}

	@SuppressWarnings("rawtypes")
	public void propertyChange(PropertyChangeEvent evt) {
		// Each parameter part is refreshed after refreshChildren because its leading comma depends
		// on its index. For example, removing the first of [a, b] leaves b at index 0, and only a
		// refresh drops its ", " prefix.
		if(evt.getPropertyName().equals("NodeAddChild") || evt.getPropertyName().equals("NodeRemoveChild")){
			//this is for the parameters of the operation
			refreshChildren();
			List children=getChildren();
			for (Object obj:children){
				if(obj instanceof OCLOperationParameterEditPart){
					OCLOperationParameterEditPart childPart = (OCLOperationParameterEditPart)obj;
					childPart.refreshVisuals();
				}
			}
		}
		else if(evt.getPropertyName().equals("FUNCTION_NAME") || evt.getPropertyName().equals("PROPERTY_TYPE")){
			refreshVisuals();
		}

	}//end of method
	
	protected IFigure createFigure() {
		
		OCLOperationFigure fig = new OCLOperationFigure(this);
		
		OCLFunction function = (OCLFunction)getModel();
		fig.setFunctionName(function.toString());
		fig.setReturnType(function.getType().toString());
		MetaCanvasBase cb = (MetaCanvasBase) this.getMainCanvas();
		// Visibility is set here and again in every refreshVisuals, so a change to the canvas
		// setting shows on the next refresh without rebuilding the figure.
		fig.setVisible(cb.isClassOperationsVisible());
		
		
		return fig;

	}//end of method
	
	public int getIndexInParent(){
		PrmClassEditPart parent = (PrmClassEditPart)this.getParent();
		return parent.getIndexOfOperation((OCLFunction)getModel());
	}
	
	@Override
	protected void createEditPolicies() {
		if(!getMainCanvas().isReadOnly()){
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new OperationLayoutPolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new NameDirectEditPolicy());

		}
	}

	@Override
	public void performRequest(Request request) {
		if ((request.getType() == RequestConstants.REQ_DIRECT_EDIT
				|| request.getType() == RequestConstants.REQ_OPEN)
				&& !getMainCanvas().isReadOnly()) {
			performDirectEditing();
		}
	}
	private void performDirectEditing() {

		// check if the operations of the class are visible
		MetaCanvasBase cb = (MetaCanvasBase) this.getMainCanvas();
		// While operations are hidden, the name label is not on screen, so no editor is opened.
		if (cb.isClassOperationsVisible()) {
			

			Label lbl = ((OCLOperationFigure) getFigure()).getNameLabel();
			// instantiate a direct edit manager
			NameEditManager manager = new NameEditManager(this,
					TextCellEditor.class, new NameEditorLocator(lbl), lbl,
					((OCLFunction) getModel()).getName());

			// show the edit manager
			manager.show();

		}

	}
	@SuppressWarnings("rawtypes")
	protected List getModelChildren() {
		OCLFunction function = (OCLFunction)getModel();
		
		// GEF's refreshChildren compares child parts against this list and creates, removes or
		// reorders them to match it.
		return function.getParameters();
	}
	
	@Override
	protected void refreshVisuals(){
		OCLFunction function = (OCLFunction)getModel();
		OCLOperationFigure fig = (OCLOperationFigure)getFigure();
		fig.setFunctionName(function.getName());
		fig.setReturnType(function.getType().toString());
		
		MetaCanvasBase cb = (MetaCanvasBase) this.getMainCanvas();
		this.setVisible(cb.isClassOperationsVisible());
	}
	
	public void setVisible(boolean visible) {
		getFigure().setVisible(visible);
		
	}
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class key) {
		
		return  Platform.getAdapterManager().getAdapter(getModel(), key);
		
		
	}

	@SuppressWarnings("rawtypes")
	@Override
	public DragTracker getDragTracker(Request request) {
	    
		  // drag the owning class instead of the operation itself
		  return new DragEditPartsTracker(this) {
	      
	      @SuppressWarnings("rawtypes")
		@Override
	    protected List createOperationSet() {
	        List operationSet = super.createOperationSet();
	        operationSet.remove(getSourceEditPart());
	        // getSourceEditPart is this operation part, so its parent is the class part, which
	        // takes its place in the set of parts being dragged.
	        operationSet.add(getSourceEditPart().getParent());
	        return operationSet;
	      }
	    };
	  }
	
	

}
