/*
 * Keeps one model class: its display properties, its ordered lists of attributes, operations,
 * invariants and reference slots, its single inheritance link upward and the links of its direct
 * subclasses. Each setter fires a property event with the old and new value, and getPropertyValue
 * and setPropertyValue map the same ids onto the fields for property views. Getters hand out
 * copies of the lists, so callers change them only through the add and remove methods, which also
 * point the child back at this class. Superclass links are kept on both ends by setSuperclass
 * alone, which also remembers the last removed link so it can be put back in place.
 */
package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;

import org.eclipse.swt.graphics.RGB;

/**
 * A class of the model: its attributes, operations, invariants, reference slots, single
 * superclass and direct subclasses.
 */
public class PrmClass extends ModelNode implements Comparable<PrmClass> {

	private String name;
	private RGB color = new RGB(255, 255, 206);
	private String iconRepresentationName;
	private boolean isAbstract;
	/**
	 * Starts at 1.0; property views read and write it as text, through getPropertyValue and
	 * setPropertyValue.
	 */
	private double existence = 1.0;
	private final ArrayList<Attribute> attributes = new ArrayList<Attribute>();
	private final ArrayList<OCLFunction> functions = new ArrayList<OCLFunction>();
	private final ArrayList<OCLInvariant> invariants = new ArrayList<OCLInvariant>();
	private final ArrayList<ReferenceSlot> referenceSlots = new ArrayList<ReferenceSlot>();
	private final ArrayList<Inheritance> subClassInheritances = new ArrayList<Inheritance>();
	private Inheritance inheritance;
	// The link last removed and its place among the superclass's subclasses, which setting the same
	// superclass again restores.
	private Inheritance removedInheritance;
	private int removedIndex;

	public PrmClass(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = this.name;
		this.name = name;
		fire("PrmClassName", old, name);
	}

	public RGB getColor() {
		return color;
	}

	public void setColor(RGB color) {
		RGB old = this.color;
		this.color = color;
		fire("PrmClassColor", old, color);
	}

	public String getIconRepresentationName() {
		return iconRepresentationName;
	}

	public void setIconRepresentationName(String iconRepresentationName) {
		String old = this.iconRepresentationName;
		this.iconRepresentationName = iconRepresentationName;
		fire("PrmClassIcon", old, iconRepresentationName);
	}

	public boolean isAbstract() {
		return isAbstract;
	}

	/**
	 * Also fires "NodeLayout", the event on which the class figure redraws its stereotype.
	 */
	public void setAbstract(boolean isAbstract) {
		boolean old = this.isAbstract;
		this.isAbstract = isAbstract;
		fire("PrmClassAbstract", old, isAbstract);
		fire("NodeLayout", null, null);
	}

	public double getExistence() {
		return existence;
	}

	public void setExistence(double existence) {
		double old = this.existence;
		this.existence = existence;
		fire("PrmClassExistance", old, existence);
	}

	public ArrayList<Attribute> getAttributes() {
		// A copy: adding to or removing from it leaves this class unchanged.
		return new ArrayList<Attribute>(attributes);
	}

	/**
	 * The own attributes followed by those of every superclass.
	 */
	public ArrayList<Attribute> getAllAttributes() {
		// Recurses up the superclass chain, so for C under B under A the list holds C's
		// attributes, then B's, then A's. Attributes that share a name all appear; none is
		// dropped.
		ArrayList<Attribute> all = getAttributes();
		if (hasSuperclass()) {
			all.addAll(getSuperclass().getAllAttributes());
		}
		return all;
	}

	public Attribute getAttributeById(long id) {
		// Searches only this class's own attributes, not inherited ones, and answers null when no
		// attribute has the id.
		for (Attribute attribute : attributes) {
			if (attribute.getId() == id) {
				return attribute;
			}
		}
		return null;
	}

	public int getAttributeIndex(Attribute attribute) {
		// Answers -1 for an inherited attribute or one not in this class.
		return attributes.indexOf(attribute);
	}

	public void addAttribute(Attribute attribute, int index) {
		attribute.setParentClass(this);
		addChild(attributes, attribute, index);
	}

	public void removeAttribute(Attribute attribute) {
		removeChild(attributes, attribute);
	}

	public ArrayList<OCLFunction> getPOCLFunctions() {
		return new ArrayList<OCLFunction>(functions);
	}

	public int getOCLFunctionIndex(OCLFunction function) {
		return functions.indexOf(function);
	}

	public boolean hasPoclFunction(OCLFunction function) {
		return functions.contains(function);
	}

	public void addPOCLFunction(OCLFunction function, int index) {
		function.setPrmClass(this);
		addChild(functions, function, index);
	}

	public void removePOCLFunction(OCLFunction function) {
		removeChild(functions, function);
	}

	/**
	 * True when a superclass, however far up, has an operation whose name no operation of this
	 * class has.
	 */
	public boolean hasOCLOperationsToOverride() {
		// Walks every ancestor and returns at the first inherited operation whose name matches
		// none of this class's operations. Names alone decide, so an own operation with the same
		// name counts as overriding whatever its parameters are. Example: A has f and g, B under A
		// has f, and C under B has f and g. C's check finds f and g covered and answers false,
		// while B's check answers true because of A's g.
		for (PrmClass c = getSuperclass(); c != null; c = c.getSuperclass()) {
			for (OCLFunction inherited : c.functions) {
				boolean overridden = false;
				for (OCLFunction own : functions) {
					overridden |= own.getName().equals(inherited.getName());
				}
				if (!overridden) {
					return true;
				}
			}
		}
		return false;
	}

	public ArrayList<OCLInvariant> getPOCLInvariants() {
		return new ArrayList<OCLInvariant>(invariants);
	}

	public int getOCLInvariantIndex(OCLInvariant invariant) {
		return invariants.indexOf(invariant);
	}

	public boolean hasPoclInvariant(OCLInvariant invariant) {
		return invariants.contains(invariant);
	}

	public void addPOCLInvariant(OCLInvariant invariant, int index) {
		invariant.setPrmClass(this);
		addChild(invariants, invariant, index);
	}

	public void removePOCLInvariant(OCLInvariant invariant) {
		removeChild(invariants, invariant);
	}

	/**
	 * Every slot this class is the parent or the child of, self references included.
	 */
	public ArrayList<ReferenceSlot> getReferenceSlots() {
		return new ArrayList<ReferenceSlot>(referenceSlots);
	}

	public ArrayList<ReferenceSlot> getSelfReferences() {
		ArrayList<ReferenceSlot> self = new ArrayList<ReferenceSlot>();
		for (ReferenceSlot slot : referenceSlots) {
			if (slot.isSelfReference()) {
				self.add(slot);
			}
		}
		return self;
	}

	/**
	 * An index of -1, or one out of range, appends.
	 */
	void addReferenceSlot(ReferenceSlot slot, int index) {
		// The contains check keeps a slot listed once even when it is added again, yet the events
		// still fire either way. A self reference is both parent and child, so one call fires both
		// events.
		if (!referenceSlots.contains(slot)) {
			// Example: with three slots listed, index 1 inserts at the second place, while -1 or 7
			// appends as the fourth.
			referenceSlots.add(index < 0 || index > referenceSlots.size() ? referenceSlots.size() : index, slot);
		}
		if (slot.getParentClass() == this) {
			fire("NodeSourceAddConnection", null, slot);
		}
		if (slot.getChildClass() == this) {
			fire("NodeTargetAddConnection", null, slot);
		}
	}

	/**
	 * Returns the index the slot had, or -1.
	 */
	int removeReferenceSlot(ReferenceSlot slot) {
		// The index is read before removal so regenerate can reinsert the slot at the same place.
		// A slot that is not listed gives -1 and fires nothing.
		int index = referenceSlots.indexOf(slot);
		if (referenceSlots.remove(slot)) {
			fire("NodeRemoveConnection", null, slot);
		}
		return index;
	}

	public void fireSourceConectionUpdate() {
		// Fires the add-connection event with a null value, so listeners must not expect a slot in
		// it.
		fire("NodeSourceAddConnection", null, null);
	}

	public void fireTargetConectionUpdate() {
		fire("NodeTargetAddConnection", null, null);
	}

	public boolean hasSuperclass() {
		return inheritance != null;
	}

	public PrmClass getSuperclass() {
		return inheritance == null ? null : inheritance.getSuperClass();
	}

	/**
	 * The link to the superclass, or null; the same object the superclass lists among its
	 * subclass inheritances.
	 */
	public Inheritance getInheritance() {
		return inheritance;
	}

	/**
	 * Replaces the superclass; null removes it. Fires the connection events on both ends. The
	 * superclass last removed comes back through the same link, at its former place.
	 */
	public void setSuperclass(PrmClass superclass) {
		// Unlinks the current link from both sides first, even when the new superclass is the same
		// class. In that case the link just removed is the one restored, at the same index, with
		// remove and add events in between.
		if (inheritance != null) {
			Inheritance old = inheritance;
			inheritance = null;
			removedInheritance = old;
			// Read before the remove so the position survives. It is the link's place in the old
			// superclass's subclass list.
			removedIndex = old.getSuperClass().subClassInheritances.indexOf(old);
			old.getSuperClass().subClassInheritances.remove(old);
			fire("NodeRemoveConnection", null, old);
			old.getSuperClass().fire("NodeRemoveConnection", null, old);
		}
		if (superclass != null) {
			ArrayList<Inheritance> subs = superclass.subClassInheritances;
			// Only the superclass of the last removed link brings that same link back. Any other
			// superclass gets a fresh link, appended at the end.
			boolean back = removedInheritance != null && removedInheritance.getSuperClass() == superclass;
			inheritance = back ? removedInheritance : new Inheritance(this, superclass);
			// Example: A's subclasses are X, B, Y. B.setSuperclass(null) records index 1 and
			// leaves X, Y, and B.setSuperclass(A) then puts B back between them. Had X and Y been
			// removed meanwhile, min(1, 0) = 0 would place B first.
			subs.add(back ? Math.min(removedIndex, subs.size()) : subs.size(), inheritance);
			// Both ends fire, the subclass as source and the superclass as target, matching the
			// remove events fired on both ends above.
			fire("NodeSourceAddConnection", null, inheritance);
			superclass.fire("NodeTargetAddConnection", null, inheritance);
		}
	}

	public ArrayList<Inheritance> getSubClassInheritances() {
		return new ArrayList<Inheritance>(subClassInheritances);
	}

	public ArrayList<PrmClass> getSubclasses() {
		ArrayList<PrmClass> subclasses = new ArrayList<PrmClass>();
		for (Inheritance sub : subClassInheritances) {
			subclasses.add(sub.getPrmClass());
		}
		return subclasses;
	}

	/**
	 * Template instances of this class; nothing in this program creates them.
	 */
	public ArrayList<TemplateContainerNode> getAllInstances() {
		return new ArrayList<TemplateContainerNode>();
	}

	public boolean hasInstances() {
		// Always false, in step with the empty list from getAllInstances.
		return false;
	}

	@Override
	public Object getPropertyValue(Object id) {
		if (id.equals("PrmClassName")) {
			return name;
		} else if (id.equals("PrmClassExistance")) {
			// Existence goes out as text, the form setPropertyValue parses back in.
			return Double.toString(existence);
		} else if (id.equals("PrmClassColor")) {
			return color;
		} else if (id.equals("PrmClassAbstract")) {
			return isAbstract;
		} else if (id.equals("PrmClassIcon")) {
			return iconRepresentationName;
		}
		return super.getPropertyValue(id);
	}

	/**
	 * The name is left to the controller's refactoring; a text that is no number leaves the
	 * existence as it is.
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {
		if (id.equals("PrmClassExistance")) {
			try {
				// Parsing through toString accepts any value whose text is a number, such as the
				// string "0.5" or a Double.
				setExistence(Double.parseDouble(value.toString()));
			} catch (NumberFormatException e) {
				// not a number: the existence stays
			}
		} else if (id.equals("PrmClassColor")) {
			setColor((RGB) value);
		} else if (id.equals("PrmClassAbstract")) {
			// The value must be a Boolean, since it is unboxed here.
			setAbstract((Boolean) value);
		} else if (id.equals("PrmClassIcon")) {
			setIconRepresentationName((String) value);
		} else {
			super.setPropertyValue(id, value);
		}
	}

	/**
	 * Orders by name alone and case-sensitively, so two distinct classes with the same name
	 * compare as equal.
	 */
	public int compareTo(PrmClass other) {
		return name.compareTo(other.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
