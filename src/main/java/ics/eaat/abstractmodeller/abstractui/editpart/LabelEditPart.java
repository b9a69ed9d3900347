/*
 * Controls the text label drawn next to a reference connection. Its model is a ReferenceLabel, and
 * its parent edit part is a ReferenceSlotEditPart whose endpoints decide where the label sits.
 * createFigure first computes the position from the parent's target point, source point or
 * midpoint, according to the label's orientation. It then builds a LabelFigure whose text comes
 * from getText, which picks a role name, multiplicity or plain label and formats it by the
 * canvas's role-name orientation setting. refreshVisuals later reapplies the stored rectangle as
 * the figure's layout constraint, and a move made through setLayout is recorded in
 * userChangedLocation.
 */
package ics.eaat.abstractmodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.MetaCanvasBase;
import ics.eaat.abstractmodeller.abstractui.policy.AppEditLayoutPolicy;
import ics.eaat.abstractmodeller.model.ReferenceLabel;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.ui.PlatformUI;

/**
 * <p>
 * This is a LabelEditPart controller for the LabelFigure
 * </p>
 *
 */
public class LabelEditPart extends AbstractPart {
	
	/**
	 * Set to true by every setLayout call and never reset in this class; other code reads it
	 * through isUserChangedLocation.
	 */
	protected boolean userChangedLocation = false;

	public LabelEditPart(CanvasBase cb){
		super(cb);
		
		
	}
	
	/**
	 * Every model property change only re-places the figure through refreshVisuals; it does not
	 * rebuild the label text.
	 */
	public void propertyChange(PropertyChangeEvent evt){
		refreshVisuals();
	}
	
	/**
	 * Creates label figure
	 */
	protected IFigure createFigure(){
		// rect is the inherited field that refreshVisuals later passes to figureSetLayout, so it
		// must be filled here, before the figure exists.
		rect = getLayoutAccordingToConnection();
		return new LabelFigure();
	}//end of method
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	@Override
	protected void createEditPolicies(){
		// editing policy
		if(!getMainCanvas().isReadOnly()){
			
			installEditPolicy(EditPolicy.LAYOUT_ROLE, new AppEditLayoutPolicy(getMainCanvas()));
		}
	
	}//end of method
	
	/**
	 * returns the text to be rendered
	 */
	private String getText(){
		String text="";
		ReferenceLabel label = (ReferenceLabel)getModel();
		MetaCanvasBase canvasBase = (MetaCanvasBase) getMainCanvas();
		MetaCanvasBase.RoleNameOrientation rno = canvasBase.getRoleNameOrientation();
		
		// Parent-to-child labels pass index 0 and child-to-parent labels pass index 1, which tells
		// getRoleNameTextByOrientation which end's class name to compare against; any other
		// orientation gives an empty string.
		switch (label.getOrientation()) {
			case PARENT_TO_CHILD:
				text = getRoleNameTextByOrientation(label.getRefernceSlot().getParentToChildMultiplicity(), rno,label.getRefernceSlot().getParentToChildLabel(),0);
				break;
				
			case CHILD_TO_PARENT:
				text =  getRoleNameTextByOrientation(label.getRefernceSlot().getChildToParentMultiplicity(), rno,label.getRefernceSlot().getChildToParentLabel(),1);
	
				break;
	
				
			case LABEL:
				text = label.getRefernceSlot().getLabel();
				break;
	
			default:
				break;
		}
		
		return text;
	}
	
	private String getRoleNameTextByOrientation(ReferenceSlot.Multiplicity multi, MetaCanvasBase.RoleNameOrientation rno,String roleName,int index){
		ReferenceLabel label = (ReferenceLabel)getModel();
		ReferenceSlot refernce = label.getRefernceSlot();
		String roleText = "";
		switch (rno) {
			case ROLENAME_CARDINALITY:
				roleText = roleName + " (" +  ReferenceSlot.getNumberFormatOfMultiplicity(multi) + ")";
				break;
	
			case ROLENAME_ONLY:
				roleText = roleName;
				break;
	
			case CARDINALITY_ONLY:
				roleText =  ReferenceSlot.getNumberFormatOfMultiplicity(multi) ;
				break;
	
			// Example: the role name "order" at the child end of class "Order" matches ignoring
			// case, so roleText stays empty and only the multiplicity text is returned. The role
			// name "items" gives "items (" plus the multiplicity text plus ")".
			case NONREDUNDANT_ROLENAME_CARDINALITY:
				if(index==0){
					// role name is shown only if it differs from the name of the class at that end
					if(!refernce.getChildClass().getName().equalsIgnoreCase(roleName)){
						roleText = roleName;
					}
					
				}
				else{
					if(!refernce.getParentClass().getName().equalsIgnoreCase(roleName)){
						roleText = roleName;
					}
				}
				
				if(!roleText.equals("")){
					roleText = roleText + " (" +  ReferenceSlot.getNumberFormatOfMultiplicity(multi) + ")";
				}else{
					roleText = roleText +  ReferenceSlot.getNumberFormatOfMultiplicity(multi);
				}
				
				break;
	
			case NONREDUNDANT_ROLENAME_ONLY:
				if(index==0){
					// role name is shown only if it differs from the name of the class at that end
					if(!refernce.getChildClass().getName().equalsIgnoreCase(roleName)){
						roleText = roleName;
					}
					
				}
				else{
					if(!refernce.getParentClass().getName().equalsIgnoreCase(roleName)){
						roleText = roleName;
					}
				}
				
				break;
			default:
				break;
		}
		return roleText;
	}
	
	@Override
	protected void refreshVisuals(){
		figureSetLayout(rect);
	}
	
	

	public void figureSetLayout(Rectangle rect) {
		if ((rect != null) && (getParent() != null) && (figure != null))
			figure.getParent().setConstraint(figure, rect);
	}

	@Override
	public void setLayout(Rectangle rec) {
		userChangedLocation = true;
		
		super.setLayout(rec);
	}

	public boolean isUserChangedLocation() {
		return userChangedLocation;
	}

	

	public Rectangle getLayoutAccordingToConnection(){
		ReferenceLabel model = (ReferenceLabel)getModel();
		
		Point p = null;
		if(model.getOrientation() == ReferenceLabel.LABEL_ORIENTATATION.PARENT_TO_CHILD){
			p = ((ReferenceSlotEditPart)getParent()).getTargetLocation();
		}
		else if(model.getOrientation() == ReferenceLabel.LABEL_ORIENTATATION.CHILD_TO_PARENT){
			p = ((ReferenceSlotEditPart)getParent()).getSourceLocation();
		}
		else{
			p = ((ReferenceSlotEditPart)getParent()).getMidPoint();
		}
		
		// In a draw2d XY layout, a width and height of -1 make the figure take its preferred size,
		// so only the anchor point is fixed.
		return new Rectangle(p.x, p.y, -1, -1);
		
	}
	
	
	public class LabelFigure extends Figure{
		private Label labelName = new Label();
		
		

		public LabelFigure(){
			super();
			FlowLayout layout = new FlowLayout();
			layout.setHorizontal(false);
			setLayoutManager(layout);
			
			labelName.setForegroundColor(ColorConstants.darkGray);
			// Needs an active workbench window, because the font is created through the JFace
			// resource manager for that window's display.
			labelName.setFont(JFaceResources.getResources(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getDisplay()).createFont(FontDescriptor.createFrom(new FontData("Segoe UI", 9, SWT.NORMAL))));
			
			add(labelName, 0);
			
			setForegroundColor(ColorConstants.darkGray);
			
			
			// Text is read from the model only here, so later property changes move the label
			// without changing its text.
			labelName.setText(LabelEditPart.this.getText());
			
			
			setOpaque(true); // this will ensure all the pixels within the bounds of this figure is painted

			
		}
		
	}
}
