/*
 * Aligns class edit parts as one undoable step. getClassParts orders the selection with the
 * primary part last, and createAlignmentCommand builds a REQ_ALIGN request from the primary
 * figure's absolute bounds and collects each part's answer. Both calculateEnabled and run rebuild
 * that command from the current selection. Only PrmClassEditPart instances take part; other
 * selected objects are ignored.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.abstractui.editpart.PrmClassEditPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.AlignmentRequest;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Aligns the selected classes on the edge or centre of the primary selected class. GEF's
 * AlignmentAction is final in GEF 3.2.100, so this one does the same for class parts: each part is
 * sent a REQ_ALIGN request, which the canvas layout policy turns into a PrmClassLayoutCommand.
 * The id is GEF's alignment id, so the AlignmentRetargetActions reach it.
 */
public class PrmClassAlignmentAction extends SelectionAction {

	/**
	 * One of the PositionConstants values; passed unchanged into each AlignmentRequest.
	 */
	private int alignment;

	/**
	 * @param alignment PositionConstants.LEFT, RIGHT, TOP, BOTTOM, CENTER or MIDDLE
	 */
	public PrmClassAlignmentAction(IWorkbenchPart part, int alignment) {
		super(part);
		this.alignment = alignment;
		// Any other value leaves the id and text unset, so no AlignmentRetargetAction reaches the
		// action.
		switch (alignment) {
		case PositionConstants.LEFT:
			setId(GEFActionConstants.ALIGN_LEFT);
			setText("Align Left");
			break;
		case PositionConstants.RIGHT:
			setId(GEFActionConstants.ALIGN_RIGHT);
			setText("Align Right");
			break;
		case PositionConstants.TOP:
			setId(GEFActionConstants.ALIGN_TOP);
			setText("Align Top");
			break;
		case PositionConstants.BOTTOM:
			setId(GEFActionConstants.ALIGN_BOTTOM);
			setText("Align Bottom");
			break;
		case PositionConstants.CENTER:
			setId(GEFActionConstants.ALIGN_CENTER);
			setText("Align Center");
			break;
		case PositionConstants.MIDDLE:
			setId(GEFActionConstants.ALIGN_MIDDLE);
			setText("Align Middle");
			break;
		}
	}

	/**
	 * The selected class parts, the primary one last; empty when fewer than two are selected.
	 */
	private List<PrmClassEditPart> getClassParts() {
		List<PrmClassEditPart> parts = new ArrayList<PrmClassEditPart>();
		PrmClassEditPart primary = null;
		for (Object o : getSelectedObjects()) {
			if (o instanceof PrmClassEditPart) {
				PrmClassEditPart part = (PrmClassEditPart) o;
				// The primary part is held aside so it ends up last, wherever it stood in the
				// selection. When no class part is primary, the list simply ends with the last
				// non-primary class selected, and that class becomes the reference.
				if (part.getSelected() == EditPart.SELECTED_PRIMARY)
					primary = part;
				else
					parts.add(part);
			}
		}
		if (primary != null)
			parts.add(primary);
		// With one class there is nothing to align against; clearing makes createAlignmentCommand
		// return an empty compound, which cannot execute.
		if (parts.size() < 2)
			parts.clear();
		return parts;
	}

	private Command createAlignmentCommand() {
		List<PrmClassEditPart> parts = getClassParts();
		CompoundCommand cc = new CompoundCommand(getText());
		if (parts.isEmpty())
			return cc;
		PrmClassEditPart primary = parts.get(parts.size() - 1);
		// A PrecisionRectangle keeps fractional coordinates through the translation, so bounds
		// under zoom are not rounded to whole pixels.
		Rectangle rect = new PrecisionRectangle(primary.getFigure().getBounds());
		// Absolute coordinates give one reference rectangle for every part, even when the parts
		// sit in different containers.
		primary.getFigure().translateToAbsolute(rect);
		AlignmentRequest request = new AlignmentRequest(RequestConstants.REQ_ALIGN);
		request.setAlignmentRectangle(rect);
		request.setAlignment(alignment);
		for (PrmClassEditPart part : parts) {
			Command cmd = part.getCommand(request);
			// Parts that answer null are left out; the rest still align.
			if (cmd != null)
				cc.add(cmd);
		}
		return cc;
	}

	/**
	 * Building the command here asks every selected class part for a command on each enablement
	 * check.
	 */
	protected boolean calculateEnabled() {
		// Needs two classes at least, and commands from them (none on a read-only canvas).
		return createAlignmentCommand().canExecute();
	}

	public void run() {
		// Built anew rather than reused from calculateEnabled, so it uses the bounds as they are
		// when the action runs.
		execute(createAlignmentCommand());
	}
}
