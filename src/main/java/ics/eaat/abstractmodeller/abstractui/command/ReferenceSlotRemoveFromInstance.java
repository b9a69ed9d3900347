/*
 * A GEF command type that holds a template component and a port and overrides none of Command's
 * methods.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;

import org.eclipse.gef.commands.Command;

public class ReferenceSlotRemoveFromInstance extends Command {

	private TemplateComponent component;
	private Port port;
	
}
