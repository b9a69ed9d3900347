/*
 * Stores the parent and the declared-or-instance flag, both fixed at construction. The parent is
 * kept as Object, so a subclass such as Port casts it back to its own owner type.
 */
package ics.eaat.abstractmodeller.model;

/**
 * An element of a template: a component or a port, either declared or an instance.
 */
public abstract class TemplateContainerNode {

	private final Object parent;
	private final boolean instance;

	protected TemplateContainerNode(Object parent, boolean instance) {
		this.parent = parent;
		this.instance = instance;
	}

	public Object getParent() {
		return parent;
	}

	public boolean isInstance() {
		return instance;
	}
}
