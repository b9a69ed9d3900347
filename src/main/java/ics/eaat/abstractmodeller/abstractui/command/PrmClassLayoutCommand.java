/*
 * Moves or resizes a node on a canvas base with setObjectLocation. The new bounds come in through
 * setConstraint and the old bounds are read from the edit part. Execute applies the new bounds and
 * undo the old ones. setModel, setConstraint, setCanvasBase and setEditPart must all be called
 * before execute or undo.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractnode.node.Node;

import org.eclipse.draw2d.geometry.Rectangle;

public class PrmClassLayoutCommand extends AbstractLayoutCommand {

	private Node model;
	private Rectangle layout;
	private Rectangle oldLayout;
	private AbstractPart part;
	private CanvasBase cb;
	
	@Override
	public void setConstraint(Rectangle rect) {
		this.layout = rect;
	}

	@Override
	public void setModel(Object model) {
		this.model = (Node) model;
	}

	public void setCanvasBase(CanvasBase cb) {
		this.cb = cb;
	}

	@Override
	public void execute() {
		cb.setObjectLocation(model, layout);
	}

	@Override
	public void undo() {
		cb.setObjectLocation(model, oldLayout);
	}

	/**
	 * The old bounds are copied from the part here, so this must be called before the node is
	 * moved.
	 */
	public void setEditPart(AbstractPart part) {
		this.part = part;
		this.oldLayout = part.getLayout();
	}

}
