/*
 * Extends the canvas contract with the display switches that a meta-model canvas offers for
 * classes and connections, the chosen role-name style, and the bookkeeping of hidden references.
 * RoleNameOrientation converts between its constants, their combo indexes and their saved names.
 * It also supplies the combo labels in the same order.
 */
package ics.eaat.abstractcanvas;

import ics.eaat.abstractmodeller.model.ReferenceSlot;

/**
 * A canvas of the meta model. It filters what the classes and connections show, and keeps the
 * reference slots hidden on it.
 */
public interface MetaCanvasBase<T> extends CanvasBase<T> {

	/**
	 * What the ends of a connection show. The combo of the canvas properties exchanges the
	 * constants by their index, and the saved document by their name.
	 */
	enum RoleNameOrientation {
		/**
		 * Declaration order fixes each constant's ordinal and its label position; reordering
		 * changes the combo indexes, while saved documents keep working because they store names.
		 */
		ROLENAME_CARDINALITY("Role name (multiplicity)"),
		ROLENAME_ONLY("Role name"),
		CARDINALITY_ONLY("Multiplicity"),
		NONREDUNDANT_ROLENAME_CARDINALITY("Non-redundant role name (multiplicity)"),
		NONREDUNDANT_ROLENAME_ONLY("Non-redundant role name");

		private final String label;

		private RoleNameOrientation(String label) {
			this.label = label;
		}

		/**
		 * The constant whose name is given, or null.
		 */
		public static RoleNameOrientation getByName(String name) {
			for (RoleNameOrientation orientation : values()) {
				// Matches the exact constant name, case-sensitively: ROLENAME_ONLY matches, its
				// label "Role name" does not; null or an unknown name gives null.
				if (orientation.name().equals(name))
					return orientation;
			}
			return null;
		}

		public static RoleNameOrientation getByIndex(int index) {
			// For example, 2 gives CARDINALITY_ONLY; an index outside 0..4 throws
			// ArrayIndexOutOfBoundsException.
			return values()[index];
		}

		public static int getIndexOf(RoleNameOrientation orientation) {
			// Inverse of getByIndex; a null orientation throws NullPointerException.
			return orientation.ordinal();
		}

		/**
		 * The labels in index order.
		 */
		public static String[] getArrayAsString() {
			RoleNameOrientation[] orientations = values();
			String[] labels = new String[orientations.length];
			// Built from values() on each call, so labels[i] always belongs to getByIndex(i).
			for (int i = 0; i < orientations.length; i++)
				labels[i] = orientations[i].label;
			return labels;
		}
	}

	boolean isClassAttributesVisible();

	boolean isClassOperationsVisible();

	boolean isClassInvariantsVisible();

	boolean isClassConnectionVisible();

	boolean isConnectionLabelsVisible();

	boolean isConnectionRolesVisible();

	boolean isConnectionLabelsMoveable();

	RoleNameOrientation getRoleNameOrientation();

	boolean isReferenceSlotHidden(ReferenceSlot reference);

	void addToHiddenReferences(ReferenceSlot reference);

	void removeHiddenReference(ReferenceSlot reference);
}
