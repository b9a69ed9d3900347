/*
 * Abstract GEF command for layout changes, which receives a model object and a bounds rectangle.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public abstract class AbstractLayoutCommand extends Command {

	public abstract void setModel(Object part);
	
	public abstract void setConstraint(Rectangle rect);

}
