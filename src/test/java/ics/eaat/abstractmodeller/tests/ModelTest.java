/*
 * Unit tests of the model objects, built directly without any UI: attribute order and index
 * lookups, the two-way superclass links, the multiplicity table and its number format, and the
 * property-change events that model changes fire. Events are recorded by name in lists, so their
 * order can be compared as one string.
 */
package ics.eaat.abstractmodeller.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter.ParameterType;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceLabel;
import ics.eaat.abstractmodeller.model.ReferenceLabel.LABEL_ORIENTATATION;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.ReferenceSlot.Multiplicity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ModelTest {

	/**
	 * Every test attribute is continuous and real-valued; only the name differs.
	 */
	private static Attribute attribute(String name) {
		return new Attribute(name, Attribute.AttributeType.CONTINUOUS, ParameterType.DOUBLE, false);
	}

	/**
	 * Joins the names in list order in the form of List.toString, such as [b, a, c].
	 */
	private static String names(List<Attribute> attributes) {
		List<String> names = new ArrayList<String>();
		for (Attribute attribute : attributes)
			names.add(attribute.getName());
		return names.toString();
	}

	@Test
	public void attributesKeepTheirOrderAndIndexLookups() {
		PrmClass prmClass = new PrmClass("C");
		Attribute b = attribute("b"), a = attribute("a"), c = attribute("c");
		// Index -1 appends: first b, then c.
		prmClass.addAttribute(b, -1);
		prmClass.addAttribute(c, -1);
		// c is at index 1, so a goes in before it, giving b, a, c.
		prmClass.addAttribute(a, prmClass.getAttributeIndex(c));
		// An index past the end, 99, appends d instead of failing.
		prmClass.addAttribute(attribute("d"), 99);
		assertEquals("[b, a, c, d]", names(prmClass.getAttributes()));
		assertEquals(2, prmClass.getAttributeIndex(c));
		// Adding an attribute sets its parent class.
		assertSame(prmClass, a.getParentClass());
		// Sorting the live list leaves the order [b, a, c, d], so attributes are not ordered by
		// name.
		Collections.sort(prmClass.getAttributes());
		assertEquals("[b, a, c, d]", names(prmClass.getAttributes()));
		prmClass.removeAttribute(a);
		// A removed attribute is no longer found, so the lookup gives -1.
		assertEquals(-1, prmClass.getAttributeIndex(a));
	}

	@Test
	public void inheritanceLinksBothWays() {
		PrmClass sub = new PrmClass("Sub"), first = new PrmClass("First"), second = new PrmClass("Second");
		sub.setSuperclass(first);
		assertSame(first, sub.getSuperclass());
		// The subclass's inheritance object is the same one the superclass lists.
		assertSame(sub.getInheritance(), first.getSubClassInheritances().get(0));
		assertEquals(1, first.getSubclasses().size());
		// Setting a new superclass removes sub from the subclasses of first and adds it to those
		// of second.
		sub.setSuperclass(second);
		assertTrue(first.getSubclasses().isEmpty());
		assertSame(sub, second.getSubclasses().get(0));
		// null clears the link on both sides.
		sub.setSuperclass(null);
		assertFalse(sub.hasSuperclass());
		assertTrue(second.getSubclasses().isEmpty());
	}

	@Test
	public void multiplicitiesParseAndFormat() {
		// getIndexOf and getMultiplicityAt undo each other for every value.
		for (Multiplicity multiplicity : Multiplicity.values())
			assertSame(multiplicity, Multiplicity.getMultiplicityAt(Multiplicity.getIndexOf(multiplicity)));
		// An index out of range gives null rather than an exception.
		assertNull(Multiplicity.getMultiplicityAt(-1));
		assertEquals("0..*", ReferenceSlot.getNumberFormatOfMultiplicity(Multiplicity.ZEROPLUS));
		assertEquals("0..1", ReferenceSlot.getNumberFormatOfMultiplicity(Multiplicity.ZEROONE));
		// The display array has one string per multiplicity.
		assertEquals(Multiplicity.values().length, ReferenceSlot.getMultiplicityStringArray().length);
	}

	@Test
	public void changesFireTheEventsThePartsListenFor() {
		PrmClass parent = new PrmClass("P"), child = new PrmClass("C");
		List<String> events = new ArrayList<String>();
		// Records only the events that parent fires, by property name.
		parent.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
		Attribute a = attribute("a");
		parent.addAttribute(a, -1);
		parent.setName("Q");
		ReferenceSlot slot = new ReferenceSlot(parent, child);
		// Creating the slot and regenerating it together add one NodeSourceAddConnection on the
		// parent.
		slot.regenerate();
		parent.removeAttribute(a);
		// The events come in the order of the calls: add, rename, link, remove.
		assertEquals("[NodeAddChild, PrmClassName, NodeSourceAddConnection, NodeRemoveChild]", events.toString());
		// The slot is also registered with the child class.
		assertSame(slot, child.getReferenceSlots().get(0));

		List<String> slotEvents = new ArrayList<String>();
		slot.addPropertyChangeListener(e -> slotEvents.add(e.getPropertyName()));
		slot.setChildToParentMultiplicity(Multiplicity.ONEPLUS);
		// A multiplicity change fires label, so the labels of the link can update.
		assertTrue(slotEvents.contains("label"));
		// Labels compare equal by slot and orientation, not by identity.
		assertEquals(new ReferenceLabel(slot, LABEL_ORIENTATATION.PARENT_TO_CHILD),
				new ReferenceLabel(slot, LABEL_ORIENTATATION.PARENT_TO_CHILD));
		assertFalse(new ReferenceLabel(slot, LABEL_ORIENTATATION.LABEL)
				.equals(new ReferenceLabel(slot, LABEL_ORIENTATATION.PARENT_TO_CHILD)));
		// detach removes the slot from the parent's list.
		slot.detach();
		assertTrue(parent.getReferenceSlots().isEmpty());
	}
}
