/*
 * Drives the tabbed property sheet of a modelling editor through its rows for the canvas, classes,
 * attributes, associations, operations, parameters and invariants, then checks the model and the
 * canvas for each change. Each test opens a fresh view and builds its model with the palette
 * helpers. It then gets the advanced tab of the sheet for one edit part and acts on rows by their
 * labels, answering text and OCL dialogs through answer. Most tests end by undoing on the shared
 * command stack, so each row edit must have been recorded there as its own step.
 */
package ics.eaat.abstractmodeller.tests;

import static ics.eaat.abstractmodeller.tests.EditorSupport.*;
import static ics.eaat.abstractmodeller.tests.PropertiesSupport.*;
import static org.junit.Assert.*;

import ics.eaat.abstractcanvas.MetaCanvasBase.RoleNameOrientation;
import ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter.ParameterType;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.ReferenceSlot.Multiplicity;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.junit.Test;

public class ClassicRowsTest {

	/** Answers a text dialog (Context Help) or an OCL dialog with the text and presses its button. */
	private static void answer(Shell dialog, String text) {
		// The two dialogs are told apart by whether they hold a StyledText: the plain one has a
		// Text field and the OCL one a StyledText. Their buttons are labelled differently, OK and
		// Ok, so the label passed to press follows the dialog kind.
		if (controls(dialog, c -> c instanceof StyledText).isEmpty()) {
			((Text) controls(dialog, c -> c instanceof Text).get(0)).setText(text);
			press(dialog, "OK");
		} else {
			((StyledText) controls(dialog, c -> c instanceof StyledText).get(0)).setText(text);
			press(dialog, "Ok");
		}
	}

	/** J29, J31: the canvas rows rename the view, hide the attributes and the lines, change the role scheme. */
	@Test
	public void canvasRows() {
		DefaultEditor editor = openView();
		PrmClass pump = newClass(editor, "Pump", 40, 40);
		PrmClass tank = newClass(editor, "Tank", 320, 40);
		add(editor, "Real Attribute", pump, "flow");
		useTool(editor, "Association", top(editor, pump), top(editor, tank));
		ReferenceSlot pipe = pump.getReferenceSlots().get(0);
		// The sheet is taken for the viewer's contents edit part, which stands for the whole
		// canvas, so its rows edit the view rather than a class.
		TabbedPropertySheetPage sheet = properties(editor, viewer(editor).getContents(), "advanced");
		enter(row(sheet, "Name"), "Plant");
		// Fetching the Attributes and Connection rows without entering or choosing a value is
		// enough to flip them, as the assertions below expect both to end hidden.
		row(sheet, "Attributes");
		row(sheet, "Connection");
		choose(row(sheet, "Role Name Display Scheme"), "Role name");
		assertEquals("Plant", editor.getPartName());
		// A hidden attribute has no edit part at all, while a hidden association keeps its part
		// and only its figure is made invisible.
		assertNull(part(editor, pump.getAttributes().get(0)));
		assertFalse(part(editor, pipe).getFigure().isVisible());
		assertEquals(RoleNameOrientation.ROLENAME_ONLY, editor.getRoleNameOrientation());
	}

	/** J30: the class's Visible Attributes row hides an attribute in this view; undo shows it again. */
	@Test
	public void visibleAttributes() {
		DefaultEditor editor = openView();
		PrmClass valve = newClass(editor, "Valve", 40, 40);
		add(editor, "Real Attribute", valve, "opening");
		add(editor, "Boolean Attribute", valve, "open");
		// The index of opening is looked up rather than assumed, so the test does not depend on
		// the order the two added attributes end up in.
		Attribute opening = valve.getAttributes().get(valve.getAttributes().get(0).getName().equals("opening") ? 0 : 1);
		TabbedPropertySheetPage sheet = properties(editor, part(editor, valve), "advanced");
		openDialog(row(sheet, "Class", "Visible Attributes"), "Visible Attributes", dialog -> {
			// Every attribute but opening stays checked, so only opening is hidden.
			for (TableItem item : ((Table) controls(dialog, c -> c instanceof Table).get(0)).getItems())
				item.setChecked(!item.getText().equals("opening"));
			press(dialog, "OK");
		});
		assertNull(part(editor, opening));
		stack().undo();
		// The part is looked up only after flush, once the undo has reached the view.
		flush();
		assertNotNull(part(editor, opening));
	}

	/** J40, J53, J54: the class rows rename, set existence, context help and abstractness, and an attribute's row. */
	@Test
	public void classRows() {
		DefaultEditor editor = openView();
		PrmClass boiler = newClass(editor, "Boiler", 40, 40);
		add(editor, "Real Attribute", boiler, "heat");
		TabbedPropertySheetPage sheet = properties(editor, part(editor, boiler), "advanced");
		enter(row(sheet, "Class", "Name"), "Heater");
		// The Existence row takes text, which ends up as the double 0.75; the delta of 0 demands
		// that exact value.
		enter(row(sheet, "Class", "Existence"), "0.75");
		openDialog(row(sheet, "Class", "Context Help"), "Context Help", dialog -> answer(dialog, "keeps it warm"));
		// As with the canvas rows, fetching the Abstract row alone turns abstractness on.
		row(sheet, "Class", "Abstract");
		// The class sheet also carries rows for each attribute, addressed by the attribute's name
		// placed before the row label.
		choose(row(sheet, "heat", "Derived"), "true");
		assertEquals("Heater", boiler.getName());
		assertEquals(0.75, boiler.getExistence(), 0);
		// The Context Help text is stored as the class's design rationale.
		assertEquals("keeps it warm", boiler.getDesignRationale());
		assertTrue(boiler.isAbstract());
		assertTrue(boiler.getAttributes().get(0).isPoclDerived());
	}

	/** J41, J56: the attribute rows rename, retype and derive an attribute. */
	@Test
	public void attributeRows() {
		DefaultEditor editor = openView();
		PrmClass fan = newClass(editor, "Fan", 40, 40);
		add(editor, "Real Attribute", fan, "speed");
		Attribute speed = fan.getAttributes().get(0);
		TabbedPropertySheetPage sheet = properties(editor, part(editor, speed), "advanced");
		enter(row(sheet, "Name"), "rpm");
		// The Integer choice is stored as ParameterType.INT.
		choose(row(sheet, "Type"), "Integer");
		choose(row(sheet, "Derived"), "true");
		assertEquals("rpm", speed.getName());
		assertEquals(ParameterType.INT, speed.getPOCLType());
		assertTrue(speed.isPoclDerived());
	}

	/** J42, J55, J46, J59: the association rows; a derived association's derivation is written in the OCL dialog. */
	@Test
	public void associationRows() {
		DefaultEditor editor = openView();
		PrmClass house = newClass(editor, "House", 40, 40);
		PrmClass room = newClass(editor, "Room", 320, 40);
		useTool(editor, "Association", top(editor, house), top(editor, room));
		ReferenceSlot slot = house.getReferenceSlots().get(0);
		TabbedPropertySheetPage sheet = properties(editor, part(editor, slot), "advanced");
		enter(row(sheet, "Label"), "has");
		// The menu text One or more maps to Multiplicity.ONEPLUS.
		choose(row(sheet, "House to Room Multiplicity"), "One or more");
		enter(row(sheet, "House to Room Role Label"), "rooms");
		// Fetching Derived alone flips it before the Derivation dialog is opened.
		row(sheet, "Derived");
		openDialog(row(sheet, "Derivation"), "Derivation", dialog -> answer(dialog, "self.rooms"));
		assertEquals("has", slot.getLabel());
		assertEquals(Multiplicity.ONEPLUS, slot.getParentToChildMultiplicity());
		assertEquals("rooms", slot.getParentToChildLabel());
		assertEquals("self.rooms", slot.getPoclProperties().getDerivedBody());
		// One undo takes back only the last step, the derivation from the dialog, which returns to
		// the empty string.
		stack().undo();
		assertEquals("", slot.getPoclProperties().getDerivedBody());
	}

	/** J43, J46, J59: the operation rows rename, retype and write its body in the OCL dialog. */
	@Test
	public void operationRows() {
		DefaultEditor editor = openView();
		PrmClass lamp = newClass(editor, "Lamp", 40, 40);
		add(editor, "Operation", lamp, "on");
		OCLFunction on = lamp.getPOCLFunctions().get(0);
		TabbedPropertySheetPage sheet = properties(editor, part(editor, on), "advanced");
		enter(row(sheet, "Name"), "light");
		choose(row(sheet, "Type"), "Boolean");
		openDialog(row(sheet, "Body"), "Body", dialog -> answer(dialog, "true"));
		assertEquals("light", on.getName());
		// The operation's type is an object holding a ParameterType, unlike an attribute's type,
		// which is the ParameterType itself.
		assertEquals(ParameterType.BOOLEAN, on.getType().getType());
		assertEquals("true", on.getBody());
		// Undo takes back the body written in the dialog, the last step, returning it to the empty
		// string.
		stack().undo();
		assertEquals("", on.getBody());
	}

	/** J44, S7: the parameter rows rename (once, undoably) and retype a parameter. */
	@Test
	public void parameterRows() {
		DefaultEditor editor = openView();
		PrmClass door = newClass(editor, "Door", 40, 40);
		add(editor, "Operation", door, "open");
		add(editor, "Parameter", door.getPOCLFunctions().get(0), "angle");
		OCLFunctionParameter angle = door.getPOCLFunctions().get(0).getParameters().get(0);
		TabbedPropertySheetPage sheet = properties(editor, part(editor, angle), "advanced");
		// The type is changed before the name so that the rename is the last step; a single undo
		// must then restore angle, showing the rename went onto the stack as one step.
		choose(row(sheet, "Type"), "Integer");
		enter(row(sheet, "Name"), "degrees");
		// A parameter's name is read through getID.
		assertEquals("degrees", angle.getID());
		assertEquals(ParameterType.INT, angle.getType());
		stack().undo();
		assertEquals("angle", angle.getID());
	}

	/** J45, J46, J59: the invariant rows rename it and write its body in the OCL dialog, each an undo step. */
	@Test
	public void invariantRows() {
		DefaultEditor editor = openView();
		PrmClass tap = newClass(editor, "Tap", 40, 40);
		// Fetching the canvas's Invariants row shows the invariants, so the invariant the tool
		// creates gets an edit part the sheet can be opened for.
		row(properties(editor, viewer(editor).getContents(), "advanced"), "Invariants");
		useTool(editor, "Invariant", center(part(editor, tap)));
		OCLInvariant invariant = tap.getPOCLInvariants().get(0);
		// The default name given on creation is kept to check the second undo against.
		String name = invariant.getName();
		TabbedPropertySheetPage sheet = properties(editor, part(editor, invariant), "advanced");
		enter(row(sheet, "Name"), "closes");
		openDialog(row(sheet, "Body"), "Body", dialog -> answer(dialog, "self.flow >= 0"));
		assertEquals("closes", invariant.getName());
		assertEquals("self.flow >= 0", invariant.getBody());
		// Each edit is one step back.
		stack().undo();
		assertEquals("", invariant.getBody());
		stack().undo();
		assertEquals(name, invariant.getName());
	}

	/** J58: Edit > Auto Refactor turns the refactoring off (the classic operation rename then does nothing); undo turns it on. */
	@Test
	public void autoRefactor() {
		DefaultEditor editor = openView();
		PrmClass bell = newClass(editor, "Bell", 40, 40);
		add(editor, "Operation", bell, "ring");
		IAction toggle = null;
		// The Edit menu is searched by the action's text; items the editor contributes may be
		// wrapped in a SubContributionItem, which is unwrapped first.
		for (IContributionItem item : editor.getEditorSite().getActionBars().getMenuManager().findMenuUsingPath("edit").getItems()) {
			if (item instanceof SubContributionItem)
				item = ((SubContributionItem) item).getInnerItem();
			if (item instanceof ActionContributionItem && "Auto Refactor".equals(((ActionContributionItem) item).getAction().getText()))
				toggle = ((ActionContributionItem) item).getAction();
		}
		assertTrue(toggle.isChecked());
		// A menu click on a check action flips its checked state and then runs it, so the test
		// does both.
		toggle.setChecked(false);
		toggle.run();
		assertFalse(controller().getControllerAccess().isRefactor());
		// With refactoring off, the rename through the Name row leaves ring unchanged.
		enter(row(properties(editor, part(editor, bell.getPOCLFunctions().get(0)), "advanced"), "Name"), "chime");
		assertEquals("ring", bell.getPOCLFunctions().get(0).getName());
		// Two undo steps bring refactoring back on and the toggle checked again, so running the
		// toggle went onto the shared stack.
		stack().undo();
		stack().undo();
		assertTrue(controller().getControllerAccess().isRefactor());
		assertTrue(toggle.isChecked());
	}
}
