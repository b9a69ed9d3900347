/*
 * Represents one dependency edge between two attributes, together with the path of reference slots
 * that connects their classes. The edge is live only while attach has put it into both attributes'
 * kinship lists; detach takes it out again. Both methods fire events on each end so views can
 * redraw. The constructor and getSlotChain copy the chain, so later changes to the caller's list
 * or to the returned list leave the stored path as it was.
 */
package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractmodeller.utilities.BiTuple;

import java.util.ArrayList;

/**
 * A dependency from a parent attribute to a child attribute along a chain of reference slots.
 * Each step of the chain is (class reached, (slot used, "p" toward the slot's parent or "c"
 * toward its child)); the chain is empty when both attributes are in the same class.
 */
public class AttributeKinship extends ModelNode {

	private final Attribute parentAttribute;
	private final Attribute childAttribute;
	private final ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>> slotChain;

	public AttributeKinship(Attribute parentAttribute, Attribute childAttribute,
			ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>> slotChain) {
		this.parentAttribute = parentAttribute;
		this.childAttribute = childAttribute;
		this.slotChain = new ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>>(slotChain);
	}

	public Attribute getParentAttribute() {
		return parentAttribute;
	}

	public Attribute getChildAttribute() {
		return childAttribute;
	}

	public ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>> getSlotChain() {
		return new ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>>(slotChain);
	}

	/**
	 * Links the kinship into both attributes; the parent fires "NodeSourceAddConnection", the
	 * child "NodeTargetAddConnection".
	 */
	public void attach() {
		// Adds to both lists before firing, so listeners that read the attributes' kinship lists
		// already see this edge.
		parentAttribute.childKinships.add(this);
		childAttribute.parentKinships.add(this);
		parentAttribute.fire("NodeSourceAddConnection", null, this);
		childAttribute.fire("NodeTargetAddConnection", null, this);
	}

	/**
	 * Unlinks the kinship, firing the same events as attach, which are the ones on which the
	 * attribute parts refresh their connections.
	 */
	public void detach() {
		parentAttribute.childKinships.remove(this);
		childAttribute.parentKinships.remove(this);
		parentAttribute.fire("NodeSourceAddConnection", this, null);
		childAttribute.fire("NodeTargetAddConnection", this, null);
	}
}
