/*
 * Ties a port to the component given at construction. getOwner casts the stored parent back, which
 * always succeeds because the constructor accepts only a TemplateComponent.
 */
package ics.eaat.abstractmodeller.model;

/**
 * A port of a template component, which instantiates a reference slot.
 */
public class Port extends TemplateContainerNode {

	public Port(TemplateComponent owner, boolean instance) {
		super(owner, instance);
	}

	public TemplateComponent getOwner() {
		return (TemplateComponent) getParent();
	}
}
