/*
 * Records one subclass-to-superclass link as a model object; both ends are fixed at construction,
 * and the package-private constructor keeps creation inside the model package.
 */
package ics.eaat.abstractmodeller.model;

/**
 * The link from a subclass to its superclass; made and dropped by PrmClass.setSuperclass.
 */
public class Inheritance extends ModelNode {

	private final PrmClass prmClass;
	private final PrmClass superClass;

	Inheritance(PrmClass prmClass, PrmClass superClass) {
		this.prmClass = prmClass;
		this.superClass = superClass;
	}

	/**
	 * The subclass.
	 */
	public PrmClass getPrmClass() {
		return prmClass;
	}

	public PrmClass getSuperClass() {
		return superClass;
	}
}
