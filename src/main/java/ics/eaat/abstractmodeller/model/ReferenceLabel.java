/*
 * Stands for one of a reference slot's three labels as a separate selectable node. It keeps no
 * listeners of its own: adding or removing one registers it on the slot, so a label's figure hears
 * every change of the slot. Equality by slot identity and orientation lets a freshly made label
 * match one that is already shown.
 */
package ics.eaat.abstractmodeller.model;

import java.beans.PropertyChangeListener;

/**
 * One movable label of a reference slot. Labels are made afresh on every refresh, so two are
 * equal when they show the same label of the same slot; listeners are those of the slot.
 */
public class ReferenceLabel extends ModelNode {

	public enum LABEL_ORIENTATATION {
		PARENT_TO_CHILD, CHILD_TO_PARENT, LABEL
	}

	private final ReferenceSlot slot;
	private final LABEL_ORIENTATATION orientation;

	public ReferenceLabel(ReferenceSlot slot, LABEL_ORIENTATATION orientation) {
		this.slot = slot;
		this.orientation = orientation;
	}

	public ReferenceSlot getRefernceSlot() {
		return slot;
	}

	public LABEL_ORIENTATATION getOrientation() {
		return orientation;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		slot.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		slot.removePropertyChangeListener(listener);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ReferenceLabel && ((ReferenceLabel) other).slot == slot
				&& ((ReferenceLabel) other).orientation == orientation;
	}

	@Override
	public int hashCode() {
		// Uses the slot's identity hash to agree with equals, which compares slots by ==.
		return System.identityHashCode(slot) * 31 + orientation.hashCode();
	}
}
