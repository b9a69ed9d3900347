/*
 * Sets a GEF ZoomManager to a zoom level. The previous level comes from the caller and is not read
 * from the manager.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.ZoomManager;

public class CanvasZoomCommand extends Command {

	private ZoomManager manager;
	private double zoom;
	private double oldZoom;

	public CanvasZoomCommand(ZoomManager manager, double zoom, double oldZoom) {
		super("Zoom");
		this.manager = manager;
		this.zoom = zoom;
		this.oldZoom = oldZoom;
	}

	@Override
	public void execute() {
		manager.setZoom(zoom);
	}

	@Override
	public void undo() {
		// Undo restores the caller-supplied level, whatever the manager actually showed before.
		manager.setZoom(oldZoom);
	}

}
