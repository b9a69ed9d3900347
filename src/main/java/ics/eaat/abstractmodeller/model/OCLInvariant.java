/*
 * Holds one OCL invariant's name and body text and announces each change through fire with the old
 * and new value, under the same ids getPropertyValue answers, so a property view can both read and
 * observe them. The body starts empty, and the owning class sets the back reference when it adds
 * the invariant.
 */
package ics.eaat.abstractmodeller.model;

/**
 * An OCL invariant of a class: a name and a body.
 */
public class OCLInvariant extends ModelNode {

	private String name;
	private String body = "";
	private PrmClass prmClass;

	public OCLInvariant(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = this.name;
		this.name = name;
		fire("INVARIANT_PROPERTY_NAME", old, name);
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		String old = this.body;
		this.body = body;
		fire("INVARIANT_PROPERTY_BODY", old, body);
	}

	/**
	 * The owning class; it stays set after the invariant is removed from it.
	 */
	public PrmClass getPrmClass() {
		return prmClass;
	}

	void setPrmClass(PrmClass prmClass) {
		this.prmClass = prmClass;
	}

	@Override
	public Object getPropertyValue(Object id) {
		if (id.equals("INVARIANT_PROPERTY_NAME")) {
			return name;
		} else if (id.equals("INVARIANT_PROPERTY_BODY")) {
			return body;
		}
		return super.getPropertyValue(id);
	}
}
