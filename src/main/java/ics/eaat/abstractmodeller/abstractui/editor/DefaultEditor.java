/*
 * Runs a GEF canvas editor that shows classes and text nodes of a class model. It saves and
 * restores the layout through an XML canvas descriptor and offers display filters as editable
 * properties. resolveCanvasDocument adds the saved classes at once. It stages their visible
 * attributes, connection bend points and hidden references in tables, and
 * initializeGraphicalViewer applies those to the newly created edit parts and then clears them, so
 * loading has to come before viewer initialisation. saveCanvasDetails writes the same structure
 * back from the live edit parts and, for a viewpoint canvas, registers its visible classes,
 * references and attributes with the controller. addObject and removeObject change the shown list
 * and fire NodeAddChild and NodeRemoveChild events for the view, while the inner classes supply
 * the root part, selection mapping, drop handling and the outline page.
 */
package ics.eaat.abstractmodeller.abstractui.editor;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.AbstractEditPartFactory;
import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CreationAndDirectEditTool;
import ics.eaat.abstractcanvas.MetaAbstractEditor;
import ics.eaat.abstractcanvas.MetaCanvasBase;
import ics.eaat.abstractcanvas.XmlCanvasDescriptor;
import ics.eaat.abstractcanvas.controller.AbstractController;
import ics.eaat.abstractcanvas.descriptor.CheckBoxPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.ComboPropertyDescriptor;
import ics.eaat.abstractmodeller.abstractui.actions.AddAllInheritedOperationsAction;
import ics.eaat.abstractmodeller.abstractui.actions.CopyAction;
import ics.eaat.abstractmodeller.abstractui.actions.CutAction;
import ics.eaat.abstractmodeller.abstractui.actions.DeleteFromViewAction;
import ics.eaat.abstractmodeller.abstractui.actions.PasteAction;
import ics.eaat.abstractmodeller.abstractui.command.CanvasZoomCommand;
import ics.eaat.abstractmodeller.abstractui.command.DeleteBendPointCommand;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassAlignmentAction;
import ics.eaat.abstractmodeller.abstractui.editpart.DefaultEditPartFactory;
import ics.eaat.abstractmodeller.abstractui.editpart.InheritanceEditPart;
import ics.eaat.abstractmodeller.abstractui.editpart.PrmClassEditPart;
import ics.eaat.abstractmodeller.abstractui.editpart.ReferenceSlotEditPart;
import ics.eaat.abstractmodeller.abstractui.outline.OutLineEditPartFactory;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.AttributeKinship;
import ics.eaat.abstractmodeller.model.Inheritance;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.TextNode;
import ics.eaat.abstractmodeller.model.ViewPoint;
import ics.eaat.abstractmodeller.utilities.UniqueID;
import ics.eaat.abstractnode.node.Node;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayeredPane;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.gef.MouseWheelZoomHandler;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SelectionManager;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.MarqueeDragTracker;
import org.eclipse.gef.tools.MarqueeSelectionTool;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.ToggleGridAction;
import org.eclipse.gef.ui.actions.ToggleSnapToGeometryAction;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * This is the default canvas editor class which extends from the MetaAbstractEditor
 * class and implements the ITabbedPropertySheetPageContributor which is responsible
 * for contributing the extended properties of the ics.eaat.abstractnode.node to the
 * tabbed properties view.
 *
 *
 */
public class DefaultEditor extends MetaAbstractEditor<Node>
		implements ITabbedPropertySheetPageContributor {

	/**
	 * Returned by getEditorId as the storable editor id; the string equals this class's fully
	 * qualified name.
	 */
	public static final String EDITOR_ID = "ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor";

	/**
	 * Nodes shown on this canvas, in insertion order. addObject only ever appends PrmClass and
	 * TextNode instances, and getPrmClasses, getContents, containsObject and getObjects all read
	 * this same list.
	 */
	private ArrayList<Node> showables = new ArrayList<Node>();
	/**
	 * Root control of the outline page, created in OutlinePage.createControl and returned by its
	 * getControl.
	 */
	private SashForm sash;
	/**
	 * Built in configureGraphicalViewer. It is the parent of the graphical viewer's key handler
	 * and is also set on the outline tree in OutlinePage.init, so the outline only gets these
	 * bindings after configureGraphicalViewer has run.
	 */
	private KeyHandler keyHandler;
	/**
	 * Thumbnail of the canvas viewport. Each new outline page deactivates the previous one and
	 * replaces it, and disposing the graphical viewer's control deactivates it and sets it to
	 * null.
	 */
	private ScrollableThumbnail thumbnail;
	/**
	 * Visible attributes per class as read by resolveCanvasDocument. They are held here because
	 * the class edit parts do not exist yet, and initializeGraphicalViewer applies them and then
	 * clears the table.
	 */
	private Hashtable<PrmClass, ArrayList<Attribute>> table = new Hashtable<PrmClass, ArrayList<Attribute>>();
	/**
	 * Saved bend points keyed by connection model, either a ReferenceSlot or an Inheritance.
	 * resolveCanvasDocument fills it and initializeGraphicalViewer applies and empties it.
	 */
	private Hashtable<Node, ArrayList<Point>> bendPointsTable;
	
	/**
	 * References that were saved with hidden="true". initializeGraphicalViewer passes each one to
	 * addToHiddenReferences and then clears the list.
	 */
	private ArrayList<ReferenceSlot> hiddenReferenceList = new ArrayList<ReferenceSlot>();
	/**
	 * Display filters. Each one is written as an attribute of the Filter element and read back by
	 * resolveCanvasDocument, and each setter below refreshes the affected edit parts. These
	 * initial values remain when a saved canvas has no Filter element.
	 */
	private boolean classConnectionVisible = true;
	private boolean connectionLabelsVisible = false;
	private boolean connectionLabelsMoveable = false;
	private boolean classAttributesVisible = true;
	private boolean classOperationsVisible = true;
	private boolean classInvariantsVisible = false;
	private boolean connectionRolesVisible = true;
	/**
	 * Decides whether saveCanvasDetails registers this canvas as a viewpoint with the controller.
	 * After loading it is set from whether vp is non-null, and setPropertyValue can change it
	 * directly.
	 */
	private boolean isViewPoint = true;
	/**
	 * Grid and guide settings read from the Contents element. initializeGraphicalViewer sets the
	 * viewer properties only when they are true, and saving reads the viewer properties rather
	 * than these fields.
	 */
	private boolean snaptogrid = false;
	private boolean guides = false;
	/**
	 * Canvas id. It is generated in the constructor, replaced by the saved id on load, written as
	 * the Contents id, and used as the id of the linked viewpoint.
	 */
	private long ident_num;
	/**
	 * Created on first request in getAdapter and then returned for every later property sheet
	 * request.
	 */
	private CustomPropertySheetPage propertySheetPage;
	
	/**
	 * Property ids for the filter check boxes. The same strings are the attribute names in the
	 * saved Filter element, so changing one stops that flag from being read back from canvases
	 * saved with the old string.
	 */
	public final static 	 transient String CLASS_CONNECTION="Connection";
	public final static 	 transient String CONNECTION_LABELS="ConnectioLabels";
	public final static 	 transient String CONNECTION_LABELS_MOVEABLE="Connection Labels Moveable";
	public final static 	 transient String CONNECTION_ROLES="LinkRoleName";
	public final static 	 transient String CLASS_ATTRIBUTES="Attributes";
	public final static 	 transient String CLASS_OPERATIONS="Operations";
	public final static 	 transient String CLASS_INVARIANTS="Invariants";
	public final static 	 transient String VIEW_POINT="Viewpoint";
	public final static transient String ROLENAME_ORIENTTATION = "roleNameOrientation";
	/**
	 * How role names on associations are shown. It is saved with toString, read back by name
	 * through getByName, and exchanged with the property sheet as an index into
	 * RoleNameOrientation.
	 */
	public MetaCanvasBase.RoleNameOrientation roleNameOrientation ;

	/**
	 * Viewpoint linked to this canvas. It is looked up by ident_num during loading and saving and
	 * stays null when none is registered under that id.
	 */
	private ViewPoint vp;
	/**
	 * Palette built by getPaletteRoot; a new PaletteRoot is assigned on every call.
	 */
	private PaletteRoot root;
	private double zoom1;

	/**
	 * Starts with the cardinality role name scheme, a freshly generated id and an empty bend point
	 * table; resolveCanvasDocument may overwrite the id later.
	 */
	public DefaultEditor() {
		super(true);
		roleNameOrientation = MetaCanvasBase.RoleNameOrientation.ROLENAME_CARDINALITY;
		ident_num = UniqueID.generateId();
		bendPointsTable = new Hashtable<Node, ArrayList<Point>>();
	}

	/**
	 * Creates the inherited listener support when the superclass left it null.
	 * addPropertyChangeListener and removePropertyChangeListener use it without a null check.
	 */
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		super.init(site, input);
		if (listeners == null) {
			listeners = new PropertyChangeSupport(this);
		}

	}

	/**
	 * Adds a drag source to the palette viewer so that an entry's template travels to the canvas,
	 * where the drop listeners turn it into a creation factory.
	 */
	protected PaletteViewerProvider createPaletteViewerProvider() {
		return new PaletteViewerProvider(getEditDomain()) {
			protected void configurePaletteViewer(PaletteViewer viewer) {
				super.configurePaletteViewer(viewer);
				viewer
						.addDragSourceListener(new TemplateTransferDragSourceListener(
								viewer));
			
			}
		};
	}

	/**
	 * Builds the creation palette: a selection tool group, a group of node creation entries and a
	 * drawer of connection tools, with the selection tool as the default. A read-only canvas and
	 * the object modeller get null, meaning no palette, although root has already been set to a
	 * new empty PaletteRoot by then.
	 */
	protected PaletteRoot getPaletteRoot() {
		root = new PaletteRoot();
		if (isReadOnly() || AbstractController.getInstance().isObjectModeller())
			return null;
		PaletteGroup manipGroup = new PaletteGroup("EAAT");
		root.add(manipGroup);
		SelectionToolEntry selectionToolEntry = new SelectionToolEntry();
		manipGroup.add(selectionToolEntry);
		root.setDefaultEntry(selectionToolEntry);
		PaletteSeparator sep2 = new PaletteSeparator();
		root.add(sep2);
		PaletteGroup instGroup = new PaletteGroup("Model Components");
		root.add(instGroup);
		CombinedTemplateCreationEntry addClassEntry = new CombinedTemplateCreationEntry(
				"Class", "Create New Class", new NodeCreationFactory(
						PrmClass.class), null, null);
		// Class, attribute, operation and parameter entries use CreationAndDirectEditTool, while
		// the Invariant entry keeps the default creation tool.
		addClassEntry.setToolClass(CreationAndDirectEditTool.class);
		instGroup.add(addClassEntry);
		instGroup.add(new CombinedTemplateCreationEntry("Invariant",
				"Creation Invariant", new NodeCreationFactory(
						OCLInvariant.class), null, null));
		// The three attribute entries differ only in the parameter type passed to
		// NodeCreationFactory, which is DOUBLE, INT or BOOLEAN.
		CombinedTemplateCreationEntry attributeCreationToolEntry = new CombinedTemplateCreationEntry(
				"Real Attribute", "Creation Attribute", new NodeCreationFactory(
						ics.eaat.abstractmodeller.model.OCLFunctionParameter.ParameterType.DOUBLE),null,null);
		
		CombinedTemplateCreationEntry intAttributeCreationToolEntry = new CombinedTemplateCreationEntry(
				"Integer Attribute", "Creation Attribute",
				new NodeCreationFactory(ics.eaat.abstractmodeller.model.OCLFunctionParameter.ParameterType.INT),null,null);
		
		CombinedTemplateCreationEntry boolAttributeCreationToolEntry = new CombinedTemplateCreationEntry(
				"Boolean Attribute", "Creation Attribute",
				new NodeCreationFactory(ics.eaat.abstractmodeller.model.OCLFunctionParameter.ParameterType.BOOLEAN),null,null);
		CombinedTemplateCreationEntry operationCreationToolEntry = new CombinedTemplateCreationEntry(
				"Operation", "Creation Function", new NodeCreationFactory(
						OCLFunction.class), null, null);
		CombinedTemplateCreationEntry parameterCreationToolEntry = new CombinedTemplateCreationEntry(
				"Parameter", "Creation Parameter", new NodeCreationFactory(
						OCLFunctionParameter.class), null, null);
		attributeCreationToolEntry
				.setToolClass(CreationAndDirectEditTool.class);
		intAttributeCreationToolEntry
		.setToolClass(CreationAndDirectEditTool.class);
		boolAttributeCreationToolEntry
		.setToolClass(CreationAndDirectEditTool.class);
		operationCreationToolEntry
				.setToolClass(CreationAndDirectEditTool.class);
		parameterCreationToolEntry
				.setToolClass(CreationAndDirectEditTool.class);
		instGroup.add(attributeCreationToolEntry);
		instGroup.add(intAttributeCreationToolEntry);
		instGroup.add(boolAttributeCreationToolEntry);
		instGroup.add(operationCreationToolEntry);
		instGroup.add(parameterCreationToolEntry);
		root.setDefaultEntry(selectionToolEntry);

		PaletteDrawer connectionElements = new PaletteDrawer(
				"Connecting Elements");
		root.add(connectionElements);
		// Association entries create ReferenceSlot models, the inheritance entry passes PrmClass
		// to its factory, and the attribute link entry creates AttributeKinship models.
		connectionElements.add(new ConnectionCreationToolEntry("Association",
				"Create Connections(Alt + Drag)", new ConnectionCreationFactory(
						ReferenceSlot.class), null, null));
		connectionElements.add(new ConnectionCreationToolEntry("Inheritance",
				"Create Inheritance(Shift + Drag)",
				new ConnectionCreationFactory(
						PrmClass.class), null, null));
		connectionElements.add(new ConnectionCreationToolEntry("Attribute Link",
				"Link Attributes through Associations", new ConnectionCreationFactory(
						AttributeKinship.class), null, null));

		return root;
	}

	/**
	 * Makes this editor the viewer contents and then applies what resolveCanvasDocument staged:
	 * visible attributes per class, the filter flags and zoom, saved bend points and hidden
	 * references. Every staging collection is cleared at the end, so a second call applies nothing
	 * from an earlier load.
	 */
	protected void initializeGraphicalViewer() {
		GraphicalViewer viewer = getGraphicalViewer();
		// Setting the contents builds the edit parts through the factory, so the getEditPart
		// lookups below can only find parts after this call.
		viewer.setContents(this);
		this.setPartName(name);
		getEdiPartFactory().setDefaultLocations();
		for (PrmClass prmClass:table.keySet()) {
			ArrayList<Attribute> visibleAttributes=table.get(prmClass);
			// A class without an edit part is skipped, and its staged attributes are lost when
			// table is cleared further down.
			if (visibleAttributes!=null) {
				EditPart part = getEdiPartFactory().getEditPart(prmClass);
				if (part!=null) {
					PrmClassEditPart prmClassEditPart = (PrmClassEditPart) part;
					prmClassEditPart.setVisibleAttributes(visibleAttributes);
				}
			}
		}
		// DropListener turns a dropped List of classes into a NodeCreationFactory, and the plain
		// template listener handles palette entries.
		viewer.addDropTargetListener(new DropListener(viewer));
		viewer.addDropTargetListener(new TemplateTransferDropTargetListener(
				getGraphicalViewer()));
		// Pushes the flags and zoom read by resolveCanvasDocument into the edit parts that now
		// exist.
		this.refreshFilters();
		for (Node connection:bendPointsTable.keySet()) {
			ArrayList<Point> bendpoints = bendPointsTable.get(connection);
			// Empty bend point lists are ignored. Refreshing the connection part redraws it along
			// the restored points.
			if (bendpoints!=null && bendpoints.size()>0) {
				EditPart editPart = getEdiPartFactory().getEditPart(connection);
				if (editPart!=null) {
					AbstractConnectionPart connectionPart =
						(AbstractConnectionPart) editPart;
					connectionPart.setBendPoints(bendpoints);
					connectionPart.refresh();
				}
			}
		}
		// addToHiddenReferences is inherited. The staged list is emptied afterwards so the same
		// references are not hidden again on a later call.
		for (ReferenceSlot reference:hiddenReferenceList) {
			this.addToHiddenReferences(reference);
		}
		hiddenReferenceList.clear();
		table.clear();
		bendPointsTable.clear();
		//snap to grid
		if(snaptogrid) {
			getGraphicalViewer().setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE,new Boolean(snaptogrid));
			getGraphicalViewer().setProperty(SnapToGrid.PROPERTY_GRID_ENABLED,new Boolean(snaptogrid));
			}
		//guides
		if(guides) {
		getGraphicalViewer().setProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED,new Boolean(guides));
		}

	}

	/**
	 * Registers the editor's own actions before calling the superclass. Each id also goes into the
	 * selection action list, which GEF updates whenever the selection changes. The six
	 * PrmClassAlignmentAction instances differ only in the PositionConstants edge or axis they
	 * align to.
	 */
	protected void initializeActionRegistry() {
		ActionRegistry registry = getActionRegistry();
		IAction action = new DeleteFromViewAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		action = new CopyAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		action = new CutAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new PasteAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		action = new AddAllInheritedOperationsAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		action = new PrmClassAlignmentAction(this,
				PositionConstants.LEFT);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		action = new PrmClassAlignmentAction(this,
				PositionConstants.RIGHT);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		action = new PrmClassAlignmentAction(this,
				PositionConstants.TOP);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		action = new PrmClassAlignmentAction(this,
				PositionConstants.BOTTOM);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		action = new PrmClassAlignmentAction(this,
				PositionConstants.CENTER);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		action = new PrmClassAlignmentAction(this,
				PositionConstants.MIDDLE);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		super.initializeActionRegistry();
	}

	@Override
	protected AbstractEditPartFactory initializeEditPartFactory() {
		// Edit parts for this canvas, and the model-to-part lookups used throughout the editor,
		// come from a DefaultEditPartFactory bound to this editor.
		return new DefaultEditPartFactory(this);
	}

	/**
	 * Chooses the creation factory for a drop. A List template, such as classes dragged from the
	 * outline, becomes a NodeCreationFactory holding that list, and a CreationFactory template
	 * from a palette entry is used as it is. A null template, a drop that is not allowed, or a
	 * List dropped on a read-only canvas all fall back to an empty NodeCreationFactory.
	 */
	private class DropListener extends TemplateTransferDropTargetListener {

		public DropListener(EditPartViewer viewer) {
			super(viewer);
		}

		protected CreationFactory getFactory(Object template) {
			if (template != null && isDropAllowed()) {
				if (template instanceof List) {
					NodeCreationFactory factory = new NodeCreationFactory();
					if (!isReadOnly()) {
						List list = (List) template;
						factory.setTemplateObject(list);
						return factory;
					}
				} else if (template instanceof CreationFactory) {
					return (CreationFactory) template;
				}
			}
			return new NodeCreationFactory();
		}

	}

	/**
	 * Executes the zoom change as a command and remembers the new zoom level.
	 */
	private void runZoomCommand(ZoomManager manager, double zoom) {
				// The command is given the previous level from this.zoom so it can restore it.
				// this.zoom is overwritten only after execution, so swapping these two steps would
				// pass the new level as the old one.
				Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(new CanvasZoomCommand(manager,zoom,this.zoom));
				this.zoom = zoom;
	}

	/**
	 * Installs the custom root part, zoom actions and levels, key bindings and the context menu.
	 * Every zoom change made through the root part's ZoomManager, whether from actions, keys, the
	 * mouse wheel or setZoom, reaches runZoomCommand through the listener added here.
	 */
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		getGraphicalViewer().setEditPartFactory(getEdiPartFactory());
		// The root part must be set before its ZoomManager is read, because the manager belongs to
		// that root part.
		ScalableFreeformRootEditPart rootEditPart = new CustomRootEditPart();
		viewer.setRootEditPart(rootEditPart);
		final ZoomManager manager = rootEditPart
				.getZoomManager();
		// The listener also fires when setZoom changes the manager during loading, so restoring a
		// saved zoom executes a zoom command as well.
		manager.addZoomListener(new ZoomListener(){
			@Override
			public void zoomChanged(double zoom) {
				runZoomCommand(manager, zoom);
			}
			
		});
		
		getActionRegistry().registerAction(
				new ToggleGridAction(getGraphicalViewer()));
		getActionRegistry().registerAction(
				new ToggleSnapToGeometryAction(getGraphicalViewer()));
		ZoomInAction zoomInAction = new ZoomInAction(manager);
		getActionRegistry().registerAction(zoomInAction);
		getActionRegistry().registerAction(new ZoomOutAction(manager));
		// zoomLevels is inherited. The fit-all, fit-height and fit-width entries are added as
		// named contributions next to those numeric levels.
		manager.setZoomLevels(zoomLevels);
		ArrayList<String> zoomContributions = new ArrayList<String>();
		zoomContributions.add(ZoomManager.FIT_ALL);
		zoomContributions.add(ZoomManager.FIT_HEIGHT);
		zoomContributions.add(ZoomManager.FIT_WIDTH);
		manager.setZoomLevelContributions(zoomContributions);
		keyHandler = new KeyHandler();
		// The Delete key, reported with character 127, runs DeleteFromViewAction.
		keyHandler.put(KeyStroke.getPressed(SWT.DEL, 127, 0),getActionRegistry().getAction(DeleteFromViewAction.ID));
		// A stroke matches character, key and modifiers together, so the keypad keys and the
		// main keyboard's + (Shift and =) and - each get their own.
		keyHandler.put(KeyStroke.getPressed('+', SWT.KEYPAD_ADD, 0),getActionRegistry().getAction(GEFActionConstants.ZOOM_IN));
		keyHandler.put(KeyStroke.getPressed('-', SWT.KEYPAD_SUBTRACT, 0),getActionRegistry().getAction(GEFActionConstants.ZOOM_OUT));
		keyHandler.put(KeyStroke.getPressed('+', '=', SWT.SHIFT),getActionRegistry().getAction(GEFActionConstants.ZOOM_IN));
		keyHandler.put(KeyStroke.getPressed('-', '-', 0),getActionRegistry().getAction(GEFActionConstants.ZOOM_OUT));
		// Holding Ctrl while turning the mouse wheel zooms the canvas through GEF's wheel zoom
		// handler instead of scrolling it.
		viewer.setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.CTRL), MouseWheelZoomHandler.SINGLETON);
		// The viewer's GraphicalViewerKeyHandler handles arrow key navigation and passes strokes
		// it does not handle on to keyHandler as its parent.
		getGraphicalViewer().setKeyHandler(new GraphicalViewerKeyHandler(getGraphicalViewer()).setParent(keyHandler));
		MenuManager menuMgr = new MenuManager("Attribute");
		menuMgr.add(new Separator("additions"));
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// The menu contents come from EditorContextMenuProvider, which reads the editor's action
		// registry.
		ContextMenuProvider provider = new EditorContextMenuProvider(viewer,
				this.getActionRegistry());
		viewer.setContextMenu(provider);
		// Registering the provider with the site lets other contributions be added at its
		// "additions" separator.
		this.getSite().registerContextMenu(provider, viewer);

	}

	/**
	 * Converts selections between edit parts and models. Every AbstractGraphicalEditPart is
	 * replaced by its model both when a selection is set and when it is read, other entries keep
	 * their place, and selections that are not structured pass through unchanged.
	 */
	private class ModifiedSelectionmanager extends SelectionManager {

		@Override
		public void setSelection(ISelection newSelection) {
			if (newSelection instanceof IStructuredSelection) {
				IStructuredSelection selection = (IStructuredSelection) newSelection;
				List<Object> list = new ArrayList<Object>();
				for (Object obj : selection.toList()) {
					if (!(obj instanceof AbstractGraphicalEditPart)) {
						list.add(obj);
					} else {
						AbstractGraphicalEditPart part = (AbstractGraphicalEditPart) obj;
						list.add(part.getModel());
					}

				}
				// The early return keeps the unconverted selection from being set a second time.
				super.setSelection(new StructuredSelection(list));

				return;
			}
			super.setSelection(newSelection);
		}

		@Override
		public ISelection getSelection() {
			ISelection newSelection = super.getSelection();
			if (newSelection instanceof IStructuredSelection) {
				IStructuredSelection selection = (IStructuredSelection) newSelection;
				List<Object> list = new ArrayList<Object>();
				for (Object obj : selection.toList()) {
					if (!(obj instanceof AbstractGraphicalEditPart)) {
						list.add(obj);
					} else {
						AbstractGraphicalEditPart part = (AbstractGraphicalEditPart) obj;
						list.add(part.getModel());
					}

				}
				return new StructuredSelection(list);
			}
			return newSelection;
		}

	}

	/**
	 *
	 * @return a model object
	 */
	public Object getModel() {
		// The editor is its own model; it is also the contents of both the graphical viewer and
		// the outline tree.
		return this;
	}

	/**
	 * Returns unique id for this model.
	 */
	public long getId() {
		return ident_num;
	}

	/**
	 * Returns the name of this editor page.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns storable editor id.
	 */
	public String getEditorId() {
		return EDITOR_ID;
	}

	/**
	 * returns storable editor file extension.
	 */
	public String getEditorExtension() {
		return "AMEditor";
	}

	public int getCurrentMode() {
		// There is a single mode: this method always returns 0, and changeMode ignores its
		// argument.
		return 0;
	}

	public void changeMode(int mode) {

	}

	/**
	 * whether copy action is allowed for this canvas.
	 */
	public boolean isCopyAllowed() {
		return false;
	}

	/**
	 * whether paste action is allowd for this canvas.
	 */
	public boolean isPasteAllowed() {
		return false;
	}

	/**
	 * whether palette window is visible or not.
	 */
	public boolean isPlatteAllowed() {
		return true;
	}

	/**
	 * whether drop action is allowed to this canvas or not.
	 */
	public boolean isDropAllowed() {
		return true;
	}

	public boolean isDropableObject(Object obj) {
		return false;
	}

	public void objectDroped(Object obj) {

	}

	/**
	 * Adds a class or a text node and fires NodeAddChild so that listeners update the view; other
	 * node types are ignored and return false. Adding a class that is already shown returns false,
	 * but first unhides every hidden reference of that class. A TextNode is appended even when it
	 * is already present, and the method still returns false for it.
	 */
	public boolean addObject(Node node) {
		// Created here as well as in init, so the event below never fires on missing listener
		// support.
		if (listeners==null) {
			listeners = new PropertyChangeSupport(this);
		}
		if (node instanceof PrmClass) {
			PrmClass prmClass = (PrmClass) node;
			if (showables.contains(prmClass))
			{
				ArrayList<ReferenceSlot> list = prmClass.getReferenceSlots();
				for (ReferenceSlot ref:list) {
					if (isReferenceSlotHidden(ref)) {
						removeHiddenReference(ref);
					}
				}
				return false;
			}
			// ArrayList.add always returns true, so a class that was not yet shown always fires
			// the event and refreshes its connections.
			if (showables.add(prmClass)) {
				getPropertyListeners().firePropertyChange(
						"NodeAddChild", null, prmClass);
				updateConnections(prmClass);
				return true;
			}
		} else if (node instanceof TextNode) {
			showables.add(node);
			getPropertyListeners().firePropertyChange(
					"NodeAddChild", null, node);
		}
		return false;
	}

	/**
	 * Asks each class linked to prmClass to refresh its connections, so arrows to and from the
	 * class appear or vanish with it. The two ends of each reference are notified only when they
	 * are shown. The class itself, its superclass and each subclass are notified whether or not
	 * they are on the canvas.
	 */
	private void updateConnections(PrmClass prmClass) {
		ArrayList<ReferenceSlot> references = prmClass.getReferenceSlots();
		for (ReferenceSlot ref:references) {
			PrmClass parent = ref.getParentClass();
			PrmClass child = ref.getChildClass();
			if (showables.contains(parent)) {
				parent.fireSourceConectionUpdate();
			}
			if (showables.contains(child)) {
				child.fireTargetConectionUpdate();
			}
		}
		prmClass.fireSourceConectionUpdate();
		prmClass.fireTargetConectionUpdate();
		if (prmClass.hasSuperclass()) {
			prmClass.getSuperclass().fireSourceConectionUpdate();
			prmClass.getSuperclass().fireTargetConectionUpdate();
		}
		for (PrmClass subClass:prmClass.getSubclasses()) {
			subClass.fireSourceConectionUpdate();
			subClass.fireTargetConectionUpdate();
			
		}
		
	}

	/**
	 * Refreshes all reference slot edit parts.
	 */
	public void refreshSelfReferences() {
		ArrayList<EditPart> arrows = getEdiPartFactory().getModelList(ReferenceSlot.class);
        for (EditPart editPart:arrows) {
            editPart.refresh();
        }
	}

	/**
	 * Mirrors addObject. It removes a shown class, fires NodeRemoveChild, refreshes the
	 * connections around it and returns false for a class that is not shown. For a TextNode the
	 * event fires even when nothing was removed, and the return value tells whether it was.
	 */
	public boolean removeObject(Node node) {
		if (node instanceof PrmClass) {
			PrmClass prmClass = (PrmClass) node;
			
			if (!showables.contains(prmClass))
				return false;
			if (showables.remove(prmClass)) {
				getPropertyListeners().firePropertyChange(
						"NodeRemoveChild", null, prmClass);
				updateConnections(prmClass);
				return true;
			}
		} else if (node instanceof TextNode) {
			boolean removed = showables.remove(node);
			getPropertyListeners().firePropertyChange(
					"NodeRemoveChild", null, node);
			return removed;
		}
		return false;
	}

	/**
	 * Filters showables down to classes while keeping their order. The result is used for saving
	 * and viewpoint registration and, sorted, as the viewer contents.
	 */
	private ArrayList<PrmClass> getPrmClasses() {
		ArrayList<PrmClass> prmClasses = new ArrayList<PrmClass>();
		for (Node node : showables) {
			if (node instanceof PrmClass)
				prmClasses.add((PrmClass) node);
		}
		return prmClasses;
	}

	/**
	 * Writes a single Contents element. It holds the canvas id, grid settings, one PrmClass
	 * element per shown class with bounds and visible attribute ids, the association and
	 * inheritance connections with their bend points, and a Filter element. Outside the object
	 * modeller it then refreshes or adds the viewpoint with id ident_num when isViewPoint is set.
	 * Element and attribute names must stay in step with resolveCanvasDocument.
	 */
	public void saveCanvasDetails(XmlCanvasDescriptor reader) {
		Element contentElem = reader
				.createNewNodeElement("Contents");
		contentElem.setAttribute("id", Long.toString(ident_num));
		//snap to grid
		try{
			// getProperty returns null for a viewer property that was never set. toString then
			// throws, and the catch leaves out both grid attributes, which loading treats as not
			// present.
			boolean snaptogrid = (Boolean.parseBoolean(getGraphicalViewer().getProperty(SnapToGrid.PROPERTY_GRID_ENABLED).toString()));
			boolean guides = Boolean.parseBoolean(getGraphicalViewer().getProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED).toString());
			contentElem.setAttribute("SnapToGrid",Boolean.toString(snaptogrid));
			contentElem.setAttribute("Guides",Boolean.toString(guides));
			}
		catch(Exception e ) {
			}
		// Visible attributes per class, collected only for viewpoint canvases and passed to the
		// controller at the end.
		Hashtable<PrmClass, ArrayList<Attribute>> attrTable = new Hashtable<PrmClass, ArrayList<Attribute>>();
		for (PrmClass prmClass : getPrmClasses()) {
			Element prmElm = reader.createNewNodeElement("PrmClass");
			prmElm.setAttribute("id", Long.toString(prmClass.getId()));
			// Bounds are written only for classes whose part is registered with the factory. On
			// loading, a missing x attribute means the class keeps its part's default place.
			if (getEdiPartFactory().isModelPartRegistered(prmClass))
			{
				PrmClassEditPart part = (PrmClassEditPart) getEdiPartFactory().getEditPart(prmClass);
				Rectangle layout = part.getLayout();
				prmElm.setAttribute("x", Integer.toString(layout.x));
				prmElm.setAttribute("y", Integer.toString(layout.y));
				prmElm.setAttribute("width", Integer.toString(layout.width));
				prmElm.setAttribute("height", Integer.toString(layout.height));
		    }
			EditPart part  = getEdiPartFactory().getEditPart(prmClass);
			if (part!=null) {
				PrmClassEditPart prmClassEditPart = (PrmClassEditPart) part;
				for (Attribute attribute:prmClassEditPart.getVisibleAttributes()) {
					Element showableAttribute = reader.createNewNodeElement("showableAttribute");
					showableAttribute.setAttribute("id", Long.toString(attribute.getId()));
					prmElm.appendChild(showableAttribute);
				}
				if (isViewPoint) {
					attrTable.put(prmClass, prmClassEditPart.getVisibleAttributes());
				}
				
			}
			contentElem.appendChild(prmElm);
		}
		// References passed to the viewpoint; a reference is included only when it is not hidden.
		ArrayList<ReferenceSlot> viewReferenceSlots = new ArrayList<ReferenceSlot>();
		Element connMainElem = reader
		.createNewNodeElement("ClassConnections");
		ArrayList<EditPart> connectionEditParts = getEdiPartFactory().getModelList(ReferenceSlot.class);
		// A Connection element is appended for each part in the list, but only
		// ReferenceSlotEditPart parts get attributes. Loading skips an element without attributes
		// because its ID is empty.
		for (EditPart editPart:connectionEditParts) {
			Element connectionElem = reader
			.createNewNodeElement("Connection");
		    if (editPart instanceof ReferenceSlotEditPart)
		    {
		        ReferenceSlotEditPart referenceEditPart = (ReferenceSlotEditPart) editPart;
		        ReferenceSlot ref = (ReferenceSlot) referenceEditPart.getModel();
		        connectionElem.setAttribute("ID", Long.toString(ref.getId()));
		        // The hidden flag is stored per connection so loading can restore it. ParentID and
		        // ChildID let loading find the slot through its parent class and check its child.
		        connectionElem.setAttribute("hidden", Boolean.toString(isReferenceSlotHidden(ref)));
		        connectionElem.setAttribute("ParentID", Long.toString(ref.getParentClass().getId()));
		        connectionElem.setAttribute("ChildID", Long.toString(ref.getChildClass().getId()));
		        for(Point point:referenceEditPart.getBendPoints()) {
		        	Element bendElem = reader.createNewNodeElement("BendPoint");
		        bendElem.setAttribute("x",Integer.toString(point.x));
		        bendElem.setAttribute("y", Integer.toString(point.y));
		        connectionElem.appendChild(bendElem);
		        }
		        if (isViewPoint && !isReferenceSlotHidden(ref)) {
		        	viewReferenceSlots.add(ref);
		        }
		    }
		    connMainElem.appendChild(connectionElem);
		}
		contentElem.appendChild(connMainElem);
		Element inherMainElem = reader
		.createNewNodeElement("InheritanceConnections");
		// Inheritance links are stored by superclass and subclass ids only. Loading finds the link
		// again through the subclass's getInheritance and only checks that SuperID is present.
		ArrayList<EditPart> inheritanceEditParts = getEdiPartFactory().getModelList(Inheritance.class);
		for (EditPart editPart:inheritanceEditParts) {
			Element connectionElem = reader
			.createNewNodeElement("Connection");
		    if (editPart instanceof InheritanceEditPart)
		    {
		        InheritanceEditPart inheritanceEditPart = (InheritanceEditPart) editPart;
		        Inheritance ref = (Inheritance) inheritanceEditPart.getModel();
		        connectionElem.setAttribute("SuperID", Long.toString(ref.getSuperClass().getId()));
		        connectionElem.setAttribute("SubID", Long.toString(ref.getPrmClass().getId()));
		        for(Point point:inheritanceEditPart.getBendPoints()) {
		        	Element bendElem = reader.createNewNodeElement("BendPoint");
		        bendElem.setAttribute("x",Integer.toString(point.x));
		        bendElem.setAttribute("y", Integer.toString(point.y));
		        connectionElem.appendChild(bendElem);
		        }
		    }
		    inherMainElem.appendChild(connectionElem);
		}
		contentElem.appendChild(inherMainElem);
		Element filter = reader.createNewNodeElement("Filter");
		filter.setAttribute(CLASS_CONNECTION, Boolean.toString(classConnectionVisible));
		filter.setAttribute(CONNECTION_LABELS, Boolean.toString(connectionLabelsVisible));
		filter.setAttribute(CLASS_ATTRIBUTES, Boolean.toString(classAttributesVisible));
		filter.setAttribute(CONNECTION_ROLES,Boolean.toString(connectionRolesVisible));
		filter.setAttribute(CLASS_OPERATIONS, Boolean.toString(classOperationsVisible));
		filter.setAttribute(CLASS_INVARIANTS, Boolean.toString(classInvariantsVisible));
		filter.setAttribute(VIEW_POINT, Boolean.toString(isViewPoint));
		filter.setAttribute(ROLENAME_ORIENTTATION, roleNameOrientation.toString());
		// The zoom is taken from the live ZoomManager, not from the zoom field.
		filter.setAttribute("zoom", Double.toString(getZoom()));
		contentElem.appendChild(filter);
		reader.AddNodeToDetail(contentElem);
		// In the object modeller the canvas details are stored, but the viewpoint step is skipped.
		if (AbstractController.getInstance().isObjectModeller())
			return;
		if (isViewPoint)
		{
			// A copy of the class list is passed, so the controller does not share showables.
			ArrayList<PrmClass> vpClasses = new ArrayList<PrmClass>(getPrmClasses());
			// An existing viewpoint with this canvas's id is refreshed; otherwise a new one is
			// added under ident_num, so the canvas and its viewpoint share the id.
			vp = AbstractController.getInstance().getMetaModelController().getViewPointById(ident_num);
			if (vp!=null) {
			Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().refreshViewPoint(vp, name, vpClasses, viewReferenceSlots, "", "", "",attrTable);
			}
			else {
				Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addViewPoint(	ident_num, name, vpClasses,viewReferenceSlots, "","", "", attrTable);
			}
		}
	}

	/**
	 * Root part whose printable layers hold only a connection layer below a primary layer.
	 * Background drags get a marquee tracker that selects nodes and connections and reorders the
	 * final selection so that a node ends up last, the place GEF treats as the primary selection.
	 */
	class CustomRootEditPart extends ScalableFreeformRootEditPart
    {
        /**
         * Creates the printable layers for nodes and connections.
         */
        protected LayeredPane createPrintableLayers()
        {
            FreeformLayeredPane layeredPane = new FreeformLayeredPane();
            // The connection layer is added first, so connections are painted underneath the
            // nodes.
            layeredPane.add(new ConnectionLayer(), CONNECTION_LAYER);
            layeredPane.add(new FreeformLayer(), PRIMARY_LAYER);
            return layeredPane;
        }

        public DragTracker getDragTracker(Request request)
        {
            MarqueeDragTracker mdt = new MarqueeDragTracker()
            {
                protected void handleFinished()
                {
                    // The reordered selection is set on the viewer before the superclass finishes
                    // the drag.
                    getCurrentViewer().setSelection(new StructuredSelection(calculateMarqueeSelectedEditParts().toArray()));
                    super.handleFinished();
                }

                protected Collection calculateMarqueeSelectedEditParts()
                {
                    // Works from the viewer's current selection rather than from the marquee
                    // rectangle. If the last part is a connection, its source is moved to the end
                    // when it is selected, or else its target is; for example [A, B, A→B] becomes
                    // [B, A→B, A]. If the last part is not a connection and its parent is
                    // selected, the grandparent is moved to the end when selected, otherwise the
                    // parent is. With one part, or when no case matches, the selection is returned
                    // unchanged.
                    Collection collection = getCurrentViewer().getSelectedEditParts();
                    ArrayList list = new ArrayList(collection);
                    if (list.size() > 1) {
                        EditPart lastPart = (EditPart) list.get(list.size() - 1);
                        if (lastPart instanceof AbstractConnectionPart) {
                            AbstractConnectionPart arrowPart = (AbstractConnectionPart) lastPart;
                            if (collection.contains(arrowPart.getSource())) {
                                list.remove(arrowPart.getSource());
                                list.add(arrowPart.getSource());
                            } else if (collection.contains(arrowPart.getTarget())) {
                                list.remove(arrowPart.getTarget());
                                list.add(arrowPart.getTarget());
                            }
                            collection = list;
                        } else {
                            EditPart parent = lastPart.getParent();
                            if (collection.contains(parent)) {
                                if (collection.contains(parent.getParent())) {
                                    list.remove(parent.getParent());
                                    list.add(parent.getParent());
                                    collection = list;
                                } else {
                                    list.remove(parent);
                                    list.add(parent);
                                    collection = list;
                                }
                            }
                        }
                    }
                    return collection;
                }
            };
            mdt
                    .setMarqueeBehavior(MarqueeSelectionTool.BEHAVIOR_NODES_AND_CONNECTIONS);
            return mdt;
        }
    }

	/**
	 * Adds the viewport's scroll offset to a point given relative to the visible area. For
	 * example, (10,20) with the view scrolled to (100,50) gives (110,70).
	 */
	public Point translate(Point p) {
        ScalableFreeformRootEditPart rootEditPart = (ScalableFreeformRootEditPart)getGraphicalViewer().getRootEditPart();
        Viewport viewport = (Viewport) rootEditPart.getFigure();
        Point location = new Point(viewport.getViewLocation());
        return location.translate(p);
	}

	/**
	 * Rebuilds the canvas from a saved descriptor. Classes are added and located at once, while
	 * their visible attributes, bend points and hidden references are staged for
	 * initializeGraphicalViewer, because their edit parts do not exist yet. Classes and references
	 * whose ids are not found in the meta model are skipped. Without a details node, only the name
	 * and the viewpoint link are set.
	 */
	public void resolveCanvasDocument(XmlCanvasDescriptor reader) {
		// Clearing both the shown list and the factory registry first makes a reload start from an
		// empty canvas.
		showables.clear();
		String viewPointStr = "";
		getEdiPartFactory().clear();
		if (reader.getDetailsNode() != null) {
			Element elm = reader.getDetailsNode();
			NodeList list = elm.getElementsByTagName("Contents");
			Element contentElm = (Element) list.item(0);
			String identification = contentElm.getAttribute("id");
			// An empty id keeps the id generated in the constructor.
			if (identification != null && !identification.equals(""))
				ident_num = Long.parseLong(identification);
			String snaptogridAttribute =contentElm.getAttribute("SnapToGrid");
			String guidesAttribute =contentElm.getAttribute("Guides");
			// Grid attributes can be absent, for example when saving could not read the viewer
			// properties; the flags then keep their current values.
			if ( snaptogridAttribute !=null && !snaptogridAttribute.equals(""))
				snaptogrid = Boolean.parseBoolean(snaptogridAttribute);
			if ( guidesAttribute != null && !guidesAttribute.equals(""))
				guides = Boolean.parseBoolean(guidesAttribute);
			NodeList prmList = contentElm.getElementsByTagName("PrmClass");
			for (int i = 0; i < prmList.getLength(); i++) {
				Element prmElm = (Element) prmList.item(i);
				// Attribute ids, read later in this loop, that the class no longer has are
				// dropped.
				NodeList showablelist = prmElm.getElementsByTagName("showableAttribute");
				long id = Long.parseLong(prmElm.getAttribute("id"));
				// A class saved while its part was not registered has no bounds and keeps the
				// default place of its part.
				boolean located = !prmElm.getAttribute("x").equals("");
				// A non-numeric bound throws NumberFormatException, which is not caught in this
				// part of the method.
				int x = located ? Integer.parseInt(prmElm.getAttribute("x")) : 0;
				int y = located ? Integer.parseInt(prmElm.getAttribute("y")) : 0;
				int width = located ? Integer.parseInt(prmElm.getAttribute("width")) : 0;
				int height = located ? Integer.parseInt(prmElm.getAttribute("height")) : 0;
				PrmClass prmClass = AbstractController.getInstance()
						.getMetaModelController().getPrmClassById(id);
				if (prmClass != null) {
					// addObject fires NodeAddChild, and setObjectLocation then registers the saved
					// bounds and moves any part that already exists.
					addObject(prmClass);
					if (located)
						setObjectLocation(prmClass, new Rectangle(x, y,width, height));
					ArrayList<Attribute> attributeList = new ArrayList<Attribute>();
					for (int k=0;k<showablelist.getLength();k++) {
						Element elmAttribute = (Element) showablelist.item(k);
						long attributeId = Long
						.parseLong(elmAttribute.getAttribute("id"));
						Attribute attribute = prmClass.getAttributeById(attributeId);
						if (attribute!=null) {
							attributeList.add(attribute);
						}
					}
					// The list is staged even when empty, so initializeGraphicalViewer still calls
					// setVisibleAttributes for the class.
					table.put(prmClass, attributeList);
				}
			}
			NodeList mainConnList = contentElm.getElementsByTagName("ClassConnections");
			if (mainConnList!=null && mainConnList.getLength()>0) {
				Element mainConnElm = (Element) mainConnList.item(0);
				NodeList connList = mainConnElm.getElementsByTagName("Connection");
				for (int i=0;i<connList.getLength();i++) {
					Element connElm = (Element) connList.item(i);
					String ID = connElm.getAttribute("ID");
					String hiddenStr = connElm.getAttribute("hidden");
					String parentID = connElm.getAttribute("ParentID");
					String childID = connElm.getAttribute("ChildID");
					ReferenceSlot reference = null;
					// A reference is matched by its id among the parent's slots, and its child id
					// must match as well. An empty ID or ParentID, or a class missing from the
					// model, leaves it unmatched and the connection is skipped. An empty ChildID
					// paired with a ParentID throws NumberFormatException.
					if (ID!=null && !ID.equals("")) {
						if (parentID!=null && !parentID.equals("")) {
							PrmClass parent = AbstractController.getInstance()
							.getMetaModelController().getPrmClassById(Long.parseLong(parentID));
							PrmClass child = AbstractController.getInstance()
							.getMetaModelController().getPrmClassById(Long.parseLong(childID));
							if (parent!=null && child!=null) {
								ArrayList<ReferenceSlot> references = parent.getReferenceSlots();
								for (ReferenceSlot ref:references) {
									if (ref.getId()==Long.parseLong(ID)) {
										if (ref.getChildClass().getId()==Long.parseLong(childID)) {
											reference = ref;
											break;
										}
									}
								}
							}
						}
					}
					if (reference != null) {
						ArrayList<Point> bendpoints = new ArrayList<Point>();
						NodeList bendList = connElm.getElementsByTagName("BendPoint");
						
						// Bend points missing x or y are skipped. The list is staged even when
						// empty, and initializeGraphicalViewer then ignores it.
						for (int j = 0; j < bendList.getLength(); j++) {
							Element bendElm = (Element) bendList.item(j);
							String x = bendElm.getAttribute("x");
							String y = bendElm.getAttribute("y");
							if (x!=null && !x.equals("") &&
									y != null && !y.equals(""))
								bendpoints.add(new Point(Integer.parseInt(x),Integer.parseInt(y)));
						}
						bendPointsTable.put(reference, bendpoints);
						// Only the text true, in any letter case, marks the reference as hidden.
						if (hiddenStr!=null && hiddenStr.equalsIgnoreCase("true"))
						{
							hiddenReferenceList.add(reference);
						}
						
					}
				}
				}
			NodeList mainInheritanceList = contentElm.getElementsByTagName("InheritanceConnections");
			if (mainInheritanceList!=null && mainInheritanceList.getLength()>0) {
				Element mainConnElm = (Element) mainInheritanceList.item(0);
				NodeList connList = mainConnElm.getElementsByTagName("Connection");
				for (int i=0;i<connList.getLength();i++) {
					Element connElm = (Element) connList.item(i);
					String superID = connElm.getAttribute("SuperID");
					String subID = connElm.getAttribute("SubID");
					Inheritance inheritance = null;
					// Both ids must be present, but the superclass id is never compared; the
					// staged link is whatever getInheritance of the subclass returns.
					if (superID!=null && !superID.equals("")) {
						if (subID!=null && !subID.equals("")) {
							PrmClass subClass = AbstractController.getInstance()
							.getMetaModelController().getPrmClassById(Long.parseLong(subID));
							if (subClass!=null) {
								inheritance = subClass.getInheritance();
							}
							else {
								System.out.println("Inheritence problem  subclass: " + subClass);
							}
						}
						}
					if (inheritance != null) {
						ArrayList<Point> bendpoints = new ArrayList<Point>();
						NodeList bendList = connElm.getElementsByTagName("BendPoint");
						
						for (int j = 0; j < bendList.getLength(); j++) {
							Element bendElm = (Element) bendList.item(j);
							String x = bendElm.getAttribute("x");
							String y = bendElm.getAttribute("y");
							if (x!=null && !x.equals("") &&
									y != null && !y.equals(""))
								bendpoints.add(new Point(Integer.parseInt(x),Integer.parseInt(y)));
						}
						
						bendPointsTable.put(inheritance, bendpoints);
					}
				}
				}
			// Without a Filter element, filterElm is null, the first read throws, and the catch
			// keeps the earlier flags; a failure part-way keeps the flags already read. An element
			// with a missing attribute sets that flag to false, because parseBoolean of an empty
			// string is false.
			try { 	
				NodeList filterList = ((Element)list.item(0)).getElementsByTagName("Filter"); 	 
	            Element filterElm = (Element) filterList.item(0); 
	            this.classAttributesVisible = Boolean.parseBoolean(filterElm.getAttribute(CLASS_ATTRIBUTES)); 	 
	            this.classConnectionVisible = Boolean.parseBoolean(filterElm.getAttribute(CLASS_CONNECTION)); 	 
	            this.connectionLabelsVisible = Boolean.parseBoolean(filterElm.getAttribute(CONNECTION_LABELS)); 	 
	            this.connectionRolesVisible = Boolean.parseBoolean(filterElm.getAttribute(CONNECTION_ROLES)); 	 
	            this.classOperationsVisible = Boolean.parseBoolean(filterElm.getAttribute(CLASS_OPERATIONS)); 	 
	            this.classInvariantsVisible = Boolean.parseBoolean(filterElm.getAttribute(CLASS_INVARIANTS)); 
	          
	            String rnotext = filterElm.getAttribute(ROLENAME_ORIENTTATION);
	            if (rnotext != null && !rnotext.equals(""))
	            {
	            // An unknown orientation name gives null and leaves the current orientation.
	            MetaCanvasBase.RoleNameOrientation rno = MetaCanvasBase.RoleNameOrientation.getByName(rnotext);
	            if (rno != null)
	            	roleNameOrientation = rno;
	            }
	            viewPointStr = filterElm.getAttribute(VIEW_POINT);
	            String zoomstr = filterElm.getAttribute("zoom");
	            // The zoom is only stored here; refreshFilters applies it through setZoom once the
	            // viewer exists.
	            if(zoomstr != null && !zoomstr.equals(""))
	            zoom=Double.parseDouble(zoomstr);
		} catch (Exception e) { }

		}
		this.rename(reader.getName());
		// The viewpoint is looked up when the flag is true or absent. An explicit false skips the
		// lookup, so isViewPoint then depends on whatever vp already held.
		if(viewPointStr==null || viewPointStr.equals("") || viewPointStr.equalsIgnoreCase("true"))
			vp = AbstractController.getInstance().getMetaModelController().getViewPointById(ident_num);
		this.isViewPoint = vp!=null;
	}

	/**
	 * Calls each filter setter with its current value so every edit part redraws to match, then
	 * applies the stored zoom. initializeGraphicalViewer calls it after loading.
	 */
	public void refreshFilters() {
        setClassConnectionVisible(this.classConnectionVisible);
        setConnectionLabelsVisible(this.connectionLabelsVisible);
        setClassAttributesVisible(this.classAttributesVisible);
        setConnectionRolesVisible(this.connectionRolesVisible);
        setClassInvariantssVisible(this.classInvariantsVisible);
        setClassOperationsVisible(this.classOperationsVisible);
        setZoom(this.zoom);

	}
	
	/**
	 * Returns a new sorted list of the shown classes as the viewer's children, leaving out text
	 * nodes. Collections.sort requires PrmClass to be Comparable.
	 */
	public List getContents() {
		ArrayList<PrmClass> prmClasses = getPrmClasses();
		Collections.sort(prmClasses);
		return prmClasses;
	}

	/**
	 * Stores the zoom through the superclass and sets it on the ZoomManager, whose listener then
	 * runs runZoomCommand. The viewer's root part must already be the ScalableFreeformRootEditPart
	 * installed by configureGraphicalViewer.
	 */
	public void setZoom(double zoom) {
		super.setZoom(zoom);
		GraphicalViewer viewer = getGraphicalViewer();
        ScalableFreeformRootEditPart rootEditPart = (ScalableFreeformRootEditPart)viewer.getRootEditPart();
        ZoomManager manager = rootEditPart.getZoomManager();
        manager.setZoom(zoom);
	}

	/**
	 * Reads the live level from the ZoomManager, so it needs a configured viewer;
	 * saveCanvasDetails uses it.
	 */
	public double getZoom() {
		GraphicalViewer viewer = getGraphicalViewer();
        ScalableFreeformRootEditPart rootEditPart = (ScalableFreeformRootEditPart)viewer.getRootEditPart();
        ZoomManager manager = rootEditPart.getZoomManager();
        return manager.getZoom();
	}
	
	public boolean isViewPointSynchronized() {


		// This canvas never reports a synchronized viewpoint, and getSynchronizedViewPoint returns
		// null; the linked viewpoint is available from getViewPoint.
		return false;
	}

	public ViewPoint getSynchronizedViewPoint() {
		return null;
	}

	public List getObjects() {
		// Returns the shown list itself, so changes made through it skip the events fired by
		// addObject and removeObject.
		return showables;
	}

	/**
	 * Each outline request creates a new OutlinePage. The property sheet page is created once,
	 * wired to this editor's command stack and its undo and redo actions, and then reused.
	 */
	public Object getAdapter(Class type) {
		if (type == ZoomManager.class)
			return ((ScalableFreeformRootEditPart) getGraphicalViewer()
					.getRootEditPart()).getZoomManager();
		if (type == IContentOutlinePage.class)
			return new OutlinePage(this);
		if (type == IPropertySheetPage.class) {
			if (propertySheetPage == null) {
				propertySheetPage = new CustomPropertySheetPage(getEditDomain()
						.getCommandStack(), getActionRegistry().getAction(
						ActionFactory.UNDO.getId()), getActionRegistry()
						.getAction(ActionFactory.REDO.getId()));
			}

			return propertySheetPage;
		}
		return super.getAdapter(type);
	}

	private CanvasBase getCanvasBase() {
		// Lets the inner outline page hand the editor to its viewer as a CanvasBase.
		return this;
	}

	/**
	 * out line page for out line view
	 * 
	 * 
	 */
	protected class OutlinePage extends ContentOutlinePage {

		/**
		 * Canvas given to the outline's OutLineEditPartFactory.
		 */
		protected CanvasBase mainCanvas;
		
		/**
		 * Kept so that dispose can detach it from the graphical viewer's control.
		 */
		private DisposeListener disposeListener;

		/**
		 * @param mainCanvas	main canvas for this out line view
		 */
		public OutlinePage(CanvasBase mainCanvas) {
			super(new TreeViewer());
			this.mainCanvas = mainCanvas;

		}

		/**
		 * Builds the outline tree inside a vertical sash and gives it the editor's edit domain, an
		 * outline edit part factory and the editor as contents. It then adds the drag source and
		 * selection synchronisation and creates a new thumbnail of the canvas viewport, which
		 * getThumbnail exposes.
		 */
		public void createControl(Composite parent) {
			sash = new SashForm(parent, SWT.VERTICAL);
			getViewer().createControl(sash);
			getViewer().setEditDomain(DefaultEditor.this.getEditDomain());
			getViewer().setEditPartFactory(
					new OutLineEditPartFactory(mainCanvas));
			getViewer().setContents(getCanvasBase());
			// Dragging selected classes onto a canvas drops them as a List, the way DropListener
			// takes it; a selection without classes offers nothing. The drag starts before the
			// pressed item gets selected, so an unselected pressed item is selected first.
			getViewer().addDragSourceListener(
					new TemplateTransferDragSourceListener(getViewer()) {
						public void dragStart(DragSourceEvent event) {
							EditPart pressed = getViewer().findObjectAt(new Point(event.x, event.y));
							if (pressed.getSelected() == EditPart.SELECTED_NONE)
								getViewer().select(pressed);
							super.dragStart(event);
						}

						protected Object getTemplate() {
							ArrayList<Object> models = new ArrayList<Object>();
							for (Object part : getViewer().getSelectedEditParts())
								if (((EditPart) part).getModel() instanceof PrmClass)
									models.add(((EditPart) part).getModel());
							return models.isEmpty() ? null : models;
						}
					});
			// Registering the tree with the synchronizer keeps the outline and canvas selections
			// in step; dispose removes it again.
			getSelectionSynchronizer().addViewer(getViewer());
			// The thumbnail of an earlier outline page stops following the viewport.
			if (thumbnail != null)
				thumbnail.deactivate();
			thumbnail = new ScrollableThumbnail(
					(Viewport) ((ScalableFreeformRootEditPart) getGraphicalViewer()
							.getRootEditPart()).getFigure());
			// The thumbnail draws the printable layers, which CustomRootEditPart limits to
			// connections and nodes.
			thumbnail
					.setSource(((ScalableFreeformRootEditPart) getGraphicalViewer()
							.getRootEditPart())
							.getLayer(LayerConstants.PRINTABLE_LAYERS));
			// When the canvas control is disposed, the thumbnail stops following the viewport and
			// is released. dispose removes this listener while the control is still alive.
			disposeListener =new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
						if (thumbnail != null) {
							thumbnail
									.deactivate();
							thumbnail = null;
						}
					} 		};
					getGraphicalViewer()
					.getControl().addDisposeListener(disposeListener);
			
		}

		/**
		 * Routes the workbench undo, redo and delete commands to the editor's registered actions
		 * while the outline is active, and gives the tree the editor's key handler.
		 */
		public void init(IPageSite pageSite) {
			super.init(pageSite);
			IActionBars bars = getSite().getActionBars();
			bars.setGlobalActionHandler(ActionFactory.UNDO.getId(),
					getActionRegistry().getAction(ActionFactory.UNDO.getId()));
			bars.setGlobalActionHandler(ActionFactory.REDO.getId(),
					getActionRegistry().getAction(ActionFactory.REDO.getId()));
			bars.setGlobalActionHandler(ActionFactory.DELETE.getId(),
					getActionRegistry().getAction(ActionFactory.DELETE.getId()));
			bars.updateActionBars();
			getViewer().setKeyHandler(keyHandler);
		}

		public Control getControl() {
			// The sash, not the tree control, is the page's control, because createControl puts
			// the tree inside it.
			return sash;
		}

		/**
		 * The listener is removed only from a control that is still alive, since a disposed
		 * control has already run it.
		 */
		public void dispose() {
			getSelectionSynchronizer().removeViewer(getViewer());
			if (getGraphicalViewer()
					.getControl() != null && !getGraphicalViewer()
							.getControl().isDisposed()) {
				getGraphicalViewer()
				.getControl().removeDisposeListener(disposeListener);
			}
			super.dispose();
		}

	}

	/**
	 * Returns null before any outline page has been created and after the canvas control has been
	 * disposed.
	 */
	public ScrollableThumbnail getThumbnail( ) {
		return thumbnail;
	}

	public boolean containsObject(Node obj) {
		return showables.contains(obj);
	}

	/**
	 * Registers the bounds with the factory, where getObjectLocation reads them back. It then
	 * moves any existing part and refreshes the bend points of its source and target connections.
	 * A failure on one connection is ignored so the others are still refreshed; other failures are
	 * printed.
	 */
	public void setObjectLocation(Node node, Rectangle rect) {
		try {
			getEdiPartFactory().registerLocation(node, rect,true);
			AbstractPart part = (AbstractPart) getEdiPartFactory().getEditPart(
					node);
			if (part != null) {
				part.setLocation(rect);
				if (part instanceof NodeEditPart) {
					NodeEditPart nodeEditPart = (NodeEditPart) part;
                    for (Object object:nodeEditPart.getSourceConnections()) {
                    	try {
                    		AbstractConnectionPart connectionPart = (AbstractConnectionPart) object;
                    		connectionPart.refreshBendPoints();
                    	}
                    	catch(Exception e) {
                    	}
                    }

                    for (Object object:nodeEditPart.getTargetConnections()) {
                    	try {
                    		AbstractConnectionPart connectionPart = (AbstractConnectionPart) object;
                    		connectionPart.refreshBendPoints();
                    	}
                    	catch(Exception e) {
                    	}

                    }
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Uses the inherited listener support, which init or addObject must have created first.
		listeners.addPropertyChangeListener(listener);		

	}

	public PropertyChangeSupport getPropertyListeners() {
		return listeners;
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	public void setMultipleSelectionModeForProperties(boolean multiple) {
	}

	public boolean isMultipleSelectionModeForProperties() {
		return false;
	}

	public Object getEditableValue() {
		return null;
	}

	/**
	 * The connection, link label and role name check boxes are offered only while labels are not
	 * moveable, so turning moveable labels on removes them from the property sheet.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		properties.add(new TextPropertyDescriptor(
				"CanvasName", "Name"));
		if (!isConnectionLabelsMoveable())
		{
		properties.add(new CheckBoxPropertyDescriptor(
				CLASS_CONNECTION,
				"Connection", true));
		properties.add(new CheckBoxPropertyDescriptor(
				CONNECTION_LABELS,
				"Link Label", true));
		properties.add(new CheckBoxPropertyDescriptor(
				CONNECTION_ROLES,
				"Link Role Name", true));
		}
		properties.add(new CheckBoxPropertyDescriptor(
				CONNECTION_LABELS_MOVEABLE,
				"Moveable lables for Connection", true));
		// The combo works with indexes: getPropertyValue returns the orientation's index, and
		// setPropertyValue maps an index back to an orientation.
		properties.add(new ComboPropertyDescriptor(ROLENAME_ORIENTTATION, 	 
				"Role Name Display Scheme", MetaCanvasBase.RoleNameOrientation.getArrayAsString(), false));
		properties.add(new CheckBoxPropertyDescriptor(
				CLASS_ATTRIBUTES,
				"Attributes", true));
		properties.add(new CheckBoxPropertyDescriptor(
				CLASS_OPERATIONS,
				"Operations", true));
		properties.add(new CheckBoxPropertyDescriptor(
				CLASS_INVARIANTS,
				"Invariants", true));
		properties.add(new CheckBoxPropertyDescriptor(VIEW_POINT,
				"Viewpoint", true));
		return properties.toArray(new IPropertyDescriptor[0]);
	}

	/**
	 * Flags are returned autoboxed for the check box descriptors, the orientation as its index,
	 * and any unknown id gives null.
	 */
	public Object getPropertyValue(Object id) {
		if (id.equals("CanvasName"))
			return getName();
		if (id.equals(CLASS_CONNECTION))
			return classConnectionVisible;
		if (id.equals(CONNECTION_LABELS))
			return connectionLabelsVisible;
		if (id.equals(CONNECTION_ROLES))
			return connectionRolesVisible;
		if (id.equals(CLASS_ATTRIBUTES))
			return classAttributesVisible;
		if (id.equals(CLASS_OPERATIONS))
			return classOperationsVisible;
		if (id.equals(CLASS_INVARIANTS))
			return classInvariantsVisible;
		if (id.equals(CONNECTION_LABELS_MOVEABLE))
			return connectionLabelsMoveable;
		if (id.equals(VIEW_POINT))
			return isViewPoint;
		if (id.equals(ROLENAME_ORIENTTATION)) 	
    	return MetaCanvasBase.RoleNameOrientation.getIndexOf(roleNameOrientation);

		return null;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {

	}

	/**
	 * Values are read through toString, so Boolean and String values are handled alike; for
	 * example, the value "2" for the orientation selects the entry at index 2. A change to the
	 * viewpoint flag only updates the field and takes effect at the next save. Unknown ids are
	 * ignored.
	 */
	public void setPropertyValue(Object id, Object value) {
		if (id.equals(CLASS_CONNECTION))
			setClassConnectionVisible(Boolean.parseBoolean(value.toString()));
		else if (id.equals(CONNECTION_LABELS))
			setConnectionLabelsVisible(Boolean.parseBoolean(value.toString()));
		else if (id.equals(CLASS_ATTRIBUTES))
			setClassAttributesVisible(Boolean.parseBoolean(value.toString()));
		else if (id.equals(CONNECTION_ROLES))
			setConnectionRolesVisible(Boolean.parseBoolean(value.toString()));
		else if (id.equals(CLASS_OPERATIONS))
			setClassOperationsVisible(Boolean.parseBoolean(value.toString()));
		else if (id.equals(CLASS_INVARIANTS))
			setClassInvariantssVisible(Boolean.parseBoolean(value.toString()));
		else if (id.equals("CanvasName")) {
			rename(value.toString());
		} else if (id.equals(VIEW_POINT)) {
			isViewPoint = Boolean.parseBoolean(value.toString());
		}
		else if (id.equals(ROLENAME_ORIENTTATION)) 	
        { 	  	
            setRoleNameOrientation((MetaCanvasBase.RoleNameOrientation.getByIndex(Integer.parseInt(value.toString())))); 	  	
        } 
		else if (id.equals(CONNECTION_LABELS_MOVEABLE))
			setConnectionLabelsMoveable(Boolean.parseBoolean(value.toString()));
		
	}

	public Rectangle getObjectLocation(Node obj) {
		return getEdiPartFactory().getRegisteredLocation(obj);
	}

	public int getTotalObjects() {
		return 0;
	}

	public Class getType() {
		return PrmClass.class;
	}

	/**
	 * @return the classConnectionVisible
	 */
	public boolean isClassConnectionVisible() {
		return classConnectionVisible;
	}

	/**
	 * @param classConnectionVisible the classConnectionVisible to set
	 */
	public void setClassConnectionVisible(boolean classConnectionVisible) {
		// Refreshes every association part so it redraws with the new value; the other connection
		// filter setters below do the same.
		this.classConnectionVisible = classConnectionVisible;
        ArrayList<EditPart> connectionParts = getEdiPartFactory().getModelList(ReferenceSlot.class);
        for (EditPart editPart:connectionParts) {
            editPart.refresh();
        }
	}

	/**
	 * @return the connectionLabelsVisible
	 */
	public boolean isConnectionLabelsVisible() {
		return connectionLabelsVisible;
	}

	
	
	/**
	 * @param connectionLabelsVisible the connectionLabelsVisible to set
	 */
	public void setConnectionLabelsVisible(boolean connectionLabelsVisible) {
		this.connectionLabelsVisible = connectionLabelsVisible;
        ArrayList<EditPart> connectionParts = getEdiPartFactory().getModelList(ReferenceSlot.class);
        for (EditPart editPart:connectionParts) {
            editPart.refresh();
        }
	}

	public void setConnectionRolesVisible(boolean connectionRolesVisible) {
		this.connectionRolesVisible = connectionRolesVisible;
        ArrayList<EditPart> connectionParts = getEdiPartFactory().getModelList(ReferenceSlot.class);
        for (EditPart editPart:connectionParts) {
            editPart.refresh();
        }
	}
	/**
	 * Moveable labels call updateMoveableLabels on each ReferenceSlotEditPart instead of a plain
	 * refresh; parts of other types are skipped.
	 */
	public void setConnectionLabelsMoveable(boolean connectionLabelsMoveable) {
		this.connectionLabelsMoveable = connectionLabelsMoveable;
        ArrayList<EditPart> connectionParts = getEdiPartFactory().getModelList(ReferenceSlot.class);
        for (EditPart editPart:connectionParts) {
            if (editPart instanceof ReferenceSlotEditPart) {
            	ReferenceSlotEditPart prmRefPart = (ReferenceSlotEditPart) editPart;
            	prmRefPart.updateMoveableLabels();
            }
        }
	}

	
	/**
	 * @return the classAttributesVisible
	 */
	public boolean isClassAttributesVisible() {
		return classAttributesVisible;
	}

	/**
	 * @param classAttributesVisible the classAttributesVisible to set
	 */
	public void setClassAttributesVisible(boolean classAttributesVisible) {
		// The class filters call refreshFigure on each PrmClassEditPart so the class figures
		// redraw; parts of other types are skipped.
		this.classAttributesVisible = classAttributesVisible;
		ArrayList<EditPart> editParts = getEdiPartFactory().getModelList(PrmClass.class);
        for (EditPart editPart:editParts) {
            if (editPart instanceof PrmClassEditPart)
            {
            	PrmClassEditPart prmPart = (PrmClassEditPart) editPart;
            	prmPart.refreshFigure();
            }
        }
	}
	
	public void setClassOperationsVisible(boolean classOperationsVisible) {
		this.classOperationsVisible = classOperationsVisible;
		ArrayList<EditPart> editParts = getEdiPartFactory().getModelList(PrmClass.class);
        for (EditPart editPart:editParts) {
            if (editPart instanceof PrmClassEditPart)
            {
            	PrmClassEditPart prmPart = (PrmClassEditPart) editPart;
            	prmPart.refreshFigure();
            }
        }
	}

	public void setClassInvariantssVisible(boolean classInvariantsVisible) {
		this.classInvariantsVisible = classInvariantsVisible;
		ArrayList<EditPart> editParts = getEdiPartFactory().getModelList(PrmClass.class);
        for (EditPart editPart:editParts) {
            if (editPart instanceof PrmClassEditPart)
            {
            	PrmClassEditPart prmPart = (PrmClassEditPart) editPart;
            	prmPart.refreshFigure();
            }
        }
	}
	
	
	
	/**
	 * Applies the list directly to an existing class part. For a class without a part, or a node
	 * that is not a class, the list is dropped, unlike during loading, where it is staged in
	 * table.
	 */
	public void setVisibleAttributeForPrmClass(Node node, ArrayList<Attribute> list) {
		if (node instanceof PrmClass) {
			PrmClass prmClass = (PrmClass)node;
		EditPart part = getEdiPartFactory().getEditPart(prmClass);
		if (part!=null) {
			PrmClassEditPart prmClassPart = (PrmClassEditPart) part;
			prmClassPart.setVisibleAttributes(list);
		}
	}
	}
	
	

	public int sendToBack(Node objs) {
		// Returns 0 without changing the stacking order; bringToFront and changeOrder likewise
		// leave the order as it is.
		return 0;
	}

	public int bringToFront(Node objs) {
		return 0;
	}

	public void changeOrder(Node obj, int index) {

	}

	public void selectDefaultTool() {
	
	}

	public void setRountingMethod(CanvasBase.RoutingMethod method) {
	
		
	}

	public CanvasBase.RoutingMethod getRoutingMethod() {

		return null;
	}

	
	public ViewPoint getViewPoint() {
		return vp;
	}

	public void setViewPoint(ViewPoint vp) {
		this.vp = vp;
	}

	public void befireGridVisible() {
        
		
	}

	public void afterGridHidden() {

	}

	/**
	 * Tabbed property sections registered for this contributor id appear in the properties view
	 * for this editor.
	 */
	public String getContributorId() {
		return "ics.eaat.abstractmodeller.abstractui";
	}

	/**
	 * @return the classOperationsVisible
	 */
	public boolean isClassOperationsVisible() {
		return classOperationsVisible;
	}

	/**
	 * @return the classInvariantsVisible
	 */
	public boolean isClassInvariantsVisible() {
		return classInvariantsVisible;
	}

	public boolean isConnectionRolesVisible() {
		return this.connectionRolesVisible;
	}
	public void setSelected(Object obj) {
		// Looks up the model's part in the viewer's edit part registry, which is keyed by model
		// object, and selects it.
		EditPart editPart = (EditPart)getGraphicalViewer().getEditPartRegistry().get(obj);
		getGraphicalViewer().select(editPart);
	 }
	/**
	 * Stores the orientation and refreshes every association part so the role names redraw under
	 * the new scheme.
	 */
	public void setRoleNameOrientation(MetaCanvasBase.RoleNameOrientation rno) 	 	
    { 	 		 	
    	roleNameOrientation = rno; 	
    	ArrayList<EditPart> connectionParts = getEdiPartFactory().getModelList(ReferenceSlot.class); 	 	
        for (EditPart editPart:connectionParts) { 	 	
            if (editPart instanceof ReferenceSlotEditPart) {	 	
            	ReferenceSlotEditPart prmRefPart = (ReferenceSlotEditPart) editPart;	 	
            	prmRefPart.refresh();	 	
            }	 	
        } 	 	
 	 
    } 
    public MetaCanvasBase.RoleNameOrientation getRoleNameOrientation() 	  	
    { 	  	 
        return this.roleNameOrientation; 	  	
    } 
    public void hiddenReferenceUpdated(ReferenceSlot rs) 	
    { 	
       	// Called after a reference's hidden state changes; a reference without a part needs no
       	// refresh.
       	EditPart part = getEdiPartFactory().getEditPart(rs); 	
    	if(part != null) 	
    	 	
    			part.refresh(); 	
    } 	 	
    public List<Point> getBendPointsForReferenceSlot(ReferenceSlot rs) 	 	
    { 	
        // Returns the connection part's bend points, or null when the reference has no connection
        // part.
        EditPart part = getEdiPartFactory().getEditPart(rs); 	
        if(part != null && part instanceof AbstractConnectionPart) 	
        	return ((AbstractConnectionPart)part).getBendPoints(); 	
        return null; 	
    } 	  	
    /**
     * Builds one DeleteBendPointCommand for each index from the last bend point down to 0, so each
     * index is still in range when its command runs. It returns null when the reference has no
     * connection part or no bend points.
     */
    public CompoundCommand getRemoveAllBendPointsCommand(ReferenceSlot rs) 	  	
    { 	  	
        EditPart part = getEdiPartFactory().getEditPart(rs); 	  	  	
        if(part != null && part instanceof AbstractConnectionPart)  	
        { 	  	
            List<Point> list = ((AbstractConnectionPart)part).getBendPoints(); 	  	
            if(list == null || list.isEmpty()) 	  	
                return null; 	  	
            CompoundCommand cc = new CompoundCommand("Delete Routing Points"); 	  	
            // For example, with three bend points the commands delete index 2, then 1, then 0.
            for(int i = list.size() - 1; i >= 0; i--) 	  	
            { 	  	
                DeleteBendPointCommand dbc = new DeleteBendPointCommand((AbstractConnectionPart)part, i); 	  	
                cc.add(dbc); 	  	
            } 	  	
             	  	
            return cc; 	  	
        } else 	  	
        { 	  	
            return null; 	 
        } 	  	
    } 
	@Override
	public ArrayList<Point> getBendPoints(Object obj) {
		// Same lookup as getBendPointsForReferenceSlot, but for any connection model, such as an
		// Inheritance.
		EditPart part = getEdiPartFactory().getEditPart(obj); 	  	
        if(part != null && part instanceof AbstractConnectionPart)  	
        	return ((AbstractConnectionPart)part).getBendPoints();
        return null;
	}

	@Override
	public void setBendPoints(Object obj, ArrayList<Point> points) {
		// Refreshing after setting the points redraws the connection, just as
		// initializeGraphicalViewer does for loaded points; a model without a connection part is
		// ignored.
		EditPart part = getEdiPartFactory().getEditPart(obj); 	  	
        if(part != null && part instanceof AbstractConnectionPart) {  
        	((AbstractConnectionPart)part).setBendPoints(points);
        	((AbstractConnectionPart)part).refresh();
        }
	}
	public boolean isConnectionLabelsMoveable() {
		return this.connectionLabelsMoveable;
	}
}
