/*
 * Exercises the controller's editing domain directly. Model changes are made by building the
 * program's command objects and passing them to executeCommand, then undone and redone on the same
 * shared stack. Helpers create a class in a view or an attribute at an index and return the new
 * model object. The tests check that undo and redo restore the same objects in the same order,
 * that renames rewrite OCL text and refuse bad names, that refused or null commands leave the
 * stack alone, and that a class delete can be undone completely.
 */
package ics.eaat.abstractmodeller.tests;

import static ics.eaat.abstractmodeller.tests.EditorSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ics.eaat.abstractmodeller.abstractui.command.AttributeRenameCommand;
import ics.eaat.abstractmodeller.abstractui.command.CreateAttributeCommand;
import ics.eaat.abstractmodeller.abstractui.command.CreateInheritanceCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLInvariantCreateCommand;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassCreateCommand;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassRenameCommand;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotCreateWithPropertiesCommand;
import ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor;
import ics.eaat.abstractmodeller.abstractui.utilities.Commands;
import ics.eaat.abstractmodeller.controller.EditingDomain;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.Inheritance;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter.ParameterType;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.ReferenceSlot.Multiplicity;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.ZoomManager;
import org.junit.Test;

/** The controller's model changes, made through the program's own commands on the shared stack. */
public class ControllerTest {

	private static EditingDomain domain() {
		return controller().getEditingDomain();
	}

	private static PrmClass newClass(DefaultEditor editor) {
		// The new class is found as the one element of the contents after the command that was not
		// there before.
		List<?> before = editor.getContents();
		domain().executeCommand(new PrmClassCreateCommand(controller().getViewByCanvasBase(editor)));
		List<?> contents = editor.getContents();
		contents.removeAll(before);
		return (PrmClass) contents.get(0);
	}

	private static Attribute newAttribute(PrmClass prmClass, ParameterType type, int index) {
		CreateAttributeCommand command = new CreateAttributeCommand(prmClass, type);
		command.setIndex(index);
		domain().executeCommand(command);
		// An index of -1 appends, so the new attribute is then the last one; any other index is
		// where it was inserted.
		return prmClass.getAttributes().get(index < 0 ? prmClass.getAttributes().size() - 1 : index);
	}

	@Test
	public void classAndAttributesAtAnIndexUndoAndRedoAsTheSameObjects() {
		DefaultEditor editor = openView();
		PrmClass prmClass = newClass(editor);
		assertTrue(controller().getControllerAccess().getPrmClasses().contains(prmClass));
		Attribute real = newAttribute(prmClass, ParameterType.DOUBLE, -1);
		Attribute bool = newAttribute(prmClass, ParameterType.BOOLEAN, -1);
		// Inserting at index 1 into [real, bool] places the integer attribute between them, giving
		// [real, integer, bool].
		Attribute integer = newAttribute(prmClass, ParameterType.INT, 1);
		assertEquals(List.of(real, integer, bool), prmClass.getAttributes());
		assertSame(ParameterType.INT, integer.getPOCLType());
		assertFalse(real.getName().equals(integer.getName()));

		// Four steps undo the three attributes and then the class creation, which must also take
		// the class out of the editor.
		for (int i = 0; i < 4; i++)
			domain().undo();
		assertFalse(controller().getControllerAccess().getPrmClasses().contains(prmClass));
		assertFalse(editor.containsObject(prmClass));
		for (int i = 0; i < 4; i++)
			domain().redo();
		assertTrue(controller().getControllerAccess().getPrmClasses().contains(prmClass));
		assertTrue(editor.containsObject(prmClass));
		// Redo must bring back the very same attribute objects in their order, not new ones.
		assertEquals(List.of(real, integer, bool), prmClass.getAttributes());
	}

	@Test
	public void renamesRefactorOclTextsAndRefuseBadNames() {
		DefaultEditor editor = openView();
		PrmClass prmClass = newClass(editor), other = newClass(editor);
		Attribute attribute = newAttribute(prmClass, ParameterType.DOUBLE, -1);
		domain().executeCommand(new OCLInvariantCreateCommand(prmClass));
		OCLInvariant invariant = prmClass.getPOCLInvariants().get(0);
		// The body refers to both the attribute and the class by their current default names, so
		// both renames have text to rewrite.
		invariant.setBody("self." + attribute.getName() + " > 0 and " + prmClass.getName() + ".allInstances()->size() > 0");
		String before = invariant.getBody();

		domain().executeCommand(new AttributeRenameCommand(attribute, "weight"));
		domain().executeCommand(new PrmClassRenameCommand(prmClass, "Parcel"));
		// Each rename rewrites the matching names inside the invariant body, and the two undos
		// restore the body as it was written.
		assertEquals("self.weight > 0 and Parcel.allInstances()->size() > 0", invariant.getBody());
		domain().undo();
		domain().undo();
		assertEquals(before, invariant.getBody());

		String name = prmClass.getName();
		// Each of these names must be refused: another class's name, self, and one starting with a
		// digit; the attribute is then renamed to Real. None of them may change a name or the
		// body.
		for (String bad : new String[] { other.getName(), "self", "2nd" })
			domain().executeCommand(new PrmClassRenameCommand(prmClass, bad));
		domain().executeCommand(new AttributeRenameCommand(attribute, "Real"));
		assertEquals(name, prmClass.getName());
		assertEquals(before, invariant.getBody());
	}

	@Test
	public void invalidSuperclassIsRefusedAndLeavesTheModel() {
		DefaultEditor editor = openView();
		PrmClass top = newClass(editor), sub = newClass(editor);
		CreateInheritanceCommand inherit = new CreateInheritanceCommand(sub);
		inherit.setSuperClass(top);
		domain().executeCommand(inherit);
		assertSame(top, sub.getSuperclass());

		CreateInheritanceCommand cycle = new CreateInheritanceCommand(top);
		cycle.setSuperClass(sub);
		// Making sub the superclass of top would close a cycle, so the command is refused and the
		// existing link stays.
		domain().executeCommand(cycle);
		assertFalse(top.hasSuperclass());
		assertEquals(List.of(sub), top.getSubclasses());
		// The test expects the refusal to leave nothing to undo on the stack, not even the steps
		// made before it.
		assertFalse(domain().canUnDo());
	}

	@Test
	public void referenceSlotIsCreatedWithItsProperties() {
		DefaultEditor editor = openView();
		PrmClass parent = newClass(editor), child = newClass(editor);
		// The arguments are, in order: parent and child; the label; the parent-to-child and
		// child-to-parent role labels and multiplicities; the derived, unique, ordered, changeable
		// and container flags; the derivation body; and the existence. The assertions below match
		// them in that order.
		ReferenceSlotCreateWithPropertiesCommand create = new ReferenceSlotCreateWithPropertiesCommand(parent, child,
				"owns", "items", "owner", Multiplicity.ZEROPLUS, Multiplicity.ONE, true, false, true, false, true,
				"self.x", 0.5);
		domain().executeCommand(create);
		ReferenceSlot slot = create.getReferenceSlot();
		// The one slot is listed on both its parent and its child.
		assertEquals(List.of(slot), parent.getReferenceSlots());
		assertEquals(List.of(slot), child.getReferenceSlots());
		assertEquals("owns items owner", slot.getLabel() + " " + slot.getParentToChildLabel() + " "
				+ slot.getChildToParentLabel());
		assertSame(Multiplicity.ZEROPLUS, slot.getParentToChildMultiplicity());
		assertSame(Multiplicity.ONE, slot.getChildToParentMultiplicity());
		ReferenceSlot.POCLProperties p = slot.getPoclProperties();
		assertEquals("true false true false true self.x", p.isDerived() + " " + p.isUnique() + " " + p.isOrdered() + " "
				+ p.isChangeable() + " " + p.isContainer() + " " + p.getDerivedBody());
		assertEquals(0.5, slot.getExistence(), 0);
		assertTrue(part(editor, slot) != null);

		// Undo removes the slot from the model and its edit part from the view; redo puts the same
		// slot back.
		domain().undo();
		assertTrue(parent.getReferenceSlots().isEmpty());
		assertNull(part(editor, slot));
		domain().redo();
		assertEquals(List.of(slot), child.getReferenceSlots());
	}

	@Test
	public void classDeleteUndoRestoresMembersSlotsAndInheritanceInOrder() {
		DefaultEditor editor = openView();
		PrmClass top = newClass(editor), deleted = newClass(editor), sub1 = newClass(editor), sub2 = newClass(editor);
		// Makes deleted the subclass of top and the superclass of sub1 and sub2.
		for (PrmClass[] pair : new PrmClass[][] { { deleted, top }, { sub1, deleted }, { sub2, deleted } }) {
			CreateInheritanceCommand inherit = new CreateInheritanceCommand(pair[0]);
			inherit.setSuperClass(pair[1]);
			domain().executeCommand(inherit);
		}
		List<Attribute> attributes = List.of(newAttribute(deleted, ParameterType.DOUBLE, -1),
				newAttribute(deleted, ParameterType.INT, -1), newAttribute(deleted, ParameterType.BOOLEAN, -1));
		// The slots cover every way deleted can be touched: outgoing, to itself and incoming, plus
		// one between two other classes that must survive. The self slot is also hidden in the
		// view.
		ReferenceSlot toSub = controller().getControllerAccess().addReferenceSlot(deleted, sub1);
		ReferenceSlot self = controller().getControllerAccess().addReferenceSlot(deleted, deleted);
		ReferenceSlot fromTop = controller().getControllerAccess().addReferenceSlot(top, deleted);
		ReferenceSlot other = controller().getControllerAccess().addReferenceSlot(top, sub1);
		editor.addToHiddenReferences(self);
		OCLFunction function = controller().getControllerAccess().addPOCLFunction(top, -1);
		// A function parameter of top is typed with deleted, so deleting the class must also clear
		// that type.
		OCLFunctionParameter typed = controller().getControllerAccess().addDefaultOCLFunctionParameter(function, -1);
		typed.setClassType(deleted);

		// The link object is kept to check that undo restores the same Inheritance, not a new one.
		Inheritance link = deleted.getInheritance();
		Command delete = Commands.getPrmClassDeleteCommand(deleted);
		domain().executeCommand(delete);
		assertFalse(controller().getControllerAccess().getPrmClasses().contains(deleted));
		assertFalse(editor.containsObject(deleted) || sub1.hasSuperclass() || sub2.hasSuperclass());
		assertEquals(List.of(other), top.getReferenceSlots());
		assertFalse(typed.isClassType());

		// The undo and redo pair runs twice, showing that restoring after a redo works as well as
		// after the first delete.
		for (int i = 0; i < 2; i++) {
			domain().undo();
			assertTrue(controller().getControllerAccess().getPrmClasses().contains(deleted));
			assertTrue(editor.containsObject(deleted));
			assertEquals(attributes, deleted.getAttributes());
			// The self slot appears once on deleted, and each list keeps its order from before the
			// delete; the hidden state and the parameter's class type come back too.
			assertEquals(List.of(toSub, self, fromTop), deleted.getReferenceSlots());
			assertEquals(List.of(fromTop, other), top.getReferenceSlots());
			assertEquals(List.of(toSub, other), sub1.getReferenceSlots());
			assertTrue(editor.isReferenceSlotHidden(self));
			assertSame(link, deleted.getInheritance());
			assertEquals(List.of(sub1, sub2), deleted.getSubclasses());
			assertEquals(List.of(deleted), top.getSubclasses());
			assertSame(deleted, typed.getTypeClass());
			domain().redo();
			assertFalse(editor.containsObject(deleted));
		}
	}

	@Test
	public void sharedStackRecordsNothingWhileUndoingAndSkipsNullAndRefusedCommands() {
		DefaultEditor editor = openView();
		newClass(editor);
		// A create command with no view is refused and, like a null command, must not become the
		// top undo step.
		Command refused = new PrmClassCreateCommand(null);
		domain().executeCommand(null);
		domain().executeCommand(refused);
		assertEquals("Create Class", domain().getCommandStack().getUndoCommand().getLabel());

		ZoomManager zoom = (ZoomManager) editor.getAdapter(ZoomManager.class);
		assertEquals(1.0, zoom.getZoom(), 0);
		// The zoom change becomes an undoable step on the same stack as the model commands.
		zoom.setZoom(2.0);
		domain().undo();
		// Undo reverts the zoom. The zoom change made while undoing is not recorded, so redo stays
		// possible and Create Class stays below it.
		assertEquals(1.0, zoom.getZoom(), 0);
		assertTrue(domain().canReDo());
		assertEquals("Create Class", domain().getCommandStack().getUndoCommand().getLabel());
		domain().redo();
		assertEquals(2.0, zoom.getZoom(), 0);
		assertFalse(domain().canReDo());
	}
}
