/*
 * A component whose parent node is the template given at construction, flagged as either declared
 * or an instance.
 */
package ics.eaat.abstractmodeller.model;

/**
 * A component of a template, which instantiates a class.
 */
public class TemplateComponent extends TemplateContainerNode {

	public TemplateComponent(MetaTemplate template, boolean instance) {
		super(template, instance);
	}
}
