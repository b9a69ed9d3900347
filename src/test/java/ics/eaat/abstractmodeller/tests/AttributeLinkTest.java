/*
 * Exercises the Attribute Link tool and its slot chain dialog. Each dialog is answered by a
 * handler passed to onShell before the tool call that opens it, which reads or drives the dialog's
 * combos and buttons. The tests check the kinships on both attributes, the drawn link part, and
 * that undo and redo, of the link itself or of deleting a linked attribute or class, keep model
 * and canvas in step.
 */
package ics.eaat.abstractmodeller.tests;

import static ics.eaat.abstractmodeller.tests.EditorSupport.*;
import static ics.eaat.abstractmodeller.tests.PropertiesSupport.*;
import static org.junit.Assert.*;

import ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.AttributeKinship;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.util.Arrays;
import java.util.function.Predicate;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class AttributeLinkTest {

	/** The Set Slot Chain dialog once its chain is complete. */
	private static final Predicate<Shell> OK_ENABLED = shell -> controls(shell, c -> c instanceof Button && "Ok".equals(((Button) c).getText()) && c.isEnabled()).size() == 1;

	/** J13, S2, S9, S10: the Attribute Link tool links two attributes through a chosen association. */
	@Test
	public void linkTwoAttributesThroughAnAssociation() {
		DefaultEditor editor = openView();
		PrmClass order = newClass(editor, "Invoice", 40, 40);
		PrmClass line = newClass(editor, "InvoiceLine", 320, 40);
		add(editor, "Real Attribute", order, "total");
		add(editor, "Real Attribute", line, "price");
		useTool(editor, "Association", top(editor, order), top(editor, line));
		ReferenceSlot lines = order.getReferenceSlots().get(0);
		// Naming the parent-to-child role gives the chain step its label, "InvoiceLine : lines",
		// which is checked below.
		controller().getControllerAccess().setReferenceParentToChildLabel(lines, "lines");
		Attribute total = order.getAttributes().get(0), price = line.getAttributes().get(0);
		// Closed by the window manager: nothing is linked and the program goes on.
		onShell(shell -> !controls(shell, c -> c instanceof Button && "Ok".equals(((Button) c).getText())).isEmpty(),
				shell -> shell.close());
		// With the dialog closed, linking price to total creates no kinship.
		useTool(editor, "Attribute Link", center(part(editor, price)), center(part(editor, total)));
		assertTrue(total.getParentAttributeKinships().isEmpty());
		String[][] steps = new String[1][];
		// Waits until Ok is enabled, meaning the chain is complete, then records the second
		// combo's items before pressing Ok.
		onShell(OK_ENABLED,
				shell -> {
					steps[0] = ((Combo) controls(shell, c -> c instanceof Combo).get(1)).getItems();
					press(shell, "Ok");
				});
		useTool(editor, "Attribute Link", center(part(editor, total)), center(part(editor, price)));
		// Exactly one step is offered: the child class and its role name.
		assertEquals(Arrays.asList("InvoiceLine : lines"), Arrays.asList(steps[0]));
		// total is the parent because the drag started on it, and price is the child.
		AttributeKinship kinship = total.getChildAttributeKinships().get(0);
		assertSame(price, kinship.getChildAttribute());
		assertNotNull(part(editor, kinship));
		// Undo removes the kinship from both ends and removes its drawn part.
		stack().undo();
		flush();
		assertTrue(price.getParentAttributeKinships().isEmpty());
		assertNull(part(editor, kinship));
		// The link whose dialog was closed is undone and redone too, and makes nothing.
		stack().undo();
		stack().redo();
		assertTrue(total.getParentAttributeKinships().isEmpty());
		// Two attributes of one class: a chosen step stays locked when Internal Relation is ticked and unticked.
		add(editor, "Real Attribute", order, "tax");
		// Looked up by name because its position among the class's attributes is not fixed here.
		Attribute tax = order.getAttributes().stream().filter(a -> a.getName().equals("tax")).findFirst().get();
		boolean[] locked = new boolean[1];
		onShell(shell -> !controls(shell, c -> c instanceof Button && "Ok".equals(((Button) c).getText())).isEmpty(),
				shell -> {
					Combo step = (Combo) controls(shell, c -> c instanceof Combo).get(1);
					step.select(0);
					// select alone fires no event, so Selection is sent for the dialog to react as
					// it would to a user's choice.
					step.notifyListeners(SWT.Selection, new Event());
					flush();
					Button internal = (Button) controls(shell, c -> c instanceof Button && "Internal Relation".equals(((Button) c).getText())).get(0);
					for (boolean ticked : new boolean[] { true, false }) {
						internal.setSelection(ticked);
						internal.notifyListeners(SWT.Selection, new Event());
					}
					// Read before Cancel closes the dialog.
					locked[0] = !step.isEnabled();
					press(shell, "Cancel");
				});
		useTool(editor, "Attribute Link", center(part(editor, total)), center(part(editor, tax)));
		// The flag is only set inside the handler, so this also shows that the dialog opened.
		assertTrue(locked[0]);
	}

	/** J16: undoing the delete of a linked attribute, or of its class, brings the link back, drawn. */
	@Test
	public void undoDeleteBringsLinkBack() throws Exception {
		DefaultEditor editor = openView();
		PrmClass student = newClass(editor, "Student", 40, 40);
		PrmClass course = newClass(editor, "Course", 320, 40);
		add(editor, "Real Attribute", student, "grade");
		add(editor, "Real Attribute", course, "credits");
		useTool(editor, "Association", top(editor, student), top(editor, course));
		Attribute grade = student.getAttributes().get(0), credits = course.getAttributes().get(0);
		// Pressing Ok once the chain is complete links grade to credits.
		onShell(OK_ENABLED, shell -> press(shell, "Ok"));
		useTool(editor, "Attribute Link", center(part(editor, grade)), center(part(editor, credits)));
		AttributeKinship kinship = grade.getChildAttributeKinships().get(0);
		// Deletes the child attribute first, then its whole class; each time undo must restore the
		// same kinship object on both ends, together with its part.
		for (Object deleted : new Object[] { credits, course }) {
			viewer(editor).setSelection(new StructuredSelection(part(editor, deleted)));
			// Workbench commands are used so that delete and undo go through the editor's own
			// handlers.
			command("org.eclipse.ui.edit.delete");
			assertTrue(grade.getChildAttributeKinships().isEmpty());
			command("org.eclipse.ui.edit.undo");
			assertEquals(Arrays.asList(kinship), grade.getChildAttributeKinships());
			assertEquals(Arrays.asList(kinship), credits.getParentAttributeKinships());
			assertNotNull(part(editor, kinship));
		}
	}
}
