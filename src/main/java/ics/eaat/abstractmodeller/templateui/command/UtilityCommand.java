/*
 * Offers static factories for deleting a template component from its template and a port from its
 * component. Both ignore their arguments and always return null, which callers must allow for
 * before executing the result.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;

import org.eclipse.gef.commands.Command;

/**
 * Commands of the template editor. Nothing in this program creates template instances, so there
 * is never anything to delete: both factories answer null, which a compound command skips.
 */
public class UtilityCommand {

	public static Command getDeleteCommandForTemplateComponent(TemplateComponent component, MetaTemplate template) {
		return null;
	}

	public static Command getDeletePortComamnd(Port port, TemplateComponent owner) {
		return null;
	}
}
