/*
 * Tests the palette tools and in-place name editing on a live canvas. Each test opens a view,
 * clicks or drags tools at points taken from figures' absolute bounds, types names into the
 * editors the tools open, and checks the model's lists, types and order along with the parts drawn
 * for them. The helper at converts a part's bounds into click points, newOperation and rename
 * build on it, and keyDrag checks that a modifier pressed before a drag changes what the default
 * tool creates.
 */
package ics.eaat.abstractmodeller.tests;

import static ics.eaat.abstractmodeller.tests.EditorSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor;
import ics.eaat.abstractmodeller.abstractui.figure.OCLOperationParameterFigure;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter.ParameterType;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;

public class CanvasJobsTest {

	/** A point in the part's figure, this far from its left and top edges (negative: from the right or bottom). */
	private static Point at(DefaultEditor editor, Object model, int dx, int dy) {
		// A copy, so translating it to absolute coordinates leaves the figure's own bounds
		// untouched.
		Rectangle bounds = part(editor, model).getFigure().getBounds().getCopy();
		part(editor, model).getFigure().translateToAbsolute(bounds);
		// Example: bounds x 60 and width 100 with dx -3 give 157, and dx 10 gives 70.
		return new Point(dx < 0 ? bounds.right() + dx : bounds.x + dx, dy < 0 ? bounds.bottom() + dy : bounds.y + dy);
	}

	private static OCLFunction newOperation(DefaultEditor editor, PrmClass prmClass, String name) {
		// Clicks 10 pixels in from the left and 3 above the class's bottom edge.
		useTool(editor, "Operation", at(editor, prmClass, 10, -3));
		typeName(name);
		List<OCLFunction> functions = prmClass.getPOCLFunctions();
		// The new operation is taken to be the last in the list.
		return functions.get(functions.size() - 1);
	}

	/** Clicks the empty canvas, then the part twice, as a user starts editing a selected name in place, and types the name. */
	private static void rename(DefaultEditor editor, Object model, String name) {
		// The empty canvas is clicked first so the next click selects the part afresh and the one
		// after it starts the direct edit.
		click(viewer(editor), new Point(2, 2));
		click(viewer(editor), at(editor, model, 8, 6));
		click(viewer(editor), at(editor, model, 8, 6));
		// GEF opens the editor once a double click can no longer follow.
		long end = System.currentTimeMillis() + 600;
		// Flushes events for 600 ms instead of sleeping, so the editor's timers still run.
		while (System.currentTimeMillis() < end)
			flush();
		typeName(name);
	}

	private static List<String> names(List<? extends ModelNode> nodes) {
		List<String> names = new ArrayList<String>();
		for (ModelNode node : nodes)
			names.add(node instanceof Attribute ? ((Attribute) node).getName() : ((OCLFunctionParameter) node).getID());
		return names;
	}

	/** Presses and releases a modifier key alone, then drags from one class to another. */
	private static void keyDrag(DefaultEditor editor, int key, PrmClass from, PrmClass to) {
		GraphicalViewer viewer = viewer(editor);
		EditDomain domain = viewer.getEditDomain();
		domain.loadDefaultTool();
		Event event = new Event();
		event.widget = viewer.getControl();
		event.keyCode = key;
		// Key down and key up alone, with no drag between them, as a user presses and releases the
		// modifier before dragging.
		domain.keyDown(new KeyEvent(event), viewer);
		domain.keyUp(new KeyEvent(event), viewer);
		drag(viewer, center(part(editor, from)), center(part(editor, to)));
	}

	/** J1: the Class tool creates a class where the user clicks and opens its name editor. */
	@Test
	public void classToolCreatesANamedClass() {
		DefaultEditor editor = openView();
		useTool(editor, "Class", new Point(120, 80));
		typeName("Person");
		List<?> contents = editor.getContents();
		assertEquals(1, contents.size());
		PrmClass prmClass = (PrmClass) contents.get(0);
		assertEquals("Person", prmClass.getName());
		// The class's top-left corner lands exactly on the click point.
		assertEquals(new Point(120, 80), part(editor, prmClass).getFigure().getBounds().getTopLeft());
	}

	/** J2: the Real, Integer and Boolean tools add typed attributes where the user clicks and open their name editors. */
	@Test
	public void attributeToolsAddTypedAttributesWhereClicked() {
		DefaultEditor editor = openView();
		PrmClass prmClass = newClass(editor, "Shape", 60, 40);
		useTool(editor, "Real Attribute", center(part(editor, prmClass)));
		typeName("area");
		Attribute area = prmClass.getAttributes().get(0);
		// Clicking near the bottom of the class appends after area, and clicking near the top of
		// area inserts before it, giving the order sides, area, filled.
		useTool(editor, "Boolean Attribute", at(editor, prmClass, 10, -3));
		typeName("filled");
		useTool(editor, "Integer Attribute", at(editor, area, 10, 2));
		typeName("sides");
		List<Attribute> attributes = prmClass.getAttributes();
		assertEquals(List.of("sides", "area", "filled"), names(attributes));
		// Real maps to DOUBLE, Integer to INT and Boolean to BOOLEAN.
		assertEquals(List.of(ParameterType.INT, ParameterType.DOUBLE, ParameterType.BOOLEAN),
				List.of(attributes.get(0).getPOCLType(), area.getPOCLType(), attributes.get(2).getPOCLType()));
		// The canvas draws the attributes in the same order as the model.
		assertTrue(at(editor, attributes.get(0), 0, 0).y < at(editor, area, 0, 0).y);
	}

	/** J3: the Operation tool adds an operation to the clicked class and opens its name editor. */
	@Test
	public void operationToolAddsANamedOperation() {
		DefaultEditor editor = openView();
		PrmClass prmClass = newClass(editor, "Account", 60, 40);
		OCLFunction function = newOperation(editor, prmClass, "deposit");
		assertEquals("deposit", function.getName());
		assertNotNull(part(editor, function));
	}

	/** J4: the Parameter tool adds parameters to the clicked operation, shown comma separated. */
	@Test
	public void parameterToolAddsNamedParameters() {
		DefaultEditor editor = openView();
		OCLFunction function = newOperation(editor, newClass(editor, "Vector", 60, 40), "scale");
		useTool(editor, "Parameter", center(part(editor, function)));
		typeName("factor");
		// A click 4 pixels in from the operation's right edge adds the second parameter after the
		// first.
		useTool(editor, "Parameter", at(editor, function, -4, 6));
		typeName("times");
		List<OCLFunctionParameter> parameters = function.getParameters();
		assertEquals(List.of("factor", "times"), names(parameters));
		// Parameters after the first are drawn with a leading comma and space.
		assertEquals(", " + parameters.get(1).getCompleteStringRepresentation(),
				((OCLOperationParameterFigure) part(editor, parameters.get(1)).getFigure()).getNameLabel().getText());
	}

	/** J5: with the Invariants filter on, the Invariant tool adds an invariant that the class shows. */
	@Test
	public void invariantToolAddsAShownInvariant() {
		DefaultEditor editor = openView();
		PrmClass prmClass = newClass(editor, "Order", 60, 40);
		// Turned on before the tool runs, so the invariant gets a part to check.
		editor.setPropertyValue(DefaultEditor.CLASS_INVARIANTS, Boolean.TRUE);
		useTool(editor, "Invariant", center(part(editor, prmClass)));
		OCLInvariant invariant = prmClass.getPOCLInvariants().get(0);
		assertNotNull(part(editor, invariant));
	}

	/** J6-J10: the class, attribute, operation, parameter and invariant names are edited in place. */
	@Test
	public void namesAreEditedInPlace() {
		DefaultEditor editor = openView();
		editor.setPropertyValue(DefaultEditor.CLASS_INVARIANTS, Boolean.TRUE);
		PrmClass prmClass = newClass(editor, "Draft", 60, 40);
		useTool(editor, "Real Attribute", center(part(editor, prmClass)));
		typeName("size");
		OCLFunction function = newOperation(editor, prmClass, "grow");
		useTool(editor, "Parameter", center(part(editor, function)));
		typeName("by");
		useTool(editor, "Invariant", at(editor, prmClass, 10, 24));
		// Back to the selection tool, so the clicks in rename select parts instead of adding
		// elements.
		viewer(editor).getEditDomain().loadDefaultTool();
		Attribute attribute = prmClass.getAttributes().get(0);
		OCLFunctionParameter parameter = function.getParameters().get(0);
		OCLInvariant invariant = prmClass.getPOCLInvariants().get(0);

		rename(editor, prmClass, "Plan");
		rename(editor, attribute, "width");
		rename(editor, function, "stretch");
		rename(editor, parameter, "factor");
		rename(editor, invariant, "wide");
		assertEquals(List.of("Plan", "width", "stretch", "factor", "wide"), List.of(prmClass.getName(),
				attribute.getName(), function.getName(), parameter.getID(), invariant.getName()));
	}

	/** J11: associations, a self-association among them, are drawn with the palette tool and by dragging after Alt; redo brings back the same slot. */
	@Test
	public void associationsAreDrawnWithTheToolAndWithAltDrag() {
		DefaultEditor editor = openView();
		PrmClass owner = newClass(editor, "Owner", 60, 40), item = newClass(editor, "Item", 300, 200);
		// Palette tool from owner to item, so owner is the parent.
		useTool(editor, "Association", center(part(editor, owner)), center(part(editor, item)));
		// Alt and then a drag with the default tool from item to owner gives a second association
		// with item as parent.
		keyDrag(editor, SWT.ALT, item, owner);
		// The same start and end class gives a self-association.
		useTool(editor, "Association", center(part(editor, item)), center(part(editor, item)));
		// All three slots involve item, so its list holds them in drawing order.
		List<ReferenceSlot> slots = item.getReferenceSlots();
		assertEquals(3, slots.size());
		assertEquals(List.of(owner, item, item, owner, item, item), List.of(slots.get(0).getParentClass(),
				slots.get(0).getChildClass(), slots.get(1).getParentClass(), slots.get(1).getChildClass(),
				slots.get(2).getParentClass(), slots.get(2).getChildClass()));
		stack().undo();
		// Redoing the self-association restores the same slot object, not a copy, along with its
		// part.
		stack().redo();
		assertEquals(slots, item.getReferenceSlots());
		for (ReferenceSlot slot : slots)
			assertNotNull(part(editor, slot));
	}

	/** J12: inheritance is drawn from subclass to superclass with the palette tool and by dragging after Shift. */
	@Test
	public void inheritanceIsDrawnWithTheToolAndWithShiftDrag() {
		DefaultEditor editor = openView();
		PrmClass top = newClass(editor, "Vehicle", 200, 40), car = newClass(editor, "Car", 60, 250),
				bike = newClass(editor, "Bike", 340, 250);
		// Dragged from subclass to superclass.
		useTool(editor, "Inheritance", center(part(editor, car)), center(part(editor, top)));
		keyDrag(editor, SWT.SHIFT, bike, top);
		// Subclasses are listed in the order they were linked.
		assertEquals(List.of(car, bike), top.getSubclasses());
		assertNotNull(part(editor, car.getInheritance()));
		assertNotNull(part(editor, bike.getInheritance()));
	}
}
