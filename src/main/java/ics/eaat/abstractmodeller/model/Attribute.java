/*
 * Holds one attribute of a class and the kinship edges linking it to other attributes, and reports
 * every edit through the change events of ModelNode. AttributeKinship edits the package-private
 * child and parent lists directly when it attaches or detaches, so those lists track the kinships
 * currently linked. Removing an attribute goes through detachKinships, which keeps the unlinked
 * kinships. Adding it back goes through prepareForAddition and then attachKinships to restore
 * them. The property-sheet methods translate between stored values and the list indexes an editor
 * works with.
 */
package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractmodeller.model.OCLFunctionParameter.ParameterType;

import java.util.ArrayList;

/**
 * An attribute of a class: its kind, POCL type, derivation and the kinships it takes part in.
 * A super replication is the copy a subclass keeps of an inherited attribute.
 */
public class Attribute extends ModelNode implements Comparable<Attribute> {

	public enum AttributeType {
		DISCRETE, CONTINUOUS
	}

	private String name;
	private final AttributeType attributeType;
	private ParameterType pOCLType;
	private boolean poclDerived;
	private String pOCLStatement = "";
	private final boolean superReplication;
	private Object colorOption;
	private PrmClass parentClass;
	/**
	 * Package-private so that AttributeKinship.attach and detach can add and remove themselves;
	 * holds the kinships whose parent is this attribute.
	 */
	final ArrayList<AttributeKinship> childKinships = new ArrayList<AttributeKinship>();
	final ArrayList<AttributeKinship> parentKinships = new ArrayList<AttributeKinship>();
	private final ArrayList<AttributeKinship> detachedKinships = new ArrayList<AttributeKinship>();

	public Attribute(String name, AttributeType attributeType, ParameterType pOCLType, boolean superReplication) {
		this.name = name;
		this.attributeType = attributeType;
		this.pOCLType = pOCLType;
		this.superReplication = superReplication;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = this.name;
		this.name = name;
		fire("AttributeName", old, name);
	}

	public AttributeType getAttributeType() {
		return attributeType;
	}

	public ParameterType getPOCLType() {
		return pOCLType;
	}

	public void setPOCLType(ParameterType pOCLType) {
		ParameterType old = this.pOCLType;
		this.pOCLType = pOCLType;
		fire("AttributeType", old, pOCLType);
	}

	public boolean isPoclDerived() {
		return poclDerived;
	}

	public void setPoclDerived(boolean poclDerived) {
		boolean old = this.poclDerived;
		this.poclDerived = poclDerived;
		fire("AttributeDerived", old, poclDerived);
	}

	public String getpOCLStatement() {
		return pOCLStatement;
	}

	public void setpOCLStatement(String pOCLStatement) {
		String old = this.pOCLStatement;
		this.pOCLStatement = pOCLStatement;
		fire("AttributeStatement", old, pOCLStatement);
	}

	public boolean isSuperReplication() {
		return superReplication;
	}

	public PrmClass getParentClass() {
		return parentClass;
	}

	void setParentClass(PrmClass parentClass) {
		this.parentClass = parentClass;
	}

	/**
	 * Kinships starting here (this attribute is their parent).
	 */
	public ArrayList<AttributeKinship> getChildAttributeKinships() {
		// Returns a copy, so a caller's changes never reach this attribute and the result stays
		// fixed while kinships attach or detach.
		return new ArrayList<AttributeKinship>(childKinships);
	}

	/**
	 * Kinships ending here (this attribute is their child).
	 */
	public ArrayList<AttributeKinship> getParentAttributeKinships() {
		return new ArrayList<AttributeKinship>(parentKinships);
	}

	/**
	 * Detaches the kinships of an attribute that is removed, keeping them for attachKinships.
	 */
	public void detachKinships() {
		detachedKinships.addAll(childKinships);
		detachedKinships.addAll(parentKinships);
		// Loops over the kept list rather than childKinships or parentKinships, because each
		// detach removes the kinship from those lists and would disturb the iteration.
		for (AttributeKinship kinship : detachedKinships) {
			kinship.detach();
		}
	}

	/**
	 * Links again the kinships that detachKinships kept, once the attribute is added back.
	 */
	public void attachKinships() {
		for (AttributeKinship kinship : detachedKinships) {
			kinship.attach();
		}
		detachedKinships.clear();
	}

	/**
	 * Drops the kinships a removed attribute still holds, before it is added again.
	 */
	public void prepareForAddition() {
		// Leaves detachedKinships alone, so a following attachKinships still restores what was
		// kept.
		childKinships.clear();
		parentKinships.clear();
	}

	/**
	 * "AttributeDerived" is the index in {"true", "false"}; "AttributeType" the index in
	 * ParameterType.getChangeableTypes().
	 */
	@Override
	public Object getPropertyValue(Object id) {
		if (id.equals("AttributeName")) {
			return name;
		} else if (id.equals("AttributeDerived")) {
			// Maps true to index 0 and false to index 1, matching the order of the choices.
			return poclDerived ? 0 : 1;
		} else if (id.equals("AttributeType")) {
			// Gives -1 for TUPLE, which is not among the changeable types.
			return ParameterType.getIndexofChangeableType(pOCLType);
		} else if (id.equals("COLOR_OPTIONS")) {
			return colorOption;
		}
		return super.getPropertyValue(id);
	}

	/**
	 * The name is left to the controller's refactoring.
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {
		if (id.equals("AttributeDerived")) {
			// A value of 0 or "0" makes the attribute derived and any other number clears it; text
			// that is not a number throws NumberFormatException.
			setPoclDerived(Integer.parseInt(value.toString()) == 0);
		} else if (id.equals("AttributeType")) {
			// Index 1 picks INT; an index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
			setPOCLType(ParameterType.getChangeableTypes()[Integer.parseInt(value.toString())]);
		} else if (id.equals("COLOR_OPTIONS")) {
			Object old = colorOption;
			colorOption = value;
			fire("COLOR_OPTIONS", old, value);
		} else {
			super.setPropertyValue(id, value);
		}
	}

	public int compareTo(Attribute other) {
		// Orders by name with String.compareTo, so case matters: "Zeta" sorts before "alpha". A
		// null name throws NullPointerException.
		return name.compareTo(other.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
