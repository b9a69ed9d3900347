/*
 * Turns moves, resizes, additions and drops on the main canvas into undoable commands. Moving or
 * resizing a class or other part yields a layout command carrying the new bounds. When parts move,
 * the bend points of every connection attached to them shift by the same delta inside one compound
 * command. A drop with no object creates a new class, while a dropped list of classes and
 * reference slots adds those classes to the canvas's view, each one offset from the last.
 */
package ics.eaat.abstractmodeller.abstractui.policy;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.abstractui.command.MoveBendPointCommand;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassAddToViewCommand;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassCreateCommand;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassLayoutCommand;
import ics.eaat.abstractmodeller.abstractui.editpart.CanvasBaseEditPart;
import ics.eaat.abstractmodeller.abstractui.editpart.LabelEditPart;
import ics.eaat.abstractmodeller.abstractui.editpart.PrmClassEditPart;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractnode.node.Node;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.ui.PlatformUI;

public class AppEditLayoutPolicy extends XYLayoutEditPolicy {

	private CanvasBase mainCanvas;

	public AppEditLayoutPolicy(CanvasBase mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint)
	{
		// Only class parts are handled here, and the parent part's model is cast to the canvas, so
		// a class part must sit directly under the canvas part. Any other child gets null and so
		// no command.
		if (child instanceof PrmClassEditPart)
		{
			PrmClassEditPart abstractPart = (PrmClassEditPart) child;
			PrmClassLayoutCommand cmd = new PrmClassLayoutCommand();
			cmd.setEditPart(abstractPart);
			cmd.setModel((PrmClass) child.getModel());
			cmd.setConstraint((Rectangle) constraint);
			cmd.setCanvasBase((CanvasBase) child.getParent().getModel());
			return cmd;
		}
		return null;
	}

	@Override
	protected Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint)
	{

		// This overload accepts any AbstractPart, labels included, and takes the canvas from the
		// part itself rather than from its parent. Other parts go to the superclass, which
		// delegates to the two-argument variant above.
		if (child instanceof AbstractPart)
		{
			AbstractPart abstractPart = (AbstractPart) child;
			PrmClassLayoutCommand cmd = new PrmClassLayoutCommand();
			cmd.setEditPart(abstractPart);
			cmd.setModel((Node)child.getModel());
			cmd.setConstraint((Rectangle) constraint);
			cmd.setCanvasBase(abstractPart.getMainCanvas());
			return cmd;
		}
		return super.createChangeConstraintCommand(request, child, constraint);
	}

	@Override
	protected Command getResizeChildrenCommand(ChangeBoundsRequest request)
	{
		// The superclass's move or resize command and all bend-point moves go into one compound
		// command, so they run and undo as a single step.
		CompoundCommand resize = new CompoundCommand();
		resize.add(super.getResizeChildrenCommand(request));
		List childs = request.getEditParts();
		// Each connection is collected only once, even when both of its ends are among the moved
		// parts, so its bend points are not shifted twice.
		ArrayList<AbstractConnectionPart> conns = new ArrayList<AbstractConnectionPart>();
		for (int i = 0; i < childs.size(); i++)
		{
			GraphicalEditPart part = (GraphicalEditPart) childs.get(i);
			for (Object source: part.getSourceConnections())
			{
				// A connection that is not an AbstractConnectionPart fails the cast and is left
				// out of the list.
				try{
					AbstractConnectionPart cr = (AbstractConnectionPart)source;
					if (conns.contains(cr) == false)
					{
						conns.add(cr);
					}
					}
					catch(Exception ex){
						}	
			}
			for (Object source: part.getTargetConnections())
			{
				try{
					AbstractConnectionPart cr = (AbstractConnectionPart)source;
					if (conns.contains(cr) == false)
					{
						conns.add(cr);
					}
					}
					catch(Exception ex){
						}

			}
		}
		// Each bend point moves by the request's move delta; for example, a point at (100, 50)
		// with a delta of (10, -5) becomes (110, 45).
		Point delta = request.getMoveDelta();
		for (AbstractConnectionPart con : conns)
		{
			ArrayList<Point> bends = con.getBendPoints();
			for (int i = 0; i < bends.size(); i++)
			{
				Point p = bends.get(i);
				int x = p.x + delta.x;
				int y = p.y + delta.y;
				// The index i tells the command which bend point of the connection to replace.
				MoveBendPointCommand bc = new MoveBendPointCommand(con, new Point(x, y), i);
				resize.add(bc);
			}

		}
		return resize;
	}

	@Override
	protected Command createAddCommand(EditPart child, Object constraint)
	{
		// Classes take the canvas from their parent part's model, labels take it from the part's
		// own canvas, and every other part falls through to the superclass.
		if (child instanceof PrmClassEditPart)
		{
			PrmClassEditPart abstractPart = (PrmClassEditPart) child;
			PrmClassLayoutCommand cmd = new PrmClassLayoutCommand();
			cmd.setEditPart(abstractPart);
			cmd.setModel((PrmClass) child.getModel());
			cmd.setConstraint((Rectangle) constraint);
			cmd.setCanvasBase((CanvasBase) child.getParent().getModel());
			return cmd;
		}
		else if (child instanceof LabelEditPart)
		{
			AbstractPart abstractPart = (AbstractPart) child;
			PrmClassLayoutCommand cmd = new PrmClassLayoutCommand();
			cmd.setEditPart(abstractPart);
			cmd.setModel((Node) child.getModel());
			cmd.setConstraint((Rectangle) constraint);
			cmd.setCanvasBase(abstractPart.getMainCanvas());
			return cmd;
		}
		return super.createAddCommand(child, constraint);
	}

	@Override
	protected Command getCreateCommand(CreateRequest request)
	{
		// Only plain create requests on the canvas part are handled, and the view for the host
		// canvas is looked up through the Controller before any branching.
		if (request.getType() == REQ_CREATE && getHost() instanceof CanvasBaseEditPart)
		{
			CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase((CanvasBase) getHost().getModel());
			if (request.getNewObjectType() == PrmClass.class)
			{
				Object obj = request.getNewObject();
				Rectangle constraint = (Rectangle) this.getConstraintFor(request);
				// A null new object means a single new class is created at the drop bounds.
				if (obj == null) {
					PrmClassCreateCommand command = new PrmClassCreateCommand(cv);
					command.setLayout(constraint);
					return command;
				}
				// The list may mix classes and reference slots, and each slot contributes its
				// child class and then its parent class, with duplicates skipped; for example, A
				// followed by a slot whose child is B and whose parent is A yields [A, B].
				if (obj instanceof List)
				{
					List listPrimary = (List) obj;
					ArrayList<PrmClass> list = new ArrayList<PrmClass>();
					for (Object listObj: listPrimary)
					{
						if (listObj instanceof PrmClass)
						{
							PrmClass prmClass = (PrmClass) listObj;
							if (list.contains(prmClass) == false)
							{
								list.add(prmClass);
							}
						} else if (listObj instanceof ReferenceSlot)
						{
							ReferenceSlot reference = (ReferenceSlot) listObj;
							if (list.contains(reference.getChildClass()) == false)
							{
								list.add(reference.getChildClass());
							}
							if (list.contains(reference.getParentClass()) == false)
							{
								list.add(reference.getParentClass());
							}
						}
					}
					int num = 0;
					// A single compound command lets the whole multi-class drop undo as one step.
					CompoundCommand cc = new CompoundCommand("Adding Classes");
					for (PrmClass prmClass: list)
					{
						PrmClassAddToViewCommand command = new PrmClassAddToViewCommand(cv, prmClass);
						// The rectangle is shifted in place by num*20 more each time, so offsets
						// from the drop point run 0, 20, 60, 120; each command keeps a copy.
						constraint.y += (num * 20);
						constraint.x += (num * 20);
						command.setLayout(constraint.getCopy());
						num++;
						cc.add(command);
					}
					return cc;
				}
			}
			// This is reached when the new object type is not PrmClass, or when the new object is
			// neither null nor a List.
			return null;
		}
		return null;
	}

	@Override
	public EditPart getTargetEditPart(Request request)
	{
		return super.getTargetEditPart(request);
	}
}
