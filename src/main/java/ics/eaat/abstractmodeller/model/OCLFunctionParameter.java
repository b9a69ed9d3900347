/*
 * Describes a typed OCL value: a primitive, a class or a two-part tuple, optionally wrapped in a
 * collection. getCollectionType derives the collection from the bounds and the order and unique
 * flags, and setCollectionType rewrites those fields to match a chosen collection. Property-sheet
 * edits go through partFor, which routes an id to this object or to one of its tuple parts. They
 * then go through applyTypeProperty, which changes that part without firing, so callers decide
 * which event to send.
 */
package ics.eaat.abstractmodeller.model;

/**
 * A parameter of an operation, or a detached type description (an operation's return type, a
 * tuple part). Its type is a primitive ParameterType, a class, or a tuple of two parts; bounds and
 * the ordered and unique flags make it a collection. An upper bound of -1 means many.
 */
public class OCLFunctionParameter extends ModelNode {

	public enum ParameterType {
		DOUBLE("Real"), INT("Integer"), BOOLEAN("Boolean"), TUPLE("Tuple");

		private final String label;

		private ParameterType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}

		/**
		 * The types a user can choose for an attribute or a tuple part: all but TUPLE.
		 */
		public static ParameterType[] getChangeableTypes() {
			// Builds a new array on each call; its order defines the indexes used by
			// getIndexofChangeableType and the attribute property sheet.
			return new ParameterType[] { DOUBLE, INT, BOOLEAN };
		}

		public static String[] getChangeableTypesAsString() {
			ParameterType[] types = getChangeableTypes();
			String[] labels = new String[types.length];
			for (int i = 0; i < types.length; i++) {
				labels[i] = types[i].toString();
			}
			return labels;
		}

		public static int getIndexofChangeableType(ParameterType type) {
			ParameterType[] types = getChangeableTypes();
			for (int i = 0; i < types.length; i++) {
				if (types[i] == type) {
					return i;
				}
			}
			return -1;
		}
	}

	/**
	 * The OCL collection a parameter's bounds and flags amount to: NONE for an upper bound of 0 or
	 * 1, otherwise one of the four by the ordered and unique flags.
	 */
	public enum CollectionType {
		NONE("None"), SET("Set"), ORDERED_SET("OrderedSet"), BAG("Bag"), SEQUENCE("Sequence");

		private final String label;

		private CollectionType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}

		public static String[] getStringValues() {
			String[] labels = new String[values().length];
			for (CollectionType type : values()) {
				// Filled by ordinal, so index 2 holds "OrderedSet", and each index matches
				// CollectionType.values() as used by applyTypeProperty.
				labels[type.ordinal()] = type.toString();
			}
			return labels;
		}
	}

	private String name;
	private int lowerBound;
	private int upperBound;
	private boolean order;
	private boolean unique;
	/**
	 * INT by default, so a new parameter with bounds 0 to -1 and both flags false prints as
	 * "Bag(Integer)".
	 */
	private ParameterType type = ParameterType.INT;
	/**
	 * When set, it takes precedence over type, which keeps whatever value it had before.
	 */
	private PrmClass typeClass;
	private OCLFunctionParameter tupleFirstType;
	private OCLFunctionParameter tupleSecondType;
	private OCLFunction function;

	public OCLFunctionParameter(String id, int lowerBound, int upperBound) {
		this.name = id;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}

	/**
	 * The parameter's name.
	 */
	public String getID() {
		return name;
	}

	public void setID(String id) {
		String old = this.name;
		this.name = id;
		fire("PROPERTY_ID", old, id);
	}

	public int getLowerBound() {
		return lowerBound;
	}

	public int getUpperBound() {
		return upperBound;
	}

	public boolean isOrder() {
		return order;
	}

	public void setOrder(boolean order) {
		this.order = order;
		// Passes null as the old value, so the event fires even when the flag did not change.
		fire("PROPERTY_ORDER", null, order);
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
		fire("PROPERTY_UNIQUE", null, unique);
	}

	public ParameterType getType() {
		return type;
	}

	public void setType(ParameterType type) {
		assignType(type);
		fire("PROPERTY_TYPE", null, type);
	}

	public boolean isClassType() {
		return typeClass != null;
	}

	public PrmClass getTypeClass() {
		return typeClass;
	}

	public void setClassType(PrmClass typeClass) {
		assignType(typeClass);
		fire("PROPERTY_TYPE", null, typeClass);
	}

	public boolean isTupleType() {
		// Requires typeClass to be null, because choosing a class leaves type at TUPLE if it was
		// one.
		return typeClass == null && type == ParameterType.TUPLE;
	}

	public OCLFunctionParameter getTupleFirstType() {
		return tupleFirstType;
	}

	public OCLFunctionParameter getTupleSecondType() {
		return tupleSecondType;
	}

	/**
	 * Makes this a tuple; each part type is a ParameterType other than TUPLE, or a PrmClass.
	 */
	public void setTupleType(Object firstType, int firstLower, int firstUpper, boolean firstOrdered, boolean firstUnique,
			Object secondType, int secondLower, int secondUpper, boolean secondOrdered, boolean secondUnique) {
		typeClass = null;
		type = ParameterType.TUPLE;
		tupleFirstType = part(firstType, firstLower, firstUpper, firstOrdered, firstUnique);
		tupleSecondType = part(secondType, secondLower, secondUpper, secondOrdered, secondUnique);
		fire("PROPERTY_TYPE", null, type);
	}

	private static OCLFunctionParameter part(Object type, int lower, int upper, boolean ordered, boolean unique) {
		OCLFunctionParameter part = new OCLFunctionParameter("", lower, upper);
		part.assignType(type);
		// Writes the fields directly, so the new part fires nothing.
		part.order = ordered;
		part.unique = unique;
		return part;
	}

	/**
	 * Takes a ParameterType or a PrmClass; a new tuple gets two Integer parts.
	 */
	private void assignType(Object newType) {
		if (newType instanceof PrmClass) {
			typeClass = (PrmClass) newType;
			return;
		}
		typeClass = null;
		type = (ParameterType) newType;
		// Keeps existing tuple parts when TUPLE is chosen again; the parts also stay stored after
		// switching to another type.
		if (type == ParameterType.TUPLE && tupleFirstType == null) {
			tupleFirstType = new OCLFunctionParameter("", 1, 1);
			tupleSecondType = new OCLFunctionParameter("", 1, 1);
		}
	}

	CollectionType getCollectionType() {
		// Examples: upper -1 with order true and unique false gives SEQUENCE; upper 5 with order
		// false and unique true gives SET.
		if (upperBound == 0 || upperBound == 1) {
			return CollectionType.NONE;
		}
		if (order) {
			return unique ? CollectionType.ORDERED_SET : CollectionType.SEQUENCE;
		}
		return unique ? CollectionType.SET : CollectionType.BAG;
	}

	private void setCollectionType(CollectionType collection) {
		if (collection == CollectionType.NONE) {
			// Bounds 2 to 5 become 1 to 1 and bounds 0 to -1 become 0 to 1; the flags stay as they
			// were, since NONE ignores them.
			upperBound = 1;
			lowerBound = Math.min(lowerBound, 1);
			return;
		}
		// A single-valued parameter becomes many, so 1 to 1 turns into 1 to -1, while a larger
		// upper bound such as 5 is kept.
		if (upperBound == 0 || upperBound == 1) {
			upperBound = -1;
		}
		// Reverses getCollectionType: ORDERED_SET sets both flags, SEQUENCE only order, SET only
		// unique and BAG neither.
		order = collection == CollectionType.ORDERED_SET || collection == CollectionType.SEQUENCE;
		unique = collection == CollectionType.SET || collection == CollectionType.ORDERED_SET;
	}

	/**
	 * The operation this parameter belongs to; null for a detached type description.
	 */
	public OCLFunction getOCLFunction() {
		return function;
	}

	void setOCLFunction(OCLFunction function) {
		this.function = function;
	}

	/**
	 * A detached deep copy (the class type stays the same object).
	 */
	public OCLFunctionParameter getCopy() {
		OCLFunctionParameter copy = new OCLFunctionParameter(name, lowerBound, upperBound);
		// The constructor leaves function null and assign does not touch it, so the copy belongs
		// to no operation.
		copy.assign(this);
		return copy;
	}

	/**
	 * Takes over the name, bounds, flags and type of another parameter, keeping this object and
	 * its operation; fires "PROPERTY_TYPE".
	 */
	public void copyFrom(OCLFunctionParameter source) {
		assign(source);
		fire("PROPERTY_TYPE", null, type);
	}

	private void assign(OCLFunctionParameter source) {
		name = source.name;
		lowerBound = source.lowerBound;
		upperBound = source.upperBound;
		order = source.order;
		unique = source.unique;
		type = source.type;
		typeClass = source.typeClass;
		// Copies tuple parts recursively, so the two objects do not share a part that a later edit
		// could change.
		tupleFirstType = source.tupleFirstType == null ? null : source.tupleFirstType.getCopy();
		tupleSecondType = source.tupleSecondType == null ? null : source.tupleSecondType.getCopy();
	}

	/**
	 * This parameter or the tuple part that a type or collection-type property id is about; null
	 * for other ids.
	 */
	OCLFunctionParameter partFor(Object id) {
		if (id.equals("PROPERTY_TYPE") || id.equals("PROPERTY_OCL_COLLECTION_TYPE")) {
			return this;
		} else if (id.equals("PROPERTY_TUPLE_FIRST_TYPE") || id.equals("PROPERTY_OCL_COLLECTION_TYPE_FIRTST")) {
			// Null when this is not a tuple, which makes applyTypeProperty return false and
			// getPropertyValue fall back to the base class.
			return tupleFirstType;
		} else if (id.equals("PROPERTY_TUPLE_SECOND_TYPE") || id.equals("PROPERTY_OCL_COLLECTION_TYPE_SECOND")) {
			return tupleSecondType;
		}
		return null;
	}

	/**
	 * Applies a type id (ParameterType or PrmClass value) or a collection-type id (index into
	 * CollectionType.getStringValues()) without firing; false for any other id.
	 */
	boolean applyTypeProperty(Object id, Object value) {
		OCLFunctionParameter part = partFor(id);
		if (part == null) {
			return false;
		}
		// All three collection-type ids share this prefix. The value is parsed from its text, so
		// an Integer or a String index both work; for example, 3 selects BAG.
		if (id.toString().startsWith("PROPERTY_OCL_COLLECTION_TYPE")) {
			part.setCollectionType(CollectionType.values()[Integer.parseInt(value.toString())]);
		} else {
			// A value that is neither a PrmClass nor a ParameterType throws ClassCastException.
			part.assignType(value);
		}
		return true;
	}

	/**
	 * Type ids answer the ParameterType or PrmClass, collection-type ids the index.
	 */
	@Override
	public Object getPropertyValue(Object id) {
		if (id.equals("PROPERTY_ID")) {
			return name;
		}
		OCLFunctionParameter part = partFor(id);
		if (part == null) {
			return super.getPropertyValue(id);
		} else if (id.toString().startsWith("PROPERTY_OCL_COLLECTION_TYPE")) {
			return part.getCollectionType().ordinal();
		}
		return part.isClassType() ? part.typeClass : part.type;
	}

	/**
	 * The name is left to the rename command.
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {
		if (applyTypeProperty(id, value)) {
			// Fires with this object's type even when only a tuple part changed; the null old
			// value makes sure the event is sent.
			fire("PROPERTY_TYPE", null, type);
		} else {
			super.setPropertyValue(id, value);
		}
	}

	/**
	 * "name : type".
	 */
	public String getCompleteStringRepresentation() {
		return name + " : " + toString();
	}

	/**
	 * The type text, e.g. "Integer", "Person", "Tuple(Real, Boolean)" or "Set(Integer)".
	 */
	@Override
	public String toString() {
		String text;
		if (isClassType()) {
			text = typeClass.getName();
		} else if (isTupleType()) {
			// Each part prints through its own toString, so INT 1 to 1 and DOUBLE 0 to -1 with
			// unique set give "Tuple(Integer, Set(Real))".
			text = "Tuple(" + tupleFirstType + ", " + tupleSecondType + ")";
		} else {
			text = type.toString();
		}
		CollectionType collection = getCollectionType();
		return collection == CollectionType.NONE ? text : collection + "(" + text + ")";
	}
}
