/*
 * Models one association between two classes with its role labels, multiplicities, orientation,
 * existence, priority and POCL flags. A slot is built unlinked: regenerate lists it in its
 * classes, which fire the connection events, and detach takes it out while remembering its places,
 * so a later regenerate restores the order. Setters fire their own id, and getPropertyValue and
 * setPropertyValue map the same ids for property views, treating existence and priority as text.
 * The nested enums supply the choices, indexed by ordinal.
 */
package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;

/**
 * An association from a parent class (the source) to a child class (the target). The
 * parent-to-child label and multiplicity belong to the child end, the child-to-parent ones to the
 * parent end. Every change the association figure shows also fires "label", on which it redraws.
 */
public class ReferenceSlot extends ModelNode {

	public enum Multiplicity {
		/**
		 * getIndexOf and getMultiplicityAt convert through the ordinal, so reordering the
		 * constants changes what each index means. ONE is index 0 and ZEROPLUS is 3.
		 */
		ONE("One", "1"), ZEROONE("Zero or one", "0..1"), ONEPLUS("One or more", "1..*"), ZEROPLUS("Zero or more", "0..*");

		private final String label;
		private final String number;

		private Multiplicity(String label, String number) {
			this.label = label;
			this.number = number;
		}

		@Override
		public String toString() {
			return label;
		}

		public static int getIndexOf(Multiplicity multiplicity) {
			return multiplicity.ordinal();
		}

		/**
		 * Null for an index out of range, such as -1 for no selection.
		 */
		public static Multiplicity getMultiplicityAt(int index) {
			return index < 0 || index >= values().length ? null : values()[index];
		}
	}

	public enum Orientation {
		/**
		 * getPossibleOrientations shows each name with underscores turned into spaces, in ordinal
		 * order, so index 3 reads "Composition Parent Child".
		 */
		Association, Aggregation_Parent_Child, Aggregation_Child_Parent, Composition_Parent_Child, Composition_Child_Parent;

		public static int getIndexOf(Orientation orientation) {
			return orientation.ordinal();
		}

		public static Orientation getOrientationAt(int index) {
			// Unlike getMultiplicityAt, an index outside 0 to 4 throws
			// ArrayIndexOutOfBoundsException, so a caller must handle -1 itself.
			return values()[index];
		}
	}

	/**
	 * The POCL properties of a slot; they change through the slot's setters.
	 */
	public static class POCLProperties {

		private boolean container;
		private boolean derived;
		private boolean unique;
		private boolean ordered;
		/**
		 * Only changeable starts true; the other flags start false and both bodies start empty.
		 */
		private boolean changeable = true;
		private String derivedBody = "";
		private String oppositeBody = "";

		public boolean isContainer() {
			return container;
		}

		public boolean isDerived() {
			return derived;
		}

		public boolean isUnique() {
			return unique;
		}

		public boolean isOrdered() {
			return ordered;
		}

		public boolean isChangeable() {
			return changeable;
		}

		public String getDerivedBody() {
			return derivedBody;
		}

		public String getOppositeBody() {
			return oppositeBody;
		}
	}

	private final PrmClass parentClass;
	private final PrmClass childClass;
	private String label = "";
	private String parentToChildLabel = "";
	private String childToParentLabel = "";
	/**
	 * A new slot reads 0..* toward the child and 1 toward the parent.
	 */
	private Multiplicity parentToChildMultiplicity = Multiplicity.ZEROPLUS;
	private Multiplicity childToParentMultiplicity = Multiplicity.ONE;
	private Orientation orientation = Orientation.Association;
	private double existence = 1.0;
	/**
	 * Has no setter; only setPropertyValue with "reference_priority" changes it.
	 */
	private int priority;
	private final POCLProperties poclProperties = new POCLProperties();
	// Where detach() took the slot from in its classes' lists, for regenerate().
	private int parentIndex = -1, childIndex = -1;

	/**
	 * A new slot is not yet linked into its classes: regenerate() does that.
	 */
	public ReferenceSlot(PrmClass parentClass, PrmClass childClass) {
		this.parentClass = parentClass;
		this.childClass = childClass;
	}

	/**
	 * Links this slot into its parent and child classes, which fire the connection events; a
	 * detached slot goes back to its former places.
	 */
	public void regenerate() {
		// Before any detach both indexes are -1, so the first call appends the slot to each
		// class's list.
		parentClass.addReferenceSlot(this, parentIndex);
		// A self reference is listed once, and its single addReferenceSlot call fires both the
		// source and the target events.
		if (childClass != parentClass) {
			childClass.addReferenceSlot(this, childIndex);
		}
	}

	/**
	 * Unlinks this slot from its classes, which fire "NodeRemoveConnection"; regenerate() undoes
	 * it.
	 */
	public void detach() {
		// For a self reference the first call already removes the slot, so childIndex becomes -1;
		// regenerate never reads it in that case. Detaching a slot that is not listed sets both
		// indexes to -1, so regenerate then appends.
		parentIndex = parentClass.removeReferenceSlot(this);
		childIndex = childClass.removeReferenceSlot(this);
	}

	public PrmClass getParentClass() {
		return parentClass;
	}

	public PrmClass getChildClass() {
		return childClass;
	}

	public boolean isSelfReference() {
		return parentClass == childClass;
	}

	private void redraw(String id, Object old, Object value) {
		// The specific event goes first, then "label" with null values.
		fire(id, old, value);
		fire("label", null, null);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		String old = this.label;
		this.label = label;
		// Fires "label" carrying the old and new text, so "label" listeners get it both with
		// values and, from redraw, with nulls.
		fire("label", old, label);
	}

	public String getParentToChildLabel() {
		return parentToChildLabel;
	}

	public void setParentToChildLabel(String parentToChildLabel) {
		String old = this.parentToChildLabel;
		this.parentToChildLabel = parentToChildLabel;
		redraw("ptclabel", old, parentToChildLabel);
	}

	public String getChildToParentLabel() {
		return childToParentLabel;
	}

	public void setChildToParentLabel(String childToParentLabel) {
		String old = this.childToParentLabel;
		this.childToParentLabel = childToParentLabel;
		redraw("ctplabel", old, childToParentLabel);
	}

	public Multiplicity getParentToChildMultiplicity() {
		return parentToChildMultiplicity;
	}

	public void setParentToChildMultiplicity(Multiplicity multiplicity) {
		Multiplicity old = parentToChildMultiplicity;
		parentToChildMultiplicity = multiplicity;
		redraw("ptcMuliplicity", old, multiplicity);
	}

	public Multiplicity getChildToParentMultiplicity() {
		return childToParentMultiplicity;
	}

	public void setChildToParentMultiplicity(Multiplicity multiplicity) {
		Multiplicity old = childToParentMultiplicity;
		childToParentMultiplicity = multiplicity;
		redraw("ctpMuliplicity", old, multiplicity);
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public void setOrientation(Orientation orientation) {
		Orientation old = this.orientation;
		this.orientation = orientation;
		redraw("PROPERTY_ORIENTATION", old, orientation);
	}

	public double getExistence() {
		return existence;
	}

	public void setExistence(double existence) {
		double old = this.existence;
		this.existence = existence;
		// Not passed through redraw: existence fires only "Existance".
		fire("Existance", old, existence);
	}

	public POCLProperties getPoclProperties() {
		// Returns the live object, not a copy, so it reflects later setter calls.
		return poclProperties;
	}

	public boolean isPOCLDerived() {
		return poclProperties.derived;
	}

	/**
	 * Sets all POCL flags and the derivation; fires "PROPERTY_POCL".
	 */
	public void setPOCLProperties(boolean container, boolean derived, boolean unique, boolean ordered, boolean changeable,
			String derivation) {
		// Writes the fields directly, since POCLProperties has no setters. The event carries that
		// same object as its new value and null as its old one, so listeners never see the
		// previous flags.
		poclProperties.container = container;
		poclProperties.derived = derived;
		poclProperties.unique = unique;
		poclProperties.ordered = ordered;
		poclProperties.changeable = changeable;
		// derivation replaces derivedBody; oppositeBody stays as it was.
		poclProperties.derivedBody = derivation;
		fire("PROPERTY_POCL", null, poclProperties);
	}

	/**
	 * Sets the derivation and the opposite-direction derivation; fires "PROPERTY_POCL".
	 */
	public void setOCLStatements(String derivedBody, String oppositeBody) {
		// The flags stay as they were; only the two bodies change.
		poclProperties.derivedBody = derivedBody;
		poclProperties.oppositeBody = oppositeBody;
		fire("PROPERTY_POCL", null, poclProperties);
	}

	/**
	 * Template instances (ports) of this slot; nothing in this program creates them.
	 */
	public ArrayList<TemplateContainerNode> getAllInstances() {
		return new ArrayList<TemplateContainerNode>();
	}

	public static String[] getMultiplicityStringArray() {
		// Indexed by ordinal, so entry i names getMultiplicityAt(i); for example, entry 1 is "Zero
		// or one".
		String[] labels = new String[Multiplicity.values().length];
		for (Multiplicity multiplicity : Multiplicity.values()) {
			labels[multiplicity.ordinal()] = multiplicity.toString();
		}
		return labels;
	}

	/**
	 * The diagram form, e.g. "0..*".
	 */
	public static String getNumberFormatOfMultiplicity(Multiplicity multiplicity) {
		return multiplicity.number;
	}

	public String[] getPossibleOrientations() {
		String[] labels = new String[Orientation.values().length];
		for (Orientation value : Orientation.values()) {
			labels[value.ordinal()] = value.name().replace('_', ' ');
		}
		return labels;
	}

	/**
	 * Multiplicity ids answer a Multiplicity, "PROPERTY_ORIENTATION" an Orientation, "Existance"
	 * and "reference_priority" text.
	 */
	@Override
	public Object getPropertyValue(Object id) {
		if (id.equals("label")) {
			return label;
		} else if (id.equals("Existance")) {
			return Double.toString(existence);
		} else if (id.equals("reference_priority")) {
			return Integer.toString(priority);
		} else if (id.equals("ptcMuliplicity")) {
			return parentToChildMultiplicity;
		} else if (id.equals("ctpMuliplicity")) {
			return childToParentMultiplicity;
		} else if (id.equals("ptclabel")) {
			return parentToChildLabel;
		} else if (id.equals("ctplabel")) {
			return childToParentLabel;
		} else if (id.equals("PROPERTY_DERIVED")) {
			return poclProperties.derived;
		} else if (id.equals("PROPERTY_CONTAINMENT")) {
			return poclProperties.container;
		} else if (id.equals("PROPERTY_UNIQUE")) {
			return poclProperties.unique;
		} else if (id.equals("PROPERTY_ORDER")) {
			return poclProperties.ordered;
		} else if (id.equals("PROPERTY_ORIENTATION")) {
			return orientation;
		}
		return super.getPropertyValue(id);
	}

	/**
	 * The role labels are left to the controller; a text that is no number leaves existence and
	 * priority as they are.
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {
		// One catch covers both numeric ids. On text that is not a number no field changes and
		// nothing fires, so "abc" for priority leaves it as it was.
		try {
			if (id.equals("label")) {
				setLabel((String) value);
			} else if (id.equals("Existance")) {
				setExistence(Double.parseDouble(value.toString()));
			} else if (id.equals("reference_priority")) {
				// Set here directly because priority has no setter; the event carries the old and
				// new int.
				int old = priority;
				priority = Integer.parseInt(value.toString());
				fire("reference_priority", old, priority);
			} else if (id.equals("ptcMuliplicity")) {
				setParentToChildMultiplicity((Multiplicity) value);
			} else if (id.equals("ctpMuliplicity")) {
				setChildToParentMultiplicity((Multiplicity) value);
			} else if (id.equals("PROPERTY_ORIENTATION")) {
				setOrientation((Orientation) value);
			} else if (id.equals("PROPERTY_DERIVED")) {
				// These four flags are written one at a time, each firing its own id rather than
				// "PROPERTY_POCL", and each cast requires a Boolean.
				poclProperties.derived = (Boolean) value;
				fire("PROPERTY_DERIVED", null, value);
			} else if (id.equals("PROPERTY_CONTAINMENT")) {
				poclProperties.container = (Boolean) value;
				fire("PROPERTY_CONTAINMENT", null, value);
			} else if (id.equals("PROPERTY_UNIQUE")) {
				poclProperties.unique = (Boolean) value;
				fire("PROPERTY_UNIQUE", null, value);
			} else if (id.equals("PROPERTY_ORDER")) {
				poclProperties.ordered = (Boolean) value;
				fire("PROPERTY_ORDER", null, value);
			} else {
				super.setPropertyValue(id, value);
			}
		} catch (NumberFormatException e) {
			// not a number: the value stays
		}
	}

	@Override
	public String toString() {
		// Example: parent Order, child Item and label "lines" give "Order -> Item (lines)"; an
		// empty label drops the brackets.
		return parentClass.getName() + " -> " + childClass.getName() + (label.equals("") ? "" : " (" + label + ")");
	}
}
