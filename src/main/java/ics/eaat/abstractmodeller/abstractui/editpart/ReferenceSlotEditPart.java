/*
 * Draws a reference slot between two classes as a thick polyline. The line carries diamond
 * decorations for aggregation or composition, a centre label and two role labels. The labels are
 * either fixed to the line by locators or, when the canvas makes them moveable, shown as separate
 * child parts under a freeform layout. createFigure builds the figure and stores it in
 * `connection`. refreshVisuals rereads the model and the canvas settings, and for a self reference
 * it lays out bend points. Every public method that touches `connection` works only after
 * createFigure has run.
 */
package ics.eaat.abstractmodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.MetaCanvasBase;
import ics.eaat.abstractmodeller.abstractui.actions.DeleteFromViewAction;
import ics.eaat.abstractmodeller.abstractui.command.HideReferenceCommand;
import ics.eaat.abstractmodeller.abstractui.policy.AppEditLayoutPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.BendPointPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.DeletePolicy;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceLabel;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MidpointLocator;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * A EditPart for a connection between two classes.
 */
public class ReferenceSlotEditPart extends AbstractConnectionPart {

	/**
	 * Centre text of the connection, taken from the model's label.
	 */
	private Label label;
	/**
	 * Role text at the target end, built by getRoleNameTextByOrientation from the parent-to-child
	 * role.
	 */
	private Label parentToChildLabel;
	/**
	 * Role text at the source end, built from the child-to-parent role.
	 */
	private Label childToParentLabel;
	
	/**
	 * Diamond outline used as the template for both decorations; one list is shared by the two.
	 */
	private PointList decorationPointList = new PointList();
	private PolygonDecoration sourceDecoration;
	private PolygonDecoration targetDecoration;
	
	private PolylineConnection connection;
	/**
	 * Layout manager that the connection had before any FreeformLayout was set;
	 * updateMoveableLabels restores it when labels become fixed again.
	 */
	private LayoutManager defaultLayout;

	/**
	 * Creates the edit part and sets up the diamond decorations.
	 */
	public ReferenceSlotEditPart(CanvasBase cb) {
		super(cb);
		
		// setup decoration
		decorationPointList.addPoint(0, 0);
		// The four points form a diamond with its tip at (0,0) and its back at (-4,0), so it
		// points along the line toward the anchor.
		decorationPointList.addPoint(-2, 2);
		decorationPointList.addPoint(-4, 0);
		decorationPointList.addPoint(-2, -2);
		
		sourceDecoration = new PolygonDecoration();
		sourceDecoration.setTemplate(decorationPointList);
		
		targetDecoration = new PolygonDecoration();
		targetDecoration.setTemplate(decorationPointList);
		
	}

	/**
	 * With true, puts a red line border on the connection to mark it; with false, removes the
	 * border.
	 */
	public void setUsed(boolean used) {
		if(used) {
			connection.setBorder(new LineBorder(ColorConstants.red));
		}
		else {
			connection.setBorder(null);
		}
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Children are refreshed first because the moveable label parts depend on the model as
		// well.
		refreshChildren();
		if (evt.getPropertyName().equals("label"))
			refreshVisuals();
		if (evt.getPropertyName().equals("PROPERTY_INSTANCE"))
			refreshVisuals();
	}

	/**
	 * Creates a EditPolicy which is used to create a context menu and enable
	 * deleting.
	 */
	protected void createEditPolicies() {
		// On a read-only canvas no policy is installed, so the connection cannot be laid out,
		// reconnected, deleted or bent.
		if(!getMainCanvas().isReadOnly()) {
			installEditPolicy(EditPolicy.LAYOUT_ROLE, new AppEditLayoutPolicy(getMainCanvas()));
			installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
			installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());
			installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE, new BendPointPolicy(getMainCanvas()));
		}
	}

	@Override
	protected IFigure createFigure() {
		ReferenceSlot ref = (ReferenceSlot)getModel();	
		MetaCanvasBase mainCanvas = (MetaCanvasBase)getMainCanvas();
		
		// The connection is kept in a field because the label, decoration and location methods all
		// work on it.
		connection = (PolylineConnection)super.createFigure();
		connection.setLineWidth(2);
		
		// Captured before any layout change, so it is the figure's own default layout.
		defaultLayout = connection.getLayoutManager();
		
		label = new Label();
		parentToChildLabel = new Label();
		childToParentLabel = new Label();
		
		label.setText(ref.getLabel());
		parentToChildLabel.setText(ref.getParentToChildLabel());
		childToParentLabel.setText(ref.getChildToParentLabel());
		connection.setLineStyle(SWT.LINE_SOLID);
		label.setOpaque(true);
		
		
		// Moveable labels are drawn as child edit parts, so the static labels are not attached
		// here.
		if(mainCanvas.isConnectionLabelsMoveable()) {
			connection.setLayoutManager(new FreeformLayout());
		}
		else {
			addStaticLabelsToConnection();
		}
		
		// A self reference starts and ends on the same class, so it needs a bend-point router;
		// refreshVisuals supplies the points.
		if(ref.isSelfReference()) {
			connection.setConnectionRouter(new BendpointConnectionRouter());
		}
		
		setDecoration();
		
		// When labels are moveable, the static labels and the line itself start hidden;
		// refreshVisuals later sets the line's visibility again.
		setFigureLabelsVisible(
				mainCanvas.isConnectionLabelsVisible() && 
				!mainCanvas.isConnectionLabelsMoveable());
		setFigureRolesVisible(
				mainCanvas.isConnectionRolesVisible() &&
				!mainCanvas.isConnectionLabelsMoveable());
		connection.setVisible(
				mainCanvas.isClassConnectionVisible() && 
				!mainCanvas.isConnectionLabelsMoveable());
		
		return connection;
	}
	
	/**
	 * Fixes the centre label at the midpoint. The child-to-parent text goes at the source end and
	 * the parent-to-child text at the target end (the true flag selects the target end). Each is
	 * offset 3 pixels along and across the line.
	 */
	private void addStaticLabelsToConnection() {
		connection.add(label, new MidpointLocator(connection, 0));
		
		ConnectionEndpointLocator targetEndpointLocator = new ConnectionEndpointLocator(connection, true);
		targetEndpointLocator.setVDistance(3);
		targetEndpointLocator.setUDistance(3);
		
		ConnectionEndpointLocator sourceEndpointLocator = new ConnectionEndpointLocator(connection, false);
		sourceEndpointLocator.setVDistance(3);
		sourceEndpointLocator.setUDistance(3);
		
		connection.add(childToParentLabel, sourceEndpointLocator);
		connection.add(parentToChildLabel, targetEndpointLocator);
	}
	
	/**
	 * Gets the position of the source of the reference slot
	 * 
	 * @return The position of the source
	 */
	public Point getSourceLocation() {
		// The reference point is shifted in place and returned. For a source reference point at
		// (40,10) and an owner 100 wide, the result is (140,10).
		Point p = connection.getSourceAnchor().getReferencePoint();
		
		// shift the reference point to the right by the width of the anchor's owner
		if(connection != null && connection.getSourceAnchor() != null &&
				connection.getSourceAnchor().getOwner() != null) {
			Point widthP = new Point(connection.getSourceAnchor().getOwner().getSize().width, 0);
			return p.translate(widthP);
		}
		
		return p;
	}

	/**
	 * Gets the position of the target of the reference slot
	 * 
	 * @return The position of the target
	 */
	public Point getTargetLocation() {
		// Same as getSourceLocation but shifted left. A reference point at (300,10) with an owner
		// 100 wide gives (200,10).
		Point p = connection.getTargetAnchor().getReferencePoint();
		
		// shift the reference point to the left by the width of the anchor's owner
		if(connection != null && connection.getTargetAnchor() != null &&
				connection.getTargetAnchor().getOwner() != null) {
			
			Point widthP = new Point(connection.getTargetAnchor().getOwner().getSize().width, 0);
			
			return p.translate(widthP.negate());
		}
		return p;
	}
	
	/**
	 * Gets the position of the mid point of the connection
	 * 
	 * @return The position
	 */
	public Point getMidPoint() {
		// The result is written into the shared static Point.SINGLETON, so the next call
		// overwrites the value a caller is holding.
		Point p = Point.SINGLETON;
		
		Point p1 = connection.getSourceAnchor().getReferencePoint();
		Point p2 = connection.getTargetAnchor().getReferencePoint();
		
		connection.translateToAbsolute(p1);
		connection.translateToAbsolute(p2);
		
		// Uses integer division in absolute coordinates. Source (10,20) and target (31,40) give x
		// = 21/2 + 10 = 20 and y = 20/2 + 20 = 30.
		p.x = (p2.x - p1.x) / 2 + p1.x;
		p.y = (p2.y - p1.y) / 2 + p1.y;
		
		return p;
	}
	
	/**
	 * Gets the list of children of this connection. Children are only used when
	 * the connection's labels can be moved
	 */
	@SuppressWarnings("unchecked")
	protected List getModelChildren() {
		ReferenceSlot referece = (ReferenceSlot)getModel();	
		ArrayList<ReferenceLabel> list = new ArrayList<ReferenceLabel>();
		MetaCanvasBase mainCanvas = (MetaCanvasBase)getMainCanvas();
		
		// Two new label models are built on each call, parent-to-child first. When labels are
		// fixed the list is empty, so refreshChildren removes any label parts.
		if(mainCanvas.isConnectionLabelsMoveable()) {
			ReferenceLabel ptcLabel = new ReferenceLabel(referece, ReferenceLabel.LABEL_ORIENTATATION.PARENT_TO_CHILD);
			ReferenceLabel ctpLabel = new ReferenceLabel(referece, ReferenceLabel.LABEL_ORIENTATATION.CHILD_TO_PARENT);
			
			list.add(ptcLabel);
			list.add(ctpLabel);
		}
		
		return list;
	}
	
	/**
	 * Sets the line's decoration to reflect the ReferenceSlot type: just a line for association,
	 * a white diamond for aggregation and a black diamond for composition.
	 */
	private void setDecoration() {
		ReferenceSlot ref = (ReferenceSlot)getModel();	
		
		// set type decoration
		switch(ref.getOrientation()) {
			case Association:
				connection.setSourceDecoration(null);
				connection.setTargetDecoration(null);
				break;
			case Aggregation_Parent_Child:
				sourceDecoration.setBackgroundColor(new Color(null, new RGB(255, 255, 255)));
				connection.setSourceDecoration(sourceDecoration);
				connection.setTargetDecoration(null);
				break;
			case Aggregation_Child_Parent:
				targetDecoration.setBackgroundColor(new Color(null, new RGB(255, 255, 255)));
				connection.setSourceDecoration(null);
				connection.setTargetDecoration(targetDecoration);
				break;
			case Composition_Parent_Child:
				sourceDecoration.setBackgroundColor(new Color(null, new RGB(0, 0, 0)));
				connection.setSourceDecoration(sourceDecoration);
				connection.setTargetDecoration(null);
				break;
			case Composition_Child_Parent:
				targetDecoration.setBackgroundColor(new Color(null, new RGB(0, 0, 0)));
				connection.setSourceDecoration(null);
				connection.setTargetDecoration(targetDecoration);
				break;
		}
	}
	
	private void setFigureVisible(boolean visible) {
		getFigure().setVisible(visible);
	}
	
	private void setFigureLabelsVisible(boolean visible) {
		label.setVisible(visible);
	}

	private void setFigureRolesVisible(boolean visible) {
		parentToChildLabel.setVisible(visible);
		childToParentLabel.setVisible(visible);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Class adapter) {
		// Adapters are looked up for the model object, not for the edit part, so adapters
		// registered for the model's type apply.
		return Platform.getAdapterManager().getAdapter(getModel(), adapter);
	}
	
	/**
	 * Updates the displayed role name texts depending on the role name orientation.
	 * 
	 * @param multi			Specifies the text displayed (minimum and maximum multiplicities)
	 * @param rno			Specifies the orientation state
	 * @param roleName		The role's name
	 * @param parent_child	If 0:		The parent-to-child role
	 * 						Else:		The child-to-parent role
	 * @return				The displayed text
	 */
	private String getRoleNameTextByOrientation(ReferenceSlot.Multiplicity multi,
			MetaCanvasBase.RoleNameOrientation rno, String roleName, int parent_child) {
		ReferenceSlot refernce = (ReferenceSlot)getModel();
		String str = "";

		// An orientation not listed below yields an empty string.
		switch(rno) {

		case ROLENAME_CARDINALITY:
			str = roleName + " (" + ReferenceSlot.getNumberFormatOfMultiplicity(multi) + ")";
			break;
		case ROLENAME_ONLY:
			str = roleName;
			break;
		case CARDINALITY_ONLY:
			str = ReferenceSlot.getNumberFormatOfMultiplicity(multi);
			break;
		case NONREDUNDANT_ROLENAME_CARDINALITY:
			// With 0 the role name is compared with the child class name; otherwise it is compared
			// with the parent class name.
			if(parent_child == 0) {
				if(!refernce.getChildClass().getName().equalsIgnoreCase(roleName)) {
					str = roleName;
				}
			}
			else {
				if(!refernce.getParentClass().getName().equalsIgnoreCase(roleName)) {
					str = roleName;
				}
			}
			
			// If the role name matched the class name ignoring case, str is still empty. Only the
			// multiplicity text is then shown, with no parentheses.
			if(!str.equals("")) {
				str = str + " (" + ReferenceSlot.getNumberFormatOfMultiplicity(multi) + ")";
			}
			else {
				str = str + ReferenceSlot.getNumberFormatOfMultiplicity(multi);
			}
			break;
		case NONREDUNDANT_ROLENAME_ONLY:
			if(parent_child == 0) {
				if(!refernce.getChildClass().getName().equalsIgnoreCase(roleName)) {
					str = roleName;
				}
			}
			else {
				if(!refernce.getParentClass().getName().equalsIgnoreCase(roleName)) {
					str = roleName;
				}
			}
			break;
		}

		return str;
	}
	
	@Override
	public Command getCommand(Request request) {
		// A delete-from-view request hides the reference on this canvas instead of going through
		// the delete policy.
		if(request.getType().equals(DeleteFromViewAction.ID)) {
			return new HideReferenceCommand((MetaCanvasBase)getMainCanvas(), (ReferenceSlot)getModel());
		}
		return super.getCommand(request);
	}
	
	/**
	 * Updates the connection's labels if they can be moved.
	 */
	public void updateMoveableLabels() {
		MetaCanvasBase canvasBase = (MetaCanvasBase)getMainCanvas();
		
		if(canvasBase.isConnectionLabelsMoveable()) {
			// Static labels are removed before switching layout so they do not stay attached to
			// the line; the decorations stay.
			for (IFigure staticLabel : new IFigure[] { label, childToParentLabel, parentToChildLabel })
				if (staticLabel.getParent() == connection)
					connection.remove(staticLabel);
			// Fixed labels are handed over to the child label parts that refreshChildren creates.
			connection.setLayoutManager(new FreeformLayout());
		}
		else {
			// Puts back the layout saved in createFigure before the static labels are attached
			// again.
			connection.setLayoutManager(defaultLayout);
			addStaticLabelsToConnection();
		}
		
		// Children follow getModelChildren, so the moveable label parts are created or removed to
		// match the new mode.
		refreshChildren();
		refreshVisuals();
	}

	@Override
	protected void refreshVisuals() {
		ReferenceSlot ref = (ReferenceSlot)getModel();
		MetaCanvasBase canvasBase = (MetaCanvasBase)getMainCanvas();
		MetaCanvasBase.RoleNameOrientation rno = canvasBase.getRoleNameOrientation();
				
		label.setText(ref.getLabel());
		parentToChildLabel.setText(
				getRoleNameTextByOrientation(ref.getParentToChildMultiplicity(), rno, ref.getParentToChildLabel(), 0));
		childToParentLabel.setText(
				getRoleNameTextByOrientation(ref.getChildToParentMultiplicity(), rno, ref.getChildToParentLabel(), 1));
		
		// Run on each refresh so that a change of reference type updates the diamond.
		setDecoration();
		
		if(ref.isSelfReference()) {
			if(getSource() instanceof PrmClassEditPart) {
				PrmClassEditPart sourcePart = (PrmClassEditPart)getSource();
				PrmClass prmClass = (PrmClass)sourcePart.getModel();

				ArrayList<ReferenceSlot> list = prmClass.getSelfReferences();
				// The position in the class's self-reference list decides how far out this loop is
				// drawn, so loops on one class do not overlap.
				int index = list.indexOf(ref);

				ArrayList<Point> figureConstraint = new ArrayList<Point>();

				CanvasBase cb = getMainCanvas();

				org.eclipse.draw2d.geometry.Rectangle rect = cb.getObjectLocation(sourcePart.getModel());
				if(rect != null) {
					// For index 0 and a class at (100,50), the distance is 25. The points are
					// (95,75), (75,75), (75,25) and (95,25): a loop left of the class's top-left
					// corner. Each further index adds 25 pixels.
					int distance = (index+1)*25;

					figureConstraint.add(new Point(rect.x-5, rect.y+distance));
					figureConstraint.add(new Point(rect.x-distance, rect.y+distance));
					figureConstraint.add(new Point(rect.x-distance,rect.y-distance));
					figureConstraint.add(new Point(rect.x-5, rect.y-distance));

					setBendPoints(figureConstraint);
				}
			}
		}
		
		// A reference is also hidden if the canvas lists it as hidden, even when class connections
		// are shown.
		setFigureVisible(canvasBase.isClassConnectionVisible() && 
				!canvasBase.isReferenceSlotHidden(ref));
		setFigureRolesVisible(canvasBase.isConnectionRolesVisible() &&
				!canvasBase.isConnectionLabelsMoveable());
		setFigureLabelsVisible(canvasBase.isConnectionLabelsVisible() &&
				!canvasBase.isConnectionLabelsMoveable());
		
		super.refreshVisuals();
	}
	

}
