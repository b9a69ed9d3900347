package ics.eaat.abstractmodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractcanvas.MetaCanvasBase;
import ics.eaat.abstractcanvas.descriptor.CheckBoxListPropetryDescriptor;
import ics.eaat.abstractmodeller.abstractui.actions.AddAllInheritedOperationsAction;
import ics.eaat.abstractmodeller.abstractui.actions.DeleteFromViewAction;
import ics.eaat.abstractmodeller.abstractui.adapters.PrmClassPropertySource;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassDeleteFromViewCommand;
import ics.eaat.abstractmodeller.abstractui.editor.ConnectionCreationFactory;
import ics.eaat.abstractmodeller.abstractui.figure.PrmClassFigure;
import ics.eaat.abstractmodeller.abstractui.policy.ClassLayoutPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.ConnectionPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.DeletePolicy;
import ics.eaat.abstractmodeller.abstractui.policy.NameDirectEditPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.NameEditManager;
import ics.eaat.abstractmodeller.abstractui.policy.NameEditorLocator;
import ics.eaat.abstractmodeller.abstractui.utilities.Commands;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.Inheritance;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.images.ImageIconBundle;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.AutoexposeHelper;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.tools.ConnectionDragCreationTool;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This an editPart class for looking at PrmClass objects
 * 
 */
public class PrmClassEditPart extends AbstractPart implements NodeEditPart, IAdaptable, IPropertySource {

	// attributes shown in this view
	private ArrayList<Attribute> visibleAttributes = new ArrayList<Attribute>();

	// property ids
	private static final String PROPERTY_VISIBLE_ATTRIBUTES = "VISIBLE_ATTRIBUTES_FOR_PRMCLASS_IN_VIEW";

	// keyboard modifier keys
	public static boolean alt = false;
	/**
	 * Both flags are static, so one key press is seen by every PrmClassEditPart in every viewer.
	 * The drag trackers below read them and clear them.
	 */
	public static boolean shiftAlt = false;

	/**
	 * Creates an EditPart the will be used to display a PRM class. It also
	 * initializes the size and intial location of PrmClassFigure in view
	 * 
	 * @param c
	 *            CanvasBase that knows about this edit part
	 */
	public PrmClassEditPart(CanvasBase c) {
		super(c);
		// Every new part starts at (10, 10) with size 100 by 100 until a layout change replaces
		// rect.
		rect = new Rectangle(10, 10, 100, 100); // initial size and location
												// specified here
	}

	/**
	 * Handles property change notifications of the model
	 * 
	 * @param evt
	 *            property change notication event
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// node properties
		if (evt.getPropertyName().equals("PROPERTY_INSTANCE")) {
			refreshVisuals();
		}

		if (evt.getPropertyName().equals("NodeLayout")) {
			refreshVisuals();
		}
		
		// class specific properties
		if (evt.getPropertyName().equals("PrmClassName")) {
			refreshVisuals();
		}

		if (evt.getPropertyName().equals("PrmClassColor")) {
			refreshVisuals();
		}

		if (evt.getPropertyName().equals("PrmClassIcon")) {
			refreshVisuals();
		}

		if (evt.getPropertyName().equals("NodeAddChild")) {
			Object obj = evt.getNewValue();

			if (obj instanceof Attribute) {
				Attribute attribute = (Attribute) obj;
				// A newly added attribute is made visible, and adding it twice keeps a single
				// entry.
				if (!visibleAttributes.contains(attribute)) {
					visibleAttributes.add(attribute);
				}
			}

			refreshChildren();
			refreshSourceConnections();
			refreshTargetConnections();
		}

		if (evt.getPropertyName().equals("NodeRemoveChild")) {
			// For removals the model passes the removed child as the new value.
			Object obj = evt.getNewValue();

			if (obj instanceof Attribute) {
				Attribute attribute = (Attribute) obj;
				if (visibleAttributes.contains(attribute)) {
					visibleAttributes.remove(attribute);
				}
			}

			refreshChildren();
			refreshSourceConnections();
			refreshTargetConnections();
		}

		if (evt.getPropertyName().equals("NodeSourceAddConnection")) {
			refreshSourceConnections();
			refreshVisuals();
		}

		if (evt.getPropertyName().equals("NodeTargetAddConnection")) {
			refreshTargetConnections();
			refreshVisuals();
		}

		// A removed connection may have this class at either end, so the source list here and the
		// target list below are both refreshed.
		if (evt.getPropertyName().equals("NodeRemoveConnection")) {
			refreshSourceConnections();
			refreshVisuals();
		}

		if (evt.getPropertyName().equals("NodeRemoveConnection")) {
			refreshTargetConnections();
			refreshVisuals();
		}
	}

	/**
	 * Creates a Figure for this editpart. In order to create figures we override
	 * createFigure and return a figure of the desired type.
	 * 
	 *@return A Figure for this edit part
	 */
	protected IFigure createFigure() {
	
		MetaCanvasBase canvasBase = (MetaCanvasBase)getMainCanvas();
		
		PrmClassFigure figure = new PrmClassFigure();

		// get the model associated with this EditPart. In this case this is PrmClass
		PrmClass prmClass = (PrmClass) getModel();

		// Each new figure starts with every model attribute visible. Any earlier selection made
		// through the property view is dropped here.
		visibleAttributes.clear();
		visibleAttributes.addAll(prmClass.getAttributes());

		// Initialize visibility of class compartments
		figure.showInvariantCompartmentBorder(canvasBase.isClassInvariantsVisible());
		figure.showOperationCompartmentBorder(canvasBase.isClassOperationsVisible());
		figure.showAttributeCompartmentBorder(canvasBase.isClassAttributesVisible());

		// These actions create Keyboard bindings so that Connections could be created
		// with only dragging nodes
		getViewer().getKeyHandler().put(KeyStroke.getPressed(SWT.ALT, 0), new Action("") {
			@Override
			public void run() {
				alt = true;
				shiftAlt = false;
			}
		});

		// Pressing SHIFT alone sets shiftAlt and clears alt. The name does not mean both keys are
		// held.
		getViewer().getKeyHandler().put(KeyStroke.getPressed(SWT.SHIFT, 0), new Action("") {
			@Override
			public void run() {
				alt = false;
				shiftAlt = true;
			}
		});

		// Releasing ESC is the only binding that clears both flags without a drag.
		getViewer().getKeyHandler().put(KeyStroke.getReleased(SWT.ESC, 0), new Action("") {
			@Override
			public void run() {
				alt = false;
				shiftAlt = false;
			}
		});

		return figure;
	}

	/**
	 * Returns alt variable. Will become true when alt is pushed
	 * @return this alt variable
	 */
    public boolean isAltPressed() {
    	return alt;
	}
    
	/**
	 * Returns shiftAlt variable. Will become true when shift is pushed
	 * @return this shiftAlt variable
	 */
    public boolean isAltShiftPressed() {
    	return shiftAlt;
	}

	/**
	 * Overrides method in EditPart to allow us to refresh the figure. it modifies
	 * the EditPart's figure to reflect changes in the model
	 */
	protected void refreshVisuals() {

		MetaCanvasBase canvasBase = (MetaCanvasBase)getMainCanvas();
		
		// gets the existing figure
		PrmClassFigure figure = (PrmClassFigure) getFigure();
		PrmClass model = (PrmClass) getModel();
		figure.setName(model.getName());
		figure.setLayout(rect);
		// A new Color is built from the model's RGB on every refresh.
		figure.setColor(new Color(null, model.getColor()));
		
		/*
		 * following code gets icon representation name of PRM class
		 * then load icon based on that name and set icon image for
		 * this figure
		 */
		String iconName = model.getIconRepresentationName();
		
		// A null or empty icon name removes any icon shown before.
		if (iconName != null && !iconName.equals("")) {
			
			Image img = ImageIconBundle.loadImage(iconName);
			figure.setIconImage(img);
			
		} else {
			
			figure.setIconImage(null);
		}

		// Initialize visibility of class compartments
	    figure.showInvariantCompartmentBorder(canvasBase.isClassInvariantsVisible());
	    figure.showOperationCompartmentBorder(canvasBase.isClassOperationsVisible());
	    figure.showAttributeCompartmentBorder(canvasBase.isClassAttributesVisible());
		
		// The figure marks the class as used when the model has instances.
		figure.setUsed(model.hasInstances());
		figure.setAbstract(model.isAbstract());
	}

	/**
	 * @return the prm class that this PrmClassEditPart holds
	 */
	private PrmClass getPrmClass() {

		return (PrmClass) getModel();
	}

	/**
	 * Does nothing
	 */
	public void updateVisibleAttributes() {
	}

	/**
	 * Returns the list objects that are need to be rendered. This is the model
	 * elements
	 * 
	 * @return PRM class model elements that are visible in any view
	 */
	protected List getModelChildren() {

		// Child order is invariants, then attributes, then operations. Each group is left out when
		// its compartment is hidden.
		MetaCanvasBase<PrmClass> cb = (MetaCanvasBase)getMainCanvas();
		ArrayList<Object> list = new ArrayList<Object>();
		
		/* 
		 * Add invariants, attributes and operations of this PRM class only 
		 * if their compartments are visible
		 */
		if (cb.isClassInvariantsVisible()) {
			
			list.addAll(getPrmClass().getPOCLInvariants());
		}
		
		if (cb.isClassAttributesVisible()) {
			
			// first get all attributes and then determine which of them are visible
			ArrayList<Attribute> temp = new ArrayList<Attribute>();
			
			// Walking the model's list keeps the attributes in model order. It also drops entries
			// from visibleAttributes whose attribute no longer belongs to the class.
			for (Attribute attribute : getPrmClass().getAttributes()) {

				// checks if attribute is in visible part
				if (visibleAttributes.contains(attribute)) {
					list.add(attribute);
					temp.add(attribute);
				}
			}

			// update visible attribute ArrayList
			visibleAttributes.clear();
			visibleAttributes.addAll(temp);
		}
		
		if (cb.isClassOperationsVisible()) {
			
			list.addAll(getPrmClass().getPOCLFunctions());
		}
		
		return list;
	}

	/**
	 * Gets the index of a certain attribute
	 * 
	 * @param attributeForIndex
	 *            the attribute for getting its index
	 * @return index of the specified attribute, -1 otherwise
	 */
	public int getIndexOfAttribute(Attribute attributeForIndex) {
		// This is an index within the visible attributes, not within all attributes of the class.
		// It is -1 when the attribute is hidden.
		return visibleAttributes.indexOf(attributeForIndex);
	}

	/**
	 * Gets the index of a certain operation
	 * 
	 * @param operation
	 *            the operation for getting its index
	 * @return the index
	 */
	public int getIndexOfOperation(OCLFunction operation) {

		return getPrmClass().getPOCLFunctions().indexOf(operation);
	}

	/**
	 * Gets the index of a certain invariant
	 * 
	 * @param inv
	 *            the for which to get its index
	 * @return the index
	 */
	public int getIndexOfInvariant(OCLInvariant inv) {

		return getPrmClass().getPOCLInvariants().indexOf(inv);
	}

	/**
	 * This creates the EditPolicies for this EditPart
	 */
	protected void createEditPolicies() {
		// Layout policy will be responsible for handling requests to modify layout
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new ClassLayoutPolicy());
		
		// No other polices is possible to create on read only views
		if (getMainCanvas().isReadOnly())
			return;
		
		// ConnectionEditPolicy will be responsible for handling requests to
		// add/delete/reconnect connections
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new ConnectionPolicy());
		// ComponentEditPolicy will be responsible for handling requests to delete
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());
		// DirectEditPolicy will be responsible for handling requests to edit Name
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new NameDirectEditPolicy());
	}

	/**
	 * The overriden method performs the direct edit of the classes name.
	 * 
	 * @param request
	 *            A request in which to get the data from
	 */
	public void performRequest(Request request) {

		// only perform requests to edit name directly if view is not read only
		if ((request.getType() == RequestConstants.REQ_DIRECT_EDIT || request.getType() == RequestConstants.REQ_OPEN) && !getMainCanvas().isReadOnly()) {

			// Launch the common (shared) routine for performing direct editing
			performDirectEditing();
		}
	}

	/**
	 * Performs a direct edit on the figure's name. Invokes a CellEditor so that the
	 * user can type in a new name for this editpart's figure.
	 * 
	 */
	private void performDirectEditing() {

		Label lbl = ((PrmClassFigure) getFigure()).getNameLabel();

		// generate and display a text editor on top of the label
		NameEditManager manager = new NameEditManager(this, TextCellEditor.class, new NameEditorLocator(lbl), lbl,
				getPrmClass().getName());

		manager.show();
	}

	/**
	 * Overrides refreshChildren in EditPart so that exceptions thrown while
	 * refreshing the child edit parts are printed instead of propagated
	 */
	@SuppressWarnings("unchecked")
	protected void refreshChildren() {
		// A failure while building child edit parts is printed and the refresh is abandoned, so
		// the figure may show a partial child set.
		try {
			super.refreshChildren();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets a list of source connections for this edit part This is equivalent to a
	 * source edit part returning a list of source edges
	 * 
	 * @return List of source connections for this model
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelSourceConnections()
	 */
	@SuppressWarnings("unchecked")
	public List getModelSourceConnections() {

		PrmClass prmClass = (PrmClass) getModel();
		ArrayList<ReferenceSlot> list = prmClass.getReferenceSlots();
		ArrayList<Object> parents = new ArrayList<Object>();

		CanvasBase canvas = getMainCanvas();
		List<PrmClass> available = canvas.getObjects();

		for (ReferenceSlot slot : list) {
			// A slot is drawn from the class that holds it as parent, and only if the child class
			// is also on this canvas. Otherwise the other end has no edit part to attach to.
			if (slot.getParentClass() == prmClass && available.contains(slot.getChildClass())) {
				parents.add(slot);
			}
		}

		// The inheritance link is owned by the subclass as a source connection, and it is drawn
		// only when the superclass is on this canvas.
		if (prmClass.hasSuperclass() && available.contains(prmClass.getSuperclass())) {
			parents.add(prmClass.getInheritance());
		}

		return parents;
	}

	/**
	 * Gets a list of target connections for this edit part This is equivalent to a
	 * target edit part returning a list of target edges
	 * 
	 * @return List of target connections for this model
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelTargetConnections()
	 */
	@SuppressWarnings("unchecked")
	public List getModelTargetConnections() {

		PrmClass prmClass = (PrmClass) getModel();
		ArrayList<ReferenceSlot> list = prmClass.getReferenceSlots();
		ArrayList<Object> children = new ArrayList<Object>();

		CanvasBase canvas = getMainCanvas();
		List<PrmClass> available = canvas.getObjects();

		for (ReferenceSlot slot : list) {
			if (slot.getChildClass() == prmClass && available.contains(slot.getParentClass())) {
				children.add(slot);
			}
		}

		for (Inheritance inher : prmClass.getSubClassInheritances()) {
			// Both ends are checked before an inheritance from a subclass is shown as a target
			// connection here.
			if (available.contains(inher.getPrmClass()) && available.contains(inher.getSuperClass())) {
				children.add(inher);
			}
		}

		return children;
	}

	/**
	 * Obtains the connection anchor for a source connection This specifies an exact
	 * point which will be used as an anchor. In this case we are using a
	 * ChopboxAnchor via the GEF class org.eclipse.gef.AbstractGraphicalEditPart
	 * This should use chopbox anchor for source connections
	 * 
	 * @return ChopboxAnchor which is the connection anchor a source connection for
	 *         this edit part
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	/**
	 * Obtains the connection anchor for a target connection This specifies an exact
	 * point which will be used as an anchor. In this case we are using a
	 * ChopboxAnchor via the GEF class org.eclipse.gef.AbstractGraphicalEditPart
	 * This should use chopbox anchor for target connections
	 * 
	 * @return ChopboxAnchor which is the connection anchor a target connection for
	 *         this edit part
	 */
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	/**
	 * Obtains the conenction anchor for a request based on a source-edge creation
	 * 
	 * @param request
	 *            the creation request
	 * @return the connection anchor for the source
	 */
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}

	/**
	 * Obtains the conenction anchor for a request based on a target-edge creation
	 * 
	 * @param request
	 *            the creation request
	 * @return the connection anchor for the target
	 */
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}

	/**
	 * @return the visibleAttributes
	 */
	public ArrayList<Attribute> getVisibleAttributes() {
		return visibleAttributes;
	}

	/**
	 * Sorts the new list of attributes and sets it as list of visible attributes
	 * 
	 * @param visibleAttributes
	 *            the visibleAttributes to set
	 */
	public void setVisibleAttributes(ArrayList<Attribute> visibleAttributes) {
		// The contents are copied into the existing list, so other code that holds the list
		// returned by getVisibleAttributes sees the change.
		this.visibleAttributes.clear();
		this.visibleAttributes.addAll(visibleAttributes);

		// sorts the attributes, so we still have them sorted
		Collections.sort(this.visibleAttributes);

		// refreshes the figure,
		// because some attributes should be hided with this change
		refreshFigure();
	}

	/**
	 * Refreshes the figure, all children, all properties and finally repaints the
	 * figure
	 */
	public void refreshFigure() {

		try {

			// The steps run in order: a full refresh, the children again, then the visuals, then
			// repaint and validate. Any exception is printed, and the steps after it are skipped.
			refresh();
			refreshChildren();
			refreshVisuals();

			getFigure().repaint();
			getFigure().validate();

		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * If the adapterKey is an IPropertySource the this object is returned if not,
	 * just call the super method
	 * 
	 * @return a IPropertySource object if key matches IProperty or the default
	 *         adapter
	 */
	public Object getAdapter(Class key) {

		// Returning this makes the edit part itself the property source. The property view then
		// gets the model's properties plus the visible attributes checklist.
		if (key == IPropertySource.class) {
			return this;
		}

		return super.getAdapter(key);
	}

	/*
	 * ***************** Methods 'IPorpertySource' (excluding the ones above)
	 * ******************
	 */
	/**
	 * Implements the propertysource interface
	 * 
	 * @return null
	 */
	public Object getEditableValue() {
		// Returning null means this source offers no single value to stand for the whole object.
		return null;
	}

	/**
	 * Returns an array of the properties that this class decides to display in the
	 * property view.
	 * 
	 * @return An array of properties
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {

		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();

		/* no properties are shown for read only views */
		if (!getMainCanvas().isReadOnly()) {
			
			// For dynamic checkbox property setting
			PrmClass prmClass = (PrmClass) getModel();
			// Each attribute maps to its current visibility and becomes one checkbox.
			Hashtable<Attribute, Boolean> tuples = new Hashtable<Attribute, Boolean>();
			ArrayList<Attribute> list = prmClass.getAttributes();
			Collections.sort(list);

			for (Attribute attribute : list) {
				boolean show = visibleAttributes.contains(attribute);
				tuples.put(attribute, show);
			}

			// this is special data type, a list of checkboxes for attributes of certain
			// prmClass
			CheckBoxListPropetryDescriptor<Attribute> visibleAttributeDesc = new CheckBoxListPropetryDescriptor(
					PROPERTY_VISIBLE_ATTRIBUTES, "Visible Attributes", false, tuples, false);
			visibleAttributeDesc.setCategory("Class");

			IPropertySource prmClassSource = Platform.getAdapterManager().getAdapter(getModel(),
					IPropertySource.class);

			// merge the model's property descriptors with the visible attributes one
			for (IPropertyDescriptor iprmClassPropDes : prmClassSource.getPropertyDescriptors()) {
				// The model's own descriptors come first, and the visible attributes checklist is
				// appended last.
				properties.add(iprmClassPropDes);			
			}

			properties.add(visibleAttributeDesc);
		}

		return properties.toArray(new IPropertyDescriptor[0]);
	}

	/**
	 * Returns the property value for this object given the specified id
	 * 
	 * @return Object The value associated with a property
	 */
	public Object getPropertyValue(Object id) {

		if (id.equals(PROPERTY_VISIBLE_ATTRIBUTES)) {

			// A copy, so that undoing a change of the row can give the old list back.
			return new ArrayList<Attribute>(visibleAttributes);
		}
		IPropertySource prmClassSource = Platform.getAdapterManager().getAdapter(getModel(),
				IPropertySource.class);
		Object obj = prmClassSource.getPropertyValue(id);

		if (obj != null) {

			return obj;
		}

		// Model properties without a value are shown as an empty string instead of null.
		return "";
	}

	/**
	 * No property ever reports a value set away from a default, so resetPropertyValue has nothing
	 * to undo.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	/**
	 * Sets the specified property in the model object and triggers child editor
	 * methods if further setting is needed
	 */
	public void setPropertyValue(Object id, Object value) {

		// Edits are ignored on read-only views.
		if (!getMainCanvas().isReadOnly()) {
			
			// handles the property value of visible attributes
			if (id.equals(PROPERTY_VISIBLE_ATTRIBUTES)) {
				// The checklist editor must hand back an ArrayList of Attribute, or this cast
				// fails.
				ArrayList<Attribute> newList = (ArrayList<Attribute>) value;
				setVisibleAttributes(newList);
			} else {
				// The model's adapter must be a PrmClassPropertySource for this cast to succeed.
				PrmClassPropertySource prmClassSource = (PrmClassPropertySource) Platform.getAdapterManager()
						.getAdapter(getModel(), IPropertySource.class);
				prmClassSource.setPropertyValue(id, value);
			}
		}
	}

	public boolean understandsRequest(Request req) {
		return super.understandsRequest(req);
	}

	/**
	 * Gets the comand for handeling the user performed actions
	 * 
	 * @param request
	 *            the request with the type of command we are after
	 * 
	 * @return the command handeling the requested action
	 */
	@SuppressWarnings("unchecked")
	public Command getCommand(Request request) {
		
		// no commands are possible for read only views
		if (getMainCanvas().isReadOnly())
			return super.getCommand(request);

		// Request types are matched by the action class name as a string.
		if (request.getType().equals(DeleteFromViewAction.ID)) {
			// get the CanvasView showing this canvas
			CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(getMainCanvas());

			// If no view shows this canvas, the request falls through to the default command
			// lookup.
			if (cv != null) {
				return new PrmClassDeleteFromViewCommand(cv, getPrmClass());
			}
		}
		else if (request.getType().equals(AddAllInheritedOperationsAction.ID)) {
			
			PrmClass prmClass = getPrmClass();
			// The command adds overridden versions of inherited operations to this class.
			return Commands.getCommandForAddingOverridenOperations(prmClass);
		}

		return super.getCommand(request);
	}

	/**
	 * Returns the drag tracker to be used for creating new connections from this
	 * part.
	 * 
	 * @param request
	 *            the request for which the drag tracker is needed
	 * @return DragTracker to be used
	 */
	@Override
	public DragTracker getDragTracker(Request request) {

		// Determines which tracker to be used
		if (isAltPressed()) {
			// ConnectionDragCreationTool will be used to enable user to create
			// a reference slot connection between classes
			return new ConnectionDragCreationTool() {

				// One request object is shared by the source and target steps, so the factory set
				// here is still present when the target is asked for.
				CreateConnectionRequest req = new CreateConnectionRequest();

				@Override
				protected Request getSourceRequest() {
					// Connections made by this drag are created as ReferenceSlot objects.
					req.setFactory(new ConnectionCreationFactory(ReferenceSlot.class));
					// The flag is cleared as soon as the tool asks for its first request. A later
					// drag falls back to the default tracker unless the key is pressed again.
					alt = false;
					return req;
				}

				@Override
				protected Request getTargetRequest() {
					req.setFactory(new ConnectionCreationFactory(ReferenceSlot.class));
					alt = false;
					return req;
				}

				protected AutoexposeHelper getAutoexposeHelper() {
					// The autoexpose helper is taken from the root edit part so the viewer can
					// auto-scroll while a connection is dragged near its edge.
					return getCurrentViewer().getRootEditPart().getAdapter(AutoexposeHelper.class);
				}
			};

		} else if (isAltShiftPressed()) {
			// ConnectionDragCreationTool will be used to enable user to create
			// a connection between class and it's super class
			return new ConnectionDragCreationTool() {

				CreateConnectionRequest req = new CreateConnectionRequest();

				@Override
				protected Request getSourceRequest() {
					// Connections made by this drag are created by a factory keyed on PrmClass.
					// That is the superclass link.
					req.setFactory(new ConnectionCreationFactory(PrmClass.class));
					alt = false;
					shiftAlt = false;
					return req;
				}

				@Override
				protected Request getTargetRequest() {
					req.setFactory(new ConnectionCreationFactory(PrmClass.class));
					alt = false;
					shiftAlt = false;
					return req;
				}

				protected AutoexposeHelper getAutoexposeHelper() {
					return getCurrentViewer().getRootEditPart().getAdapter(AutoexposeHelper.class);
				}
			};
		}

		return super.getDragTracker(request);
	}
}
