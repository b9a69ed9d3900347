/*
 * Checks that what a canvas shows survives three round trips: deleting its view and undoing (J35),
 * saving and loading into a fresh controller (J33), and saving with the Viewpoint flag (J32). Each
 * test builds the same canvas with draw and turns it into text with describe, so comparing two
 * strings compares zoom, grid, properties, class bounds, visible attributes and every line. All
 * tests share the workbench's one Controller and command stack through EditorSupport. The load
 * test swaps that controller out by reflection and must put it back.
 */
package ics.eaat.abstractmodeller.tests;

import static ics.eaat.abstractmodeller.tests.EditorSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.abstractui.command.DeleteViewCommand;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassDeleteFromViewCommand;
import ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor;
import ics.eaat.abstractmodeller.abstractui.editpart.PrmClassEditPart;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.ViewPoint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.junit.Test;
import org.w3c.dom.Element;

/** J32, J33, J35: what a canvas shows comes back after a view is deleted and restored, or saved and loaded. */
public class SavedCanvasTest {

	/** J35: deleting a view closes its editor; undo reopens it as it was, also a second time. */
	@Test
	public void deletedViewComesBackAsItWas() {
		// The prefix keeps these class names apart from the other tests' classes, since all of
		// them live in the same controller.
		DefaultEditor editor = draw("Del");
		CanvasView view = controller().getViewByCanvasBase(editor);
		String before = describe(editor);
		// Running the delete through the stack is what lets undo and redo below restore it.
		stack().execute(new DeleteViewCommand(view));
		flush();
		// The editor is closed, so the view holds no canvas base until undo opens a new one.
		assertNull(view.getCanvasBase());
		assertFalse(controller().getViews().contains(view));
		stack().undo();
		flush();
		// The canvas base is read again because undo opens a new editor, not the closed one.
		assertEquals(before, describe((DefaultEditor) view.getCanvasBase()));
		// Redo then undo checks that restoring works a second time, from the state the redo
		// stored.
		stack().redo();
		stack().undo();
		flush();
		assertEquals(before, describe((DefaultEditor) view.getCanvasBase()));
		// A class stored without bounds still comes back, with the rest of the canvas.
		stack().redo();
		flush();
		// While the view is deleted its canvas lives only in this stored document. Stripping the
		// first class's bounds here makes the next undo rebuild from an element without x, y,
		// width or height.
		Element stored = (Element) view.getDocument().getDetailsNode().getElementsByTagName("PrmClass").item(0);
		for (String bound : new String[] { "x", "y", "width", "height" })
			stored.removeAttribute(bound);
		stack().undo();
		flush();
		// Only the count is checked: Shape, Point and Circle all come back, but the stripped
		// class's bounds cannot match the snapshot.
		assertEquals(3, ((DefaultEditor) view.getCanvasBase()).getContents().size());
	}

	/** J33: File > Save writes every view; the next start loads the file and shows the same canvases. */
	@Test
	public void savedModelOpensAgainAsItWas() throws Exception {
		DefaultEditor editor = draw("Sav");
		String before = describe(editor);
		save(editor);
		assertFalse(editor.isDirty());
		// Passing false closes without asking to save; the model was just saved.
		editor.getSite().getPage().closeAllEditors(false);
		// Clearing the static singleton imitates a fresh start, while started keeps the
		// workbench's controller for the finally block.
		Field instance = Controller.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object started = instance.get(null);
		instance.set(null, null);
		try {
			controller().load();
			flush();
			// A loaded model must leave nothing to undo.
			assertFalse(stack().canUndo());
			String after = null;
			// Views are matched by name because the load builds new CanvasView objects. If none
			// matches, after stays null and the assert fails.
			for (CanvasView view : controller().getViews())
				if (view.getName().equals(editor.getName()))
					after = describe((DefaultEditor) view.getCanvasBase());
			assertEquals(before, after);
		} finally {
			// the rest of the run goes on with the controller the workbench started with
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
			instance.set(null, started);
		}
	}

	/** J32: saving a canvas with the Viewpoint flag on creates, then refreshes its viewpoint. */
	@Test
	public void saveKeepsTheViewpointOfTheCanvas() {
		DefaultEditor editor = draw("Vp");
		// With the flag off, saving must not create a viewpoint under the editor's id.
		editor.setPropertyValue(DefaultEditor.VIEW_POINT, false);
		save(editor);
		assertNull(controller().getControllerAccess().getViewPointById(editor.getId()));
		editor.setPropertyValue(DefaultEditor.VIEW_POINT, true);
		// The copy is taken before the delete, so the final check still has all three classes.
		ArrayList<?> classes = new ArrayList<Object>(editor.getContents());
		PrmClass circle = (PrmClass) classes.get(0), shape = (PrmClass) classes.get(2);
		stack().execute(new PrmClassDeleteFromViewCommand(controller().getViewByCanvasBase(editor), circle));
		save(editor);
		ViewPoint vp = controller().getControllerAccess().getViewPointById(editor.getId());
		// sorted puts the viewpoint's classes into the order the editor's contents are compared
		// in.
		assertEquals(editor.getContents(), sorted(vp.getPrmClasses()));
		// Both associations link Shape and Point, but one is hidden, so the viewpoint keeps only
		// one.
		assertEquals(1, vp.getReferenceSlots().size());
		assertEquals(((PrmClassEditPart) part(editor, shape)).getVisibleAttributes(), vp.getVisibleAttributes().get(shape));
		// Undoing the delete and saving again refreshes the same viewpoint object, which must
		// regain Circle.
		stack().undo();
		save(editor);
		assertEquals(classes, sorted(vp.getPrmClasses()));
	}

	private static void save(DefaultEditor editor) {
		// The save command acts on the active part, so this editor is activated first.
		editor.getSite().getPage().activate(editor);
		try {
			PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("org.eclipse.ui.file.save", null);
		} catch (Exception e) {
			// Checked failures of the command become test failures.
			throw new AssertionError(e);
		}
		flush();
	}

	/**
	 * The list is sorted in place, and the same list is returned.
	 */
	private static ArrayList<PrmClass> sorted(ArrayList<PrmClass> classes) {
		Collections.sort(classes);
		return classes;
	}

	/**
	 * Three classes, two attributes (one hidden), two associations (one hidden) and an
	 * inheritance with bend points, other filters, zoom and the grid (snap to geometry untouched).
	 */
	private static DefaultEditor draw(String prefix) {
		DefaultEditor editor = openView();
		PrmClass shape = newClass(editor, prefix + "Shape", 40, 40);
		PrmClass point = newClass(editor, prefix + "Point", 320, 60);
		PrmClass circle = newClass(editor, prefix + "Circle", 60, 260);
		// Connections are drawn by dragging a tool from one part's centre to another's, so the
		// first two give opposite associations.
		useTool(editor, "Association", center(part(editor, shape)), center(part(editor, point)));
		useTool(editor, "Association", center(part(editor, point)), center(part(editor, shape)));
		useTool(editor, "Inheritance", center(part(editor, circle)), center(part(editor, shape)));
		for (String name : new String[] { "area", "x" }) {
			useTool(editor, "Real Attribute", center(part(editor, shape)));
			typeName(name);
		}
		ArrayList<ReferenceSlot> slots = shape.getReferenceSlots();
		editor.setBendPoints(slots.get(0), new ArrayList<Point>(Arrays.asList(new Point(200, 20), new Point(260, 30))));
		editor.setBendPoints(circle.getInheritance(), new ArrayList<Point>(Arrays.asList(new Point(20, 200))));
		// Hiding the second slot gives describe one connection whose figure is not visible.
		editor.addToHiddenReferences(slots.get(1));
		Attribute area = shape.getAttributes().get(0);
		((PrmClassEditPart) part(editor, shape)).setVisibleAttributes(new ArrayList<Attribute>(Arrays.asList(area)));
		editor.setPropertyValue(DefaultEditor.CLASS_OPERATIONS, false);
		editor.setPropertyValue(DefaultEditor.CONNECTION_LABELS, true);
		editor.setPropertyValue(DefaultEditor.ROLENAME_ORIENTTATION, 2);
		((ZoomManager) editor.getAdapter(ZoomManager.class)).setZoom(1.5);
		GraphicalViewer viewer = viewer(editor);
		// Snap to geometry is left as it is, so describe compares its default as well.
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, true);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, true);
		flush();
		return editor;
	}

	/** What the canvas shows: its properties, zoom and grid, each class and each line from it. */
	private static String describe(DefaultEditor editor) {
		GraphicalViewer viewer = viewer(editor);
		StringBuilder s = new StringBuilder("zoom " + editor.getZoom());
		for (String p : new String[] { SnapToGrid.PROPERTY_GRID_ENABLED, SnapToGrid.PROPERTY_GRID_VISIBLE,
				SnapToGeometry.PROPERTY_SNAP_ENABLED })
			s.append(' ').append(viewer.getProperty(p));
		for (IPropertyDescriptor d : editor.getPropertyDescriptors())
			s.append(' ').append(d.getId()).append('=').append(editor.getPropertyValue(d.getId()));
		for (Object c : editor.getContents()) {
			PrmClassEditPart part = (PrmClassEditPart) part(editor, c);
			// The figure bounds carry both position and size, so a moved or resized class changes
			// the text.
			s.append('\n').append(c).append(part.getFigure().getBounds());
			for (Attribute a : part.getVisibleAttributes())
				s.append(' ').append(a.getName());
			for (Object o : part.getSourceConnections()) {
				AbstractConnectionPart line = (AbstractConnectionPart) o;
				// Inheritance lines have no ReferenceSlot model and are written as "inherits".
				// isVisible records whether the connection is hidden.
				s.append("\n  ").append(line.getModel() instanceof ReferenceSlot ? line.getModel() : "inherits")
						.append(" to ").append(line.getTarget().getModel()).append(line.getBendPoints())
						.append(line.getFigure().isVisible());
			}
		}
		return s.toString();
	}
}
