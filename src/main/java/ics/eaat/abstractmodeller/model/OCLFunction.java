/*
 * Models one operation of a class, keeping its parameters in order and its return type as a
 * separate OCLFunctionParameter. Return-type edits from the property sheet are made on a copy that
 * setType then installs, so the event carries distinct old and new objects. Added parameters get a
 * back-reference to this operation. Both that reference and the class reference stay set after
 * removal.
 */
package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;

/**
 * An OCL operation of a class: name, body, return type and ordered parameters.
 */
public class OCLFunction extends ModelNode {

	private String name;
	private String body = "";
	/**
	 * Starts as an unnamed single Integer, because a new parameter defaults to INT and these
	 * bounds are 1 to 1.
	 */
	private OCLFunctionParameter type = new OCLFunctionParameter("", 1, 1);
	private final ArrayList<OCLFunctionParameter> parameters = new ArrayList<OCLFunctionParameter>();
	private PrmClass prmClass;

	public OCLFunction(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = this.name;
		this.name = name;
		fire("FUNCTION_NAME", old, name);
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		String old = this.body;
		this.body = body;
		fire("FUNCTION_BODY", old, body);
	}

	/**
	 * The return type, never null.
	 */
	public OCLFunctionParameter getType() {
		return type;
	}

	/**
	 * Replaces the return type object, so the old one stays intact for undo.
	 */
	public void setType(OCLFunctionParameter type) {
		OCLFunctionParameter old = this.type;
		this.type = type;
		fire("PROPERTY_TYPE", old, type);
	}

	/**
	 * The owning class; it stays set after the operation is removed from it.
	 */
	public PrmClass getPrmClass() {
		return prmClass;
	}

	void setPrmClass(PrmClass prmClass) {
		this.prmClass = prmClass;
	}

	public ArrayList<OCLFunctionParameter> getParameters() {
		return new ArrayList<OCLFunctionParameter>(parameters);
	}

	public boolean containsParameter(OCLFunctionParameter parameter) {
		return parameters.contains(parameter);
	}

	public void addParameter(OCLFunctionParameter parameter, int index) {
		// Sets the back-reference before addChild fires, so listeners of "NodeAddChild" see the
		// parameter already linked.
		parameter.setOCLFunction(this);
		addChild(parameters, parameter, index);
	}

	public void removeParameter(OCLFunctionParameter parameter) {
		removeChild(parameters, parameter);
	}

	/**
	 * Type and collection-type ids are answered by the return type.
	 */
	@Override
	public Object getPropertyValue(Object id) {
		if (id.equals("FUNCTION_NAME")) {
			return name;
		} else if (type.partFor(id) != null) {
			return type.getPropertyValue(id);
		}
		return super.getPropertyValue(id);
	}

	/**
	 * Type and collection-type ids replace the return type by a changed copy; the name is left to
	 * the controller's refactoring.
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {
		// The copy is made for every id and discarded when applyTypeProperty reports the id is not
		// a type property.
		OCLFunctionParameter changed = type.getCopy();
		if (changed.applyTypeProperty(id, value)) {
			setType(changed);
		} else {
			super.setPropertyValue(id, value);
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
