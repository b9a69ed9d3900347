/*
 * UI tests that select model elements on a fresh canvas view, edit them through the Main and
 * Derivation tabs of the Properties view, and read the model objects back to check that each field
 * reached them. Each test builds its classes with newClass and its members with add, so it needs a
 * live workbench and the UI thread. Edits go through type, which ends with a focus-out, or choose,
 * which fires a selection; both settle afterwards, so the assertions see the applied change.
 */
package ics.eaat.abstractmodeller.tests;

import static ics.eaat.abstractmodeller.tests.EditorSupport.*;
import static ics.eaat.abstractmodeller.tests.PropertiesSupport.*;
import static org.junit.Assert.*;

import ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter.ParameterType;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.ReferenceSlot.Multiplicity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.junit.Test;

public class MainTabsTest {

	/** J47, J53, J54: the class Main tab renames, sets the existence and the design rationale; S18. */
	@Test
	public void classMainTab() {
		DefaultEditor editor = openView();
		PrmClass cart = newClass(editor, "Cart", 40, 40);
		PrmClass entry = newClass(editor, "Entry", 300, 40);
		// The sheet is fetched for the part of cart, so the three edits below go to cart only.
		TabbedPropertySheetPage sheet = properties(editor, part(editor, cart), "main");
		type(field(sheet, "Name:"), "Basket");
		// The field holds text; the model parses it into the double 0.5, which is compared with
		// zero tolerance.
		type(field(sheet, "Existance:"), "0.5");
		type(field(sheet, "Design Rationale:"), "what is bought");
		assertEquals("Basket", cart.getName());
		assertEquals(0.5, cart.getExistence(), 0);
		assertEquals("what is bought", cart.getDesignRationale());
		// Selecting another class reloads the sections, and an empty rationale for entry shows
		// that the text typed for cart was not carried over.
		sheet = properties(editor, part(editor, entry), "main");
		assertEquals("", ((Text) field(sheet, "Design Rationale:")).getText());
	}

	/** J48, J56: the attribute Main tab renames, retypes and derives an attribute. */
	@Test
	public void attributeMainTab() {
		DefaultEditor editor = openView();
		PrmClass sensor = newClass(editor, "Sensor", 40, 40);
		// add clicks the Real Attribute tool on the class's part and names the new attribute in
		// place.
		add(editor, "Real Attribute", sensor, "value");
		Attribute value = sensor.getAttributes().get(0);
		TabbedPropertySheetPage sheet = properties(editor, part(editor, value), "main");
		type(field(sheet, "Name:"), "reading");
		// The Integer item maps to ParameterType.INT, as the assertion below checks.
		choose(field(sheet, "Type:"), "Integer");
		// Derived is a check box, so choose ignores the null item and flips it; the assertTrue
		// below means it starts unchecked.
		choose(field(sheet, "Derived:"), null);
		assertEquals("reading", value.getName());
		assertEquals(ParameterType.INT, value.getPOCLType());
		assertTrue(value.isPoclDerived());
	}

	/** J49: the Derivation tab keeps the statement once the editor is left and reports a problem in a dialog. */
	@Test
	public void derivationTab() {
		DefaultEditor editor = openView();
		PrmClass meter = newClass(editor, "Meter", 40, 40);
		add(editor, "Real Attribute", meter, "low");
		add(editor, "Real Attribute", meter, "high");
		// Takes whichever of the two attributes is named high without relying on the order they
		// were added: index 0 if it comes first, otherwise 1.
		Attribute high = meter.getAttributes().get(meter.getAttributes().get(0).getName().equals("high") ? 0 : 1);
		TabbedPropertySheetPage sheet = properties(editor, part(editor, high), "derivation");
		// The first visible StyledText on the tab is the statement editor.
		StyledText text = (StyledText) controls(sheet.getControl(), c -> c instanceof StyledText).get(0);
		text.setText("self.low * 2");
		// The statement is saved on focus-out, as when the user leaves the editor.
		text.notifyListeners(SWT.FocusOut, new Event());
		assertEquals("self.low * 2", high.getpOCLStatement());
		// A one-element array lets the dialog answer, a lambda, record that it ran.
		boolean[] reported = new boolean[1];
		// Registered before the bad statement is saved: the modal dialog holds the UI thread, and
		// only the polling timer can press OK.
		onShell(shell -> "Derivation Problem".equals(shell.getText()), shell -> {
			reported[0] = true;
			press(shell, "OK");
		});
		// Meter has no attribute named peak, so saving this statement must raise the problem
		// dialog.
		text.setText("self.peak * 2");
		text.notifyListeners(SWT.FocusOut, new Event());
		// settle gives the polling timer time to find and close the dialog before the flag is
		// checked.
		settle();
		assertTrue(reported[0]);
	}

	/** J50, J53, J54, J55: the association Main tab sets name, existence, multiplicities, role labels, rationale. */
	@Test
	public void associationMainTab() {
		DefaultEditor editor = openView();
		PrmClass shop = newClass(editor, "Shop", 40, 40);
		PrmClass shelf = newClass(editor, "Shelf", 320, 40);
		// The Association tool is clicked at the top of each class, on its name, drawing a link
		// from shop to shelf.
		useTool(editor, "Association", top(editor, shop), top(editor, shelf));
		// The new link is read back as the first reference slot of shop, the class it was drawn
		// from.
		ReferenceSlot slot = shop.getReferenceSlots().get(0);
		TabbedPropertySheetPage sheet = properties(editor, part(editor, slot), "main");
		type(field(sheet, "Name:"), "holds");
		type(field(sheet, "Existance:"), "0.25");
		// The Child field sets the parent-to-child side and the Parent field the child-to-parent
		// side, as the asserts below check: One or more is ONEPLUS and Zero or one is ZEROONE.
		choose(field(sheet, "Child multiplcity"), "One or more");
		choose(field(sheet, "Parent multiplicity:"), "Zero or one");
		type(field(sheet, "Child Label:"), "shelves");
		type(field(sheet, "Parent Label:"), "shop");
		type(field(sheet, "Design Rationale:"), "layout");
		assertEquals("holds", slot.getLabel());
		assertEquals(0.25, slot.getExistence(), 0);
		assertEquals(Multiplicity.ONEPLUS, slot.getParentToChildMultiplicity());
		assertEquals(Multiplicity.ZEROONE, slot.getChildToParentMultiplicity());
		assertEquals("shelves", slot.getParentToChildLabel());
		assertEquals("shop", slot.getChildToParentLabel());
		assertEquals("layout", slot.getDesignRationale());
	}

	/** J51, J52, J56: the operation and parameter Main tabs rename and retype them, each edit an undo step. */
	@Test
	public void operationAndParameterMainTabs() {
		DefaultEditor editor = openView();
		PrmClass engine = newClass(editor, "Engine", 40, 40);
		add(editor, "Operation", engine, "start");
		OCLFunction start = engine.getPOCLFunctions().get(0);
		add(editor, "Parameter", start, "speed");
		OCLFunctionParameter speed = start.getParameters().get(0);
		// The starting type is kept so the undo below can be checked against it.
		ParameterType type = start.getType().getType();
		TabbedPropertySheetPage sheet = properties(editor, part(editor, start), "main");
		type(field(sheet, "Name:"), "ignite");
		choose(field(sheet, "Type:"), "Boolean");
		assertEquals("ignite", start.getName());
		assertEquals(ParameterType.BOOLEAN, start.getType().getType());
		// Each edit is one step back.
		stack().undo();
		stack().undo();
		assertEquals("start", start.getName());
		assertEquals(type, start.getType().getType());
		// A tuple is applied only once both of its element types are chosen.
		choose(field(sheet, "Type:"), "Boolean");
		// After the undo the type is the starting one again; Boolean is set first so the later
		// check shows Boolean still in place while the tuple is incomplete.
		choose(field(sheet, "Type:"), "Tuple");
		// Every visible single-line Text that is still empty, the tuple's bounds, gets 1;
		// multi-line texts and filled fields such as the name are left alone.
		for (Control bound : controls(sheet.getControl(), c -> c instanceof Text && (c.getStyle() & SWT.MULTI) == 0 && ((Text) c).getText().isEmpty()))
			type(bound, "1");
		// With only the bounds given and no element types, the operation keeps its Boolean type.
		assertEquals(ParameterType.BOOLEAN, start.getType().getType());
		choose(field(sheet, "First:"), "Integer");
		choose(field(sheet, "Second:"), "Real");
		// Choosing the second element type completes the tuple, and only then is it applied.
		assertTrue(start.getType().isTupleType());
		sheet = properties(editor, part(editor, speed), "main");
		type(field(sheet, "Name:"), "rpm");
		choose(field(sheet, "Type:"), "Integer");
		// A parameter's name is read back through getID.
		assertEquals("rpm", speed.getID());
		assertEquals(ParameterType.INT, speed.getType());
		// Undoing an edit of two selected operations, or parameters, gives each its own values back.
		PrmClass motor = newClass(editor, "Motor", 320, 40);
		// A second class with its own operation and parameter gives the multi-selection edits
		// below a second target.
		add(editor, "Operation", motor, "stop");
		OCLFunction stop = motor.getPOCLFunctions().get(0);
		add(editor, "Parameter", stop, "gear");
		OCLFunctionParameter gear = stop.getParameters().get(0);
		// stop is made Boolean so its own value differs from the Integer the edit sets.
		choose(field(properties(editor, part(editor, stop), "main"), "Type:"), "Boolean");
		// Each row holds the element shown in the sheet, the element added to the selection, and
		// the type chosen for both: first two operations, then two parameters.
		for (Object[] edit : new Object[][] { { start, stop, "Integer" }, { speed, gear, "Boolean" } }) {
			sheet = properties(editor, part(editor, edit[0]), "main");
			// appendSelection keeps the first element selected and adds the second, so the section
			// edits both.
			viewer(editor).appendSelection(part(editor, edit[1]));
			settle();
			choose(field(sheet, "Type:"), (String) edit[2]);
			// One undo reverts the edit on both selected elements.
			stack().undo();
		}
		// After the undo stop has its own Boolean back, not the type of start.
		assertEquals(ParameterType.BOOLEAN, stop.getType().getType());
		// gear keeps its own name, so the undo did not copy rpm from speed.
		assertEquals("gear", gear.getID());
	}
}
