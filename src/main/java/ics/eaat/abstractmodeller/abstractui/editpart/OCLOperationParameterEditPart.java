/*
 * Controls one parameter inside an operation's signature. The figure shows the parameter's full
 * string form, with ", " in front of every parameter after the first, so neighbouring parameter
 * figures read as a comma-separated list. The index comes from the owning function's parameter
 * list and is recomputed on every refresh, which the operation part triggers after parameters are
 * added or removed. Direct editing starts from the parameter's ID, and dragging moves the class
 * two levels up.
 */
package ics.eaat.abstractmodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.abstractui.figure.OCLOperationParameterFigure;
import ics.eaat.abstractmodeller.abstractui.policy.DeletePolicy;
import ics.eaat.abstractmodeller.abstractui.policy.NameDirectEditPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.NameEditManager;
import ics.eaat.abstractmodeller.abstractui.policy.NameEditorLocator;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;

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

public class OCLOperationParameterEditPart extends AbstractPart {

	public OCLOperationParameterEditPart(CanvasBase cb) {
		super(cb);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Every property change recomputes the text, including the comma prefix.
		refreshVisuals();
	}
	protected IFigure createFigure() {
		
		OCLOperationParameterFigure fig = new OCLOperationParameterFigure();
		OCLFunctionParameter parameter = (OCLFunctionParameter)getModel();
		// indexOf returns -1 if the parameter is not in its function's list, and that also gives
		// no comma. Example: for parameters [x, y], y has index 1 and shows ", " followed by its
		// string form.
		int index = parameter.getOCLFunction().getParameters().indexOf(parameter);
		// parameters after the first one are separated by a comma
		String coma="";
		if(index>0)
			coma=", ";
		fig.setText(coma+parameter.getCompleteStringRepresentation());
		
		
		return fig;

	}//end of method
	
	@Override
	protected void createEditPolicies() {
		if(!getMainCanvas().isReadOnly()){
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());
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

			// No visibility check is made before opening the editor, and the initial text is the
			// parameter's getID() value rather than a name.
			Label lbl = ((OCLOperationParameterFigure) getFigure()).getNameLabel();
			// instantiate a direct edit manager
			NameEditManager manager = new NameEditManager(this,
					TextCellEditor.class, new NameEditorLocator(lbl), lbl,
					((OCLFunctionParameter) getModel()).getID());

			// show the edit manager
			manager.show();

	}
	@Override
	protected void refreshVisuals(){
		OCLFunctionParameter parameter = (OCLFunctionParameter)getModel();
		int index = parameter.getOCLFunction().getParameters().indexOf(parameter);
		
		OCLOperationParameterFigure fig = (OCLOperationParameterFigure)getFigure();
		String coma="";
		if(index>0)
			coma=", ";
		fig.setText(coma+parameter.getCompleteStringRepresentation());
		
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class key) {
		
		return  Platform.getAdapterManager().getAdapter(getModel(), key);
		
		
	}
	

	@SuppressWarnings("rawtypes")
	@Override
	public DragTracker getDragTracker(Request request) {
	    
		  // drag the class that owns the operation instead of the parameter itself
		  return new DragEditPartsTracker(this) {
	      
	      @SuppressWarnings("rawtypes")
		@Override
	    protected List createOperationSet() {
	        List operationSet = super.createOperationSet();
	        operationSet.remove(getSourceEditPart());
	        // Two getParent calls walk from the parameter to its operation part and then to the
	        // class part, which replaces this part in the set being dragged.
	        operationSet.add(getSourceEditPart().getParent().getParent());
	        return operationSet;
	      }
	    };
	  }
	

}
