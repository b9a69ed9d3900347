/*
 * Drives the modeller's editor through its user interface in the running workbench. Each test
 * opens a view, builds classes and associations with palette tools, then acts through context
 * menus, keys, toolbar or Edit menu actions, workbench commands, Outline drags and dialogs, and
 * checks the model, the canvas parts and the undo stack. The private helpers at the end synthesize
 * SWT events: findItem and menuItem fire Show, Selection and Hide on the canvas menu, retarget
 * looks up an action on the editor's action bars, drop fakes a drag start from the Outline tree
 * and replays its template as a create request, and answer polls on a timer for a dialog button.
 * Because answer only schedules its press, it must be called before the step that opens the
 * dialog.
 */
package ics.eaat.abstractmodeller.tests;

import static ics.eaat.abstractmodeller.tests.EditorSupport.*;
import static org.junit.Assert.*;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractmodeller.abstractui.actions.DeleteFromViewAction;
import ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor;
import ics.eaat.abstractmodeller.abstractui.editor.NodeCreationFactory;
import ics.eaat.abstractmodeller.abstractui.editpart.LabelEditPart;
import ics.eaat.abstractmodeller.abstractui.utilities.MiniatureView;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.TextNode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.TreeEditPart;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.junit.Test;

/** The editor's actions, views and caller calls, reached the way their user reaches them. */
public class ActionJobsTest {

	/** J17: Delete from view by context menu, Delete key and the Edit menu; the model keeps all. */
	@Test
	public void deleteFromViewHidesAndRemovesFromThisViewOnly() {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "KeepA", 60, 60), b = newClass(editor, "KeepB", 260, 60);
		ReferenceSlot slot = associate(editor, a, b);
		viewer(editor).select(part(editor, slot));
		menuItem(editor, DeleteFromViewAction.TEXT);
		assertTrue(editor.isReferenceSlotHidden(slot));
		assertFalse(part(editor, slot).getFigure().isVisible());
		// Hiding in one view leaves the model alone: the slot is still one of a's reference slots.
		assertTrue(a.getReferenceSlots().contains(slot));

		viewer(editor).select(part(editor, b));
		// Character and key code are both DEL, so this goes through the canvas key handler rather
		// than a menu.
		key(editor, SWT.DEL, SWT.DEL);
		assertFalse(editor.getContents().contains(b));
		viewer(editor).select(part(editor, a));
		// The third route is the action registered under the delete-from-view id on the toolbar or
		// Edit menu.
		retarget(editor, DeleteFromViewAction.ID).run();
		assertFalse(editor.getContents().contains(a));
		// All three routes removed only view contents; the controller still lists both classes.
		assertTrue(controller().getControllerAccess().getPrmClasses().containsAll(Arrays.asList(a, b)));
	}

	/** J18: undo, adding the class again and drawing the association again show a hidden one. */
	@Test
	public void hiddenAssociationsShowAgain() {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "HideA", 60, 60), b = newClass(editor, "HideB", 260, 60);
		ReferenceSlot slot = associate(editor, a, b);
		viewer(editor).select(part(editor, slot));
		menuItem(editor, DeleteFromViewAction.TEXT);
		// Undoing the hide shows the slot again, and the redo that follows hides it once more so
		// the next way of showing it can be tested.
		stack().undo();
		assertFalse(editor.isReferenceSlotHidden(slot));
		stack().redo();
		// Adding a class that is already shown brings back its hidden associations.
		editor.addObject(a);
		assertFalse(editor.isReferenceSlotHidden(slot));
		assertTrue(part(editor, slot).getFigure().isVisible());
		menuItem(editor, DeleteFromViewAction.TEXT);
		// Armed before the association is drawn again, so the timer can press OK in the dialog
		// expected during that drawing.
		answer("OK");
		// Drawing the same pair again yields the existing slot, and the size check below confirms
		// no second slot was made.
		assertSame(slot, associate(editor, a, b));
		assertFalse(editor.isReferenceSlotHidden(slot));
		assertEquals(1, a.getReferenceSlots().size());
	}

	/** J14: Generate Inherited Operations from the context menu copies the superclass's operation. */
	@Test
	public void generateInheritedOperations() {
		DefaultEditor editor = openView();
		PrmClass sup = newClass(editor, "Sup", 60, 60), sub = newClass(editor, "Sub", 260, 60);
		// Adds an operation to the superclass, named run by the typeName that follows.
		useTool(editor, "Operation", center(part(editor, sup)));
		typeName("run");
		// Dragged from subclass to superclass, which makes sub inherit from sup.
		useTool(editor, "Inheritance", center(part(editor, sub)), center(part(editor, sup)));
		viewer(editor).select(part(editor, sub));
		menuItem(editor, "Generate Inherited Operations");
		assertEquals(1, sub.getPOCLFunctions().size());
		assertEquals("run", sub.getPOCLFunctions().get(0).getName());
	}

	/** J22: the six alignments line the classes up on the primary selection. */
	@Test
	public void alignOnThePrimarySelection() {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "AlignA", 40, 40), b = newClass(editor, "AlignB", 300, 200);
		// Different sizes, 80x60 and 120x100, so every alignment has to move b by a visible
		// amount.
		editor.setObjectLocation(a, new Rectangle(40, 40, 80, 60));
		editor.setObjectLocation(b, new Rectangle(300, 200, 120, 100));
		flush();
		// a is listed last, which makes it the primary selection that b is aligned to.
		viewer(editor).setSelection(new StructuredSelection(
				new Object[] { part(editor, b), part(editor, a) }));
		String[] ids = { GEFActionConstants.ALIGN_LEFT, GEFActionConstants.ALIGN_RIGHT,
				GEFActionConstants.ALIGN_CENTER, GEFActionConstants.ALIGN_TOP,
				GEFActionConstants.ALIGN_BOTTOM, GEFActionConstants.ALIGN_MIDDLE };
		Rectangle ra = editor.getObjectLocation(a);
		// Expected values in the order of ids: left 40, right 120, centre x 80, top 40, bottom 100
		// and middle y 70, all from a at 40,40 sized 80x60.
		int[] want = { ra.x, ra.right(), ra.getCenter().x, ra.y, ra.bottom(), ra.getCenter().y };
		for (int i = 0; i < ids.length; i++) {
			retarget(editor, ids[i]).run();
			flush();
			Rectangle rb = editor.getObjectLocation(b);
			// Only the value matching the current alignment is compared, so earlier moves of b on
			// the other axis do not matter.
			int[] got = { rb.x, rb.right(), rb.getCenter().x, rb.y, rb.bottom(), rb.getCenter().y };
			assertEquals(ids[i], want[i], got[i]);
		}
		// The primary selection itself never moves.
		assertEquals(new Rectangle(40, 40, 80, 60), editor.getObjectLocation(a));
	}

	/** J23: a marquee selects the classes and their line, with a class as primary selection. */
	@Test
	public void marqueeSelectsClassesAndTheirLines() {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "MarqA", 60, 60), b = newClass(editor, "MarqB", 260, 160);
		ReferenceSlot slot = associate(editor, a, b);
		// A drag that starts on empty canvas acts as a marquee spanning both classes.
		drag(viewer(editor), new Point(20, 20), new Point(400, 320));
		List<?> selected = viewer(editor).getSelectedEditParts();
		assertTrue(selected.containsAll(Arrays.asList(part(editor, a), part(editor, b), part(editor, slot))));
		// The last selected part is the primary one, and it must be a class, not the association
		// line.
		assertTrue(((EditPart) selected.get(selected.size() - 1)).getModel() instanceof PrmClass);
	}

	/** J24: Ctrl+wheel, the keypad keys and the toolbar zoom; undo restores the zoom (B1). */
	@Test
	public void zoomByWheelKeysAndActions() {
		DefaultEditor editor = openView();
		ZoomManager zoom = (ZoomManager) editor.getAdapter(ZoomManager.class);
		// Every view starts at 100 percent.
		assertEquals(1.0, zoom.getZoom(), 0);
		Event wheel = new Event();
		wheel.stateMask = SWT.CTRL;
		wheel.count = 3;
		// Ctrl with a wheel count of 3 zooms in, here from 1.0 to 1.5; the keypad plus, minus and
		// toolbar zoom out then step through 2.0, 1.5 and 1.0.
		viewer(editor).getControl().notifyListeners(SWT.MouseWheel, wheel);
		assertEquals(1.5, zoom.getZoom(), 0);
		key(editor, '+', SWT.KEYPAD_ADD);
		assertEquals(2.0, zoom.getZoom(), 0);
		key(editor, '-', '-');
		assertEquals(1.5, zoom.getZoom(), 0);
		retarget(editor, GEFActionConstants.ZOOM_OUT).run();
		assertEquals(1.0, zoom.getZoom(), 0);
		// Zoom changes go on the command stack: undo returns to 1.5 and leaves a redo.
		stack().undo();
		assertEquals(1.5, zoom.getZoom(), 0);
		assertTrue(stack().canRedo());
	}

	/** J25: the grid and geometry toggles make moved classes snap. */
	@Test
	public void snapToGridAndGeometry() {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "GridA", 60, 60), b = newClass(editor, "GridB", 250, 200);
		ActionRegistry registry = (ActionRegistry) editor.getAdapter(ActionRegistry.class);
		// The grid toggle also sets the viewer's grid visible property, checked on the next line.
		registry.getAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY).run();
		assertEquals(Boolean.TRUE, viewer(editor).getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE));
		Point from = center(part(editor, b));
		// The offsets 37,23 are off the grid, so only snapping can leave x and y on multiples of
		// 12, the spacing this test expects.
		drag(viewer(editor), from, from.getTranslated(37, 23));
		Rectangle moved = editor.getObjectLocation(b);
		assertEquals(0, moved.x % 12);
		assertEquals(0, moved.y % 12);
		// Turning the grid off again leaves snap to geometry as the only snapping in effect.
		registry.getAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY).run();
		registry.getAction(GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY).run();
		assertEquals(Boolean.TRUE, viewer(editor).getProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED));
		from = center(part(editor, b));
		// Moves b horizontally so its left edge lands 3 pixels right of a's; with a.x 60 and
		// moved.x 252 the shift is -189, and snapping should pull b onto a's edge.
		drag(viewer(editor), from, from.getTranslated(editor.getObjectLocation(a).x + 3 - moved.x, 0));
		assertEquals(editor.getObjectLocation(a).x, editor.getObjectLocation(b).x);
	}

	/** J26: moveable role labels become parts of their own that can be dragged. */
	@Test
	public void moveableRoleLabels() {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "LabelA", 60, 60), b = newClass(editor, "LabelB", 300, 200);
		ReferenceSlot slot = associate(editor, a, b);
		// A composition gives the line a decoration, which the check below expects to stay on the
		// line after the labels become movable.
		slot.setPropertyValue("PROPERTY_ORIENTATION", ReferenceSlot.Orientation.Composition_Parent_Child);
		// With moveable labels on, the role labels are children of the connection part, one per
		// end.
		editor.setPropertyValue(DefaultEditor.CONNECTION_LABELS_MOVEABLE, "true");
		flush();
		// The composition's diamond stays on the line.
		PolylineConnection line = (PolylineConnection) part(editor, slot).getFigure();
		assertTrue(line.getChildren().stream().anyMatch(f -> f instanceof PolygonDecoration));
		List<?> labels = part(editor, slot).getChildren();
		assertEquals(2, labels.size());
		LabelEditPart label = (LabelEditPart) labels.get(0);
		Rectangle before = label.getFigure().getBounds().getCopy();
		Point from = center(label);
		drag(viewer(editor), from, from.getTranslated(40, 30));
		// After the refresh the label part is looked up again rather than reusing the old
		// reference, so the check reads the position the refresh kept.
		editor.refreshSelfReferences();
		label = (LabelEditPart) part(editor, slot).getChildren().get(0);
		// The label has moved by exactly the drag offset.
		assertEquals(before.getTranslated(40, 30).getLocation(), label.getFigure().getBounds().getLocation());
	}

	/** J28: cut and paste move classes with their routing to another view; copy leaves them. */
	@Test
	public void cutCopyPasteBetweenViews() throws Exception {
		DefaultEditor first = openView();
		PrmClass a = newClass(first, "CutA", 60, 60), b = newClass(first, "CutB", 300, 200);
		ReferenceSlot slot = associate(first, a, b);
		// One bend point, so the paste can be checked to carry the routing across.
		ArrayList<Point> route = new ArrayList<Point>(Arrays.asList(new Point(200, 60)));
		first.setBendPoints(slot, route);
		Rectangle bounds = first.getObjectLocation(a);
		// Selecting the association together with both classes lets the cut take it along.
		viewer(first).setSelection(new StructuredSelection(
				new Object[] { part(first, slot), part(first, b), part(first, a) }));
		command("org.eclipse.ui.edit.cut");
		// Cut leaves the first view empty.
		assertTrue(first.getContents().isEmpty());
		DefaultEditor second = openView();
		command("org.eclipse.ui.edit.paste");
		assertTrue(second.getContents().containsAll(Arrays.asList(a, b)));
		// Paste restores the same objects with the same bounds and the same bend points.
		assertEquals(bounds, second.getObjectLocation(a));
		assertEquals(route, second.getBendPoints(slot));

		viewer(second).select(part(second, a));
		command("org.eclipse.ui.edit.copy");
		// Activating the first view makes it the target of the next paste.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().activate(first);
		flush();
		command("org.eclipse.ui.edit.paste");
		// The first view now holds only a, and the copy left a in the second view as well.
		assertEquals(Arrays.asList(a), first.getContents());
		assertTrue(second.getContents().contains(a));
	}

	/** J27: classes dragged from the Outline onto a canvas are added side by side; a shown one asks to clone. */
	@Test
	public void dropExistingClassesWithClonePrompt() throws Exception {
		DefaultEditor source = openView();
		PrmClass a = newClass(source, "DropA", 60, 60), b = newClass(source, "DropB", 300, 60);
		ReferenceSlot slot = associate(source, a, b);
		DefaultEditor target = openView();
		// Both classes are dropped from the source view's Outline; they get distinct locations and
		// the association between them is drawn too.
		drop(source, target, a, b);
		assertTrue(target.getContents().containsAll(Arrays.asList(a, b)));
		assertFalse(target.getObjectLocation(a).equals(target.getObjectLocation(b)));
		assertNotNull(part(target, slot));

		// a is already shown in target, so dropping it prompts to clone, and Cancel adds nothing.
		answer("Cancel");
		drop(target, target, a);
		assertEquals(2, target.getContents().size());
		// Undoing after the cancelled drop must not remove the a that was already there.
		stack().undo();
		assertTrue(target.getContents().contains(a));
		answer("OK");
		// OK adds a clone as a third element.
		drop(target, target, a);
		assertEquals(3, target.getContents().size());
		// Redo adds the same clone again, without a second prompt.
		int classes = controller().getControllerAccess().getPrmClasses().size();
		stack().undo();
		assertEquals(2, target.getContents().size());
		// If redo opened the clone prompt again, this timer would press Cancel in it and the count
		// would stay at 2; setting stop right after keeps the pending timer away from later
		// dialogs.
		boolean[] stop = answer("Cancel");
		stack().redo();
		stop[0] = true;
		assertEquals(3, target.getContents().size());
		// Redo reuses the clone made by the first OK, so the model's class count equals the one
		// taken after that drop.
		assertEquals(classes, controller().getControllerAccess().getPrmClasses().size());
	}

	/** J36: the Outline lists the classes and attributes, follows the canvas and deletes. */
	@Test
	public void outlineFollowsTheCanvas() throws Exception {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "OutA", 60, 60);
		useTool(editor, "Real Attribute", center(part(editor, a)));
		typeName("size");
		Attribute size = a.getAttributes().get(0);
		IWorkbenchPage page = editor.getSite().getPage();
		ContentOutline outline = (ContentOutline) page.findView(IPageLayout.ID_OUTLINE);
		// The Outline page's tree widget, found by walking its controls.
		Tree tree = find(outline.getCurrentPage().getControl(), Tree.class);
		viewer(editor).select(part(editor, a));
		flush();
		// Selecting on the canvas selects the same class in the Outline.
		assertEquals("OutA", tree.getSelection()[0].getText());
		TreeItem item = tree.getSelection()[0];
		item.setExpanded(true);
		tree.setSelection(item.getItem(0));
		Event event = new Event();
		event.item = item.getItem(0);
		// Setting a tree selection in code fires no event, so a Selection event is sent by hand to
		// make the Outline pass its selection to the canvas.
		tree.notifyListeners(SWT.Selection, event);
		flush();
		assertEquals(Arrays.asList(part(editor, size)), viewer(editor).getSelectedEditParts());
		// With the Outline active, the delete command applies to its selection, the attribute.
		page.activate(outline);
		flush();
		command("org.eclipse.ui.edit.delete");
		assertTrue(a.getAttributes().isEmpty());
	}

	/** J37: the Miniature view shows the thumbnail of the canvas whose selection changed. */
	@Test
	public void miniatureShowsTheActiveCanvas() throws Exception {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "MiniA", 60, 60);
		MiniatureView view = (MiniatureView) editor.getSite().getPage().showView(MiniatureView.ID);
		editor.getSite().getPage().activate(editor);
		viewer(editor).select(part(editor, a));
		flush();
		// Reads the view's private lws field by reflection to reach the figure tree it draws.
		Field field = MiniatureView.class.getDeclaredField("lws");
		field.setAccessible(true);
		LightweightSystem lws = (LightweightSystem) field.get(view);
		assertNotNull(editor.getThumbnail());
		// The editor's thumbnail is a child of the view's root figure.
		assertTrue(lws.getRootFigure().getChildren().contains(editor.getThumbnail()));
	}

	/** J21 (S3): the caller's "remove all routing points" removes every point; undo restores them. */
	@Test
	public void removeAllBendPoints() {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "RouteA", 60, 60), b = newClass(editor, "RouteB", 300, 200);
		ReferenceSlot slot = associate(editor, a, b);
		ArrayList<Point> route = new ArrayList<Point>(Arrays.asList(new Point(100, 150), new Point(150, 180),
				new Point(200, 220)));
		editor.setBendPoints(slot, route);
		// Run through the stack so that it can be undone.
		stack().execute(editor.getRemoveAllBendPointsCommand(slot));
		assertTrue(((AbstractConnectionPart) part(editor, slot)).getBendPoints().isEmpty());
		stack().undo();
		// Undo restores all three points in their original order.
		assertEquals(route, editor.getBendPoints(slot));
	}

	/** J38, J39: a caller selects a model element and shows and removes a text note. */
	@Test
	public void callerSelectsAndShowsTextNodes() {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "SelA", 60, 60);
		viewer(editor).deselectAll();
		// Selecting by model element, as an outside caller would, selects only that element's
		// part.
		editor.setSelected(a);
		assertEquals(Arrays.asList(part(editor, a)), viewer(editor).getSelectedEditParts());
		TextNode note = new TextNode("a note", new RGB(0, 0, 0), new RGB(255, 255, 200),
				Display.getCurrent().getSystemFont().getFontData()[0]);
		editor.addObject(note);
		// Width and height of -1 set the location while the figure takes its preferred size, which
		// is why the bounds checked below are not empty.
		editor.setObjectLocation(note, new Rectangle(200, 50, -1, -1));
		flush();
		GraphicalEditPart notePart = part(editor, note);
		assertEquals(new Point(200, 50), notePart.getFigure().getBounds().getLocation());
		assertFalse(notePart.getFigure().getBounds().isEmpty());
		editor.removeObject(note);
		// A removed note has no part left.
		assertNull(part(editor, note));
	}

	/** J60 (S14): a menu contribution for the editor's id (fragment.xml) shows in the canvas menu. */
	@Test
	public void contributionsReachTheCanvasMenu() {
		DefaultEditor editor = openView();
		// findItem matches by prefix, so a longer contributed label still counts.
		assertNotNull(findItem(editor, "Contributed Test Entry"));
	}

	private static ReferenceSlot associate(DefaultEditor editor, PrmClass a, PrmClass b) {
		// Reloading the default tool afterwards keeps the Association tool from staying active for
		// the caller's next clicks.
		useTool(editor, "Association", center(part(editor, a)), center(part(editor, b)));
		viewer(editor).getEditDomain().loadDefaultTool();
		ArrayList<ReferenceSlot> slots = a.getReferenceSlots();
		// The last of a's slots is taken as the one just drawn.
		return slots.get(slots.size() - 1);
	}

	/**
	 * Sends KeyDown straight to the canvas control and flushes so the action has run before the
	 * caller checks; character and key code are separate, as with '+' and KEYPAD_ADD.
	 */
	private static void key(DefaultEditor editor, int character, int keyCode) {
		Event event = new Event();
		event.character = (char) character;
		event.keyCode = keyCode;
		viewer(editor).getControl().notifyListeners(SWT.KeyDown, event);
		flush();
	}

	private static MenuItem findItem(DefaultEditor editor, String text) {
		// Show is sent first so the menu fills its items, and Hide after to close it again.
		Menu menu = viewer(editor).getControl().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		MenuItem found = null;
		// Mnemonic ampersands are stripped, the last item whose text starts with the given text
		// wins, and null means none matched.
		for (MenuItem item : menu.getItems())
			if (item.getText().replace("&", "").startsWith(text))
				found = item;
		menu.notifyListeners(SWT.Hide, new Event());
		return found;
	}

	/** Opens the canvas context menu and picks the entry with this text. */
	private static void menuItem(DefaultEditor editor, String text) {
		MenuItem item = findItem(editor, text);
		// The entry text is the assertion message, naming the entry that is missing or disabled.
		assertNotNull(text, item);
		assertTrue(text, item.isEnabled());
		item.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	/** The action the editor's toolbar or Edit menu shows under this id. */
	private static IAction retarget(DefaultEditor editor, String id) {
		IActionBars bars = editor.getEditorSite().getActionBars();
		// Looked up on the toolbar first, then in the Edit menu under the "edit/" path; if neither
		// has the id, the getAction call below throws a NullPointerException.
		IContributionItem item = bars.getToolBarManager().find(id);
		if (item == null)
			item = bars.getMenuManager().findUsingPath("edit/" + id);
		IAction action = ((ActionContributionItem) item).getAction();
		// A disabled action fails the test here instead of silently doing nothing.
		assertTrue(id, action.isEnabled());
		return action;
	}
	/**
	 * Starts a drag in this view's Outline by pressing on the first class, with several classes
	 * selected there first, and drops what the Outline offers.
	 */
	private static void drop(DefaultEditor from, DefaultEditor onto, Object... classes) throws Exception {
		// Activating the source editor makes the Outline show that editor's page.
		from.getSite().getPage().activate(from);
		flush();
		ContentOutline outline = (ContentOutline) from.getSite().getPage().findView(IPageLayout.ID_OUTLINE);
		Tree tree = find(outline.getCurrentPage().getControl(), Tree.class);
		// The Outline's GEF viewer is reached through the edit part stored on the first tree item.
		EditPartViewer outlineViewer = ((EditPart) tree.getItem(0).getData()).getViewer();
		ArrayList<Object> parts = new ArrayList<Object>();
		for (Object model : classes)
			parts.add(outlineViewer.getEditPartRegistry().get(model));
		// With one class nothing is selected, so the press alone decides what is dragged; with
		// several, all are selected first.
		outlineViewer.setSelection(classes.length > 1 ? new StructuredSelection(parts) : StructuredSelection.EMPTY);
		DragSource dragSource = (DragSource) tree.getData(DND.DRAG_SOURCE_KEY);
		// DragSourceEvent is built from SWT's internal event type, so that parameter type is
		// looked up and instantiated by reflection.
		Constructor<?> sourceEvent = DragSourceEvent.class.getConstructors()[0];
		Constructor<?> dndEvent = sourceEvent.getParameterTypes()[0].getDeclaredConstructor();
		dndEvent.setAccessible(true);
		Event event = (Event) dndEvent.newInstance();
		event.widget = dragSource;
		TreeItem pressed = (TreeItem) ((TreeEditPart) parts.get(0)).getWidget();
		// The press point is on the first class's tree item, so the drag starts on that item.
		event.x = pressed.getBounds().x;
		event.y = pressed.getBounds().y;
		// The template read from TemplateTransfer next is what this dragStart left there.
		dragSource.getDragListeners()[0].dragStart((DragSourceEvent) sourceEvent.newInstance(event));
		NodeCreationFactory factory = new NodeCreationFactory();
		factory.setTemplateObject((List) TemplateTransfer.getInstance().getTemplate());
		CreateRequest request = new CreateRequest();
		request.setFactory(factory);
		request.setLocation(new Point(100, 100));
		// The canvas contents' create command for a point at 100,100 runs on the shared stack, so
		// tests can undo and redo the drop.
		stack().execute(viewer(onto).getContents().getCommand(request));
		flush();
	}

	/** Presses the button with this text in the next dialog that opens, until the returned flag is set. */
	private static boolean[] answer(final String button) {
		final Display display = Display.getCurrent();
		final boolean[] stop = new boolean[1];
		// First check after one second, giving the caller time to open the dialog, then every 100
		// ms until a visible shell has an enabled button with this text or stop is set.
		display.timerExec(1000, new Runnable() {
			public void run() {
				if (stop[0])
					return;
				for (Shell shell : display.getShells()) {
					Button found = shell.isVisible() ? find(shell, Button.class, button) : null;
					if (found != null && found.isEnabled()) {
						found.notifyListeners(SWT.Selection, new Event());
						// Hands focus back to the first workbench window once the button has been
						// pressed.
						PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell().forceActive();
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		// Callers set stop[0] to cancel a press that is still pending.
		return stop;
	}

	private static <T extends Control> T find(Control control, Class<T> type) {
		return find(control, type, null);
	}

	private static <T extends Control> T find(Control control, Class<T> type, String text) {
		// With a text, the match is cast to Button to compare its label, so a text may only be
		// given when looking for buttons.
		if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText())))
			return type.cast(control);
		// Depth first through composites; the first match wins and null means none.
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type, text);
				if (found != null)
					return found;
			}
		return null;
	}
}
