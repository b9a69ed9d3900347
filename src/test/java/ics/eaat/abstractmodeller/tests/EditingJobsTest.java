/*
 * Drives the editor as a user would, through workbench commands such as Edit > Undo, Redo and
 * Delete, mouse drags on the graphical viewer, and view actions. After each step it checks the
 * model, the edit parts and the figures. Small helpers find the active page, select the edit parts
 * of given model objects, copy a figure's bounds, find the middle of a connection and read its
 * bend points. Each test builds its own classes and lines, then undoes and redoes through the
 * shared history, showing that layout, bend points, view creation and view deletion are all
 * recorded.
 */
package ics.eaat.abstractmodeller.tests;

import static ics.eaat.abstractmodeller.tests.EditorSupport.*;
import static org.junit.Assert.*;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.abstractui.actions.NewViewAction;
import ics.eaat.abstractmodeller.abstractui.command.DeleteViewCommand;
import ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor;
import ics.eaat.abstractmodeller.abstractui.utilities.Commands;
import ics.eaat.abstractmodeller.abstractui.utilities.MiniatureView;
import ics.eaat.abstractmodeller.controller.ControllerAccess;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * Views, deletion, layout and bend points, each undone and redone through Edit > Undo/Redo.
 */
public class EditingJobsTest {

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}
	private static void select(DefaultEditor editor, Object... models) {
		// The selection is set on the edit parts of the given model objects, then flush is called
		// before the caller acts on it.
		List<EditPart> parts = new ArrayList<EditPart>();
		for (Object model : models)
			parts.add(part(editor, model));
		viewer(editor).setSelection(new StructuredSelection(parts));
		flush();
	}

	private static Rectangle bounds(DefaultEditor editor, Object model) {
		// A copy is returned so that a rectangle kept before a drag is not changed when the figure
		// moves.
		return part(editor, model).getFigure().getBounds().getCopy();
	}

	/** The middle between the ends of a line: the handle of a straight line, a point on the straight line. */
	private static Point middle(DefaultEditor editor, Object line) {
		// The rectangle spanned by the two end points has its centre half way between them: ends
		// (40, 100) and (400, 100) give (220, 100), where the handle of a line with no bend points
		// sits.
		PointList points = ((Connection) part(editor, line).getFigure()).getPoints();
		return new Rectangle(points.getFirstPoint(), points.getLastPoint()).getCenter();
	}

	private static ArrayList<Point> bends(DefaultEditor editor, Object model) {
		return ((AbstractConnectionPart) part(editor, model)).getBendPoints();
	}

	/** J34: Add View opens a new canvas; undo closes it, redo opens the same view again. */
	@Test
	public void addViewUndoRedo() throws Exception {
		new NewViewAction().run();
		flush();
		List<CanvasView> views = controller().getViews();
		// The new view is taken as the last one in the controller's list.
		CanvasView view = views.get(views.size() - 1);
		assertSame(view.getCanvasBase(), page().getActiveEditor());
		assertEquals(1.0, ((DefaultEditor) view.getCanvasBase()).getZoom(), 0);
		// Edit > Undo runs through the workbench command, the way the menu item would.
		command("org.eclipse.ui.edit.undo");
		assertNull(page().findEditor(view));
		assertFalse(controller().getViews().contains(view));
		command("org.eclipse.ui.edit.redo");
		// Redo opens an editor for the same view object again.
		assertSame(view.getCanvasBase(), page().findEditor(view));
		assertTrue(controller().getViews().contains(view));
	}

	/** J57 while the Miniature view is active: Edit > Undo and Redo act on the shared history. */
	@Test
	public void undoRedoFromTheMiniatureView() throws Exception {
		DefaultEditor editor = openView();
		PrmClass prmClass = newClass(editor, "Tiny", 60, 60);
		// With the Miniature view active rather than the editor, the undo and redo commands still
		// reach the shared history, and one undo takes the name back from Tiny.
		page().activate(page().showView(MiniatureView.ID));
		command("org.eclipse.ui.edit.undo");
		assertFalse("Tiny".equals(prmClass.getName()));
		command("org.eclipse.ui.edit.redo");
		assertEquals("Tiny", prmClass.getName());
	}

	/** J35: Delete View closes the canvas; undo reopens it with the same classes where they were. */
	@Test
	public void deleteViewUndo() throws Exception {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "ViewKept", 60, 60);
		editor.setZoom(2.0);
		Rectangle where = bounds(editor, a);
		CanvasView view = (CanvasView) editor.getEditorInput();
		// Everything logged while the view is deleted is collected, and the empty list shows that
		// the delete logged no error.
		List<IStatus> errors = new ArrayList<IStatus>();
		ILogListener log = (status, plugin) -> errors.add(status);
		Platform.addLogListener(log);
		// as File > Delete View does
		controller().getEditingDomain().executeCommand(new DeleteViewCommand(view));
		flush();
		Platform.removeLogListener(log);
		assertEquals("[]", errors.toString());
		assertNull(page().findEditor(view));
		assertFalse(controller().getViews().contains(view));
		command("org.eclipse.ui.edit.undo");
		// Undo reopens the view in a new editor, so the editor is looked up again; the class, its
		// bounds and the zoom of 2.0 come back.
		editor = (DefaultEditor) page().findEditor(view);
		assertEquals(Arrays.asList(a), editor.getContents());
		assertEquals(where, bounds(editor, a));
		assertEquals(2.0, editor.getZoom(), 0);
		// the zoom restored while undoing is not recorded, so redo still deletes the view (B1)
		command("org.eclipse.ui.edit.redo");
		assertNull(page().findEditor(view));
	}

	/** J16: Edit > Delete removes the selected members and lines from the model; undo restores them in order. */
	@Test
	public void deleteFromModelUndo() throws Exception {
		DefaultEditor editor = openView();
		// Invariants are shown so that they have edit parts and can be selected along with the
		// other members.
		editor.setClassInvariantssVisible(true);
		PrmClass a = newClass(editor, "DelA", 40, 40);
		PrmClass b = newClass(editor, "DelB", 400, 40);
		useTool(editor, "Association", center(part(editor, a)), center(part(editor, b)));
		useTool(editor, "Inheritance", center(part(editor, b)), center(part(editor, a)));
		ReferenceSlot slot = a.getReferenceSlots().get(0);
		ControllerAccess access = controller().getControllerAccess();
		// Each pass adds one attribute, operation and invariant, so a ends with three of each; the
		// third operation then gets three parameters.
		for (int i = 0; i < 3; i++) {
			access.addPOCLAttribute(a, OCLFunctionParameter.ParameterType.INT, -1);
			access.addPOCLFunction(a, -1);
			access.addPOCLInvariant(a, -1);
		}
		OCLFunction op = a.getPOCLFunctions().get(2);
		for (int i = 0; i < 3; i++)
			access.addDefaultOCLFunctionParameter(op, -1);
		flush();
		List<Attribute> attributes = a.getAttributes();
		List<OCLFunction> functions = a.getPOCLFunctions();
		List<OCLInvariant> invariants = a.getPOCLInvariants();
		List<OCLFunctionParameter> parameters = op.getParameters();
		// the first two of each list, so that undo must put each back where it was (S5)
		select(editor, attributes.get(0), attributes.get(1), functions.get(0), functions.get(1),
				invariants.get(0), invariants.get(1), parameters.get(0), parameters.get(1), slot,
				b.getInheritance());
		// After the delete only the third of each list is left, and both lines are gone from the
		// model and the viewer.
		command("org.eclipse.ui.edit.delete");
		assertEquals(attributes.subList(2, 3), a.getAttributes());
		assertEquals(functions.subList(2, 3), a.getPOCLFunctions());
		assertEquals(invariants.subList(2, 3), a.getPOCLInvariants());
		assertEquals(parameters.subList(2, 3), op.getParameters());
		assertTrue(a.getReferenceSlots().isEmpty());
		assertFalse(b.hasSuperclass());
		assertNull(part(editor, slot));
		command("org.eclipse.ui.edit.undo");
		// Undo must return every member to its old index, since the whole lists are compared.
		assertEquals(attributes, a.getAttributes());
		assertEquals(functions, a.getPOCLFunctions());
		assertEquals(invariants, a.getPOCLInvariants());
		assertEquals(parameters, op.getParameters());
		assertEquals(Arrays.asList(slot), a.getReferenceSlots());
		assertSame(a, b.getSuperclass());
		assertNotNull(part(editor, slot));
		assertNotNull(part(editor, attributes.get(0)));
	}

	/** J16: deleting a class takes its members and lines with it; undo brings all back. */
	@Test
	public void deleteClassUndo() throws Exception {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "GoneA", 40, 40);
		PrmClass b = newClass(editor, "GoneB", 400, 40);
		useTool(editor, "Association", center(part(editor, a)), center(part(editor, b)));
		useTool(editor, "Inheritance", center(part(editor, b)), center(part(editor, a)));
		for (int i = 0; i < 3; i++)
			controller().getControllerAccess().addPOCLAttribute(a, OCLFunctionParameter.ParameterType.INT, -1);
		flush();
		List<Attribute> attributes = a.getAttributes();
		ReferenceSlot slot = a.getReferenceSlots().get(0);
		// Only the class is selected; its members and both lines touching b go with it.
		select(editor, a);
		command("org.eclipse.ui.edit.delete");
		assertEquals(Arrays.asList(b), editor.getContents());
		assertFalse(controller().getControllerAccess().getPrmClasses().contains(a));
		assertTrue(b.getReferenceSlots().isEmpty());
		assertFalse(b.hasSuperclass());
		command("org.eclipse.ui.edit.undo");
		// Undo puts a back ahead of b in the contents, with the same attributes, slot and
		// inheritance link.
		assertEquals(Arrays.asList(a, b), editor.getContents());
		assertEquals(attributes, a.getAttributes());
		assertEquals(Arrays.asList(slot), b.getReferenceSlots());
		assertSame(a, b.getSuperclass());
		assertNotNull(part(editor, slot));
		command("org.eclipse.ui.edit.redo");
		assertEquals(Arrays.asList(b), editor.getContents());
	}

	/** J15: swapping an association's ends turns it round, one line with its label; undo turns it back. */
	@Test
	public void swapAssociationEnds() throws Exception {
		DefaultEditor editor = openView();
		PrmClass a = newClass(editor, "SwapA", 40, 40);
		PrmClass b = newClass(editor, "SwapB", 400, 40);
		useTool(editor, "Association", center(part(editor, a)), center(part(editor, b)));
		ReferenceSlot slot = a.getReferenceSlots().get(0);
		// The swap replaces the slot with a new one running from b to a with the same label, so
		// the old slot's edit part is gone.
		stack().execute(Commands.swapConnectionEndsCommand(slot));
		flush();
		ReferenceSlot swapped = b.getReferenceSlots().get(0);
		assertEquals(Arrays.asList(swapped), a.getReferenceSlots());
		assertSame(b, swapped.getParentClass());
		assertSame(a, swapped.getChildClass());
		assertEquals(slot.getLabel(), swapped.getLabel());
		assertNull(part(editor, slot));
		assertNotNull(part(editor, swapped));
		command("org.eclipse.ui.edit.undo");
		// Undo restores the original slot object from a to b, along with its edit part.
		assertEquals(Arrays.asList(slot), b.getReferenceSlots());
		assertSame(a, slot.getParentClass());
		assertNotNull(part(editor, slot));
	}

	/** J19: dragging a class moves it and the bend points of its lines; its handle resizes it. */
	@Test
	public void moveAndResizeClass() throws Exception {
		DefaultEditor editor = openView();
		GraphicalViewer viewer = viewer(editor);
		PrmClass a = newClass(editor, "MoveA", 40, 40);
		PrmClass b = newClass(editor, "MoveB", 400, 40);
		useTool(editor, "Association", center(part(editor, a)), center(part(editor, b)));
		ReferenceSlot slot = a.getReferenceSlots().get(0);
		Point mid = middle(editor, slot);
		// The default tool is loaded so that drags select and move instead of using the
		// Association tool last taken from the palette.
		viewer.getEditDomain().loadDefaultTool();
		select(editor, slot);
		drag(viewer, mid, mid.getTranslated(0, 100));
		Point bend = bends(editor, slot).get(0);
		Rectangle start = bounds(editor, a);
		// The grip lies inside the class, 10 right of and 5 below its top left corner, so the drag
		// moves the figure rather than resizing it.
		Point grip = new Point(start.x + 10, start.y + 5);
		drag(viewer, grip, grip.getTranslated(30, 60));
		assertEquals(start.getTranslated(30, 60), bounds(editor, a));
		// A move of (30, 60) shifts both the bounds and the line's bend point by the same offset.
		assertEquals(Arrays.asList(bend.getTranslated(30, 60)), bends(editor, slot));
		select(editor, a);
		// One pixel in from the bottom right corner reaches the resize handle of the selected
		// class; dragging it by (50, 20) widens the class by 50 and makes it 20 taller, while the
		// top left stays put.
		Point corner = bounds(editor, a).getBottomRight().translate(-1, -1);
		drag(viewer, corner, corner.getTranslated(50, 20));
		Rectangle resized = bounds(editor, a);
		assertEquals(start.getTranslated(30, 60).resize(50, 20), resized);
		// The two undos take back the resize and then the move.
		command("org.eclipse.ui.edit.undo");
		command("org.eclipse.ui.edit.undo");
		assertEquals(start, bounds(editor, a));
		assertEquals(Arrays.asList(bend), bends(editor, slot));
		command("org.eclipse.ui.edit.redo");
		command("org.eclipse.ui.edit.redo");
		assertEquals(resized, bounds(editor, a));
	}

	/** J20: on a selected line, dragging the middle handle adds a bend point, dragging it moves it, straight again removes it. */
	@Test
	public void bendPoints() throws Exception {
		DefaultEditor editor = openView();
		GraphicalViewer viewer = viewer(editor);
		PrmClass a = newClass(editor, "BendA", 40, 40);
		PrmClass b = newClass(editor, "BendB", 400, 40);
		useTool(editor, "Association", center(part(editor, a)), center(part(editor, b)));
		useTool(editor, "Inheritance", center(part(editor, b)), center(part(editor, a)));
		viewer.getEditDomain().loadDefaultTool();
		// For both an association and an inheritance, dragging the middle handle 120 down leaves a
		// single bend point where it was dropped.
		for (Object line : new Object[] { a.getReferenceSlots().get(0), b.getInheritance() }) {
			select(editor, line);
			Point mid = middle(editor, line);
			drag(viewer, mid, mid.getTranslated(0, 120));
			assertEquals(Arrays.asList(mid.getTranslated(0, 120)), bends(editor, line));
		}
		Object line = b.getInheritance();
		Point bend = bends(editor, line).get(0);
		// Dragging the existing bend point moves it instead of adding another.
		drag(viewer, bend, bend.getTranslated(40, 0));
		assertEquals(Arrays.asList(bend.getTranslated(40, 0)), bends(editor, line));
		command("org.eclipse.ui.edit.undo");
		assertEquals(Arrays.asList(bend), bends(editor, line));
		command("org.eclipse.ui.edit.redo");
		// Dragging the bend back onto the middle of the straight line between the ends removes it,
		// and undo brings the moved bend back.
		drag(viewer, bend.getTranslated(40, 0), middle(editor, line));
		assertTrue(bends(editor, line).isEmpty());
		command("org.eclipse.ui.edit.undo");
		assertEquals(Arrays.asList(bend.getTranslated(40, 0)), bends(editor, line));
	}
}
