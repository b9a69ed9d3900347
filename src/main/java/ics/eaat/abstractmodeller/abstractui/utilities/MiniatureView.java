/*
 * Eclipse view that shows the thumbnail figure of the canvas editor selected in the workbench
 * page. The figure is drawn through a draw2d LightweightSystem on an SWT canvas inside a vertical
 * sash. The view listens to page selection from createPartControl until dispose. Each selection
 * first clears the canvas, then installs the editor's thumbnail when the part is a CanvasBase.
 * While active, the view also supplies the global Undo and Redo handlers.
 */
package ics.eaat.abstractmodeller.abstractui.utilities;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.abstractui.actions.RedoAction;
import ics.eaat.abstractmodeller.abstractui.actions.UndoAction;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;

public class MiniatureView extends ViewPart  implements ISelectionListener{

	
	public static final String ID="ics.eaat.abstractmodeller.abstractui.MiniatureView";
	private Canvas canvas;
	private SashForm sash;
	private LightweightSystem lws;
	private UndoAction undoAction;
	private RedoAction redoAction;
	public MiniatureView() {
		super();
	}
	
	
	@Override
	public void createPartControl(Composite parent) {
		sash=new SashForm(parent, SWT.VERTICAL);
		canvas=new Canvas(sash,SWT.BORDER);
		lws=new LightweightSystem(canvas);
		IWorkbenchPage page=getSite().getPage();
		page.addSelectionListener(this);
		// While this view is active, Edit > Undo and Redo act on the shared editing domain.
		IActionBars bars = getViewSite().getActionBars();
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoAction = new UndoAction(getSite().getWorkbenchWindow(), this));
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction = new RedoAction(getSite().getWorkbenchWindow(), this));
	}
	
	@Override
	public void dispose() {
		// The selection listener and both actions are released before super.dispose, so the page
		// stops calling selectionChanged on this view.
		getSite().getPage().removeSelectionListener(this);
		undoAction.dispose();
		redoAction.dispose();
		super.dispose();
	}
	
	
	@Override
	public void setFocus() {
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Any exception from clearing or drawing is caught and dropped. The view then stays blank
		// and the selection notification does not fail.
		try
		{
			// Each call replaces the canvas contents with an empty figure. Parts that
			// are not canvas editors leave the view empty.
			lws.setContents(new Figure());
			canvas.update();
			if(part!=null && (part instanceof CanvasBase)){
				CanvasBase editor=(CanvasBase)part;
				createMinitureForEditor(editor);
			}
		}
		catch (Exception e) {
		}
	
	}

	public void createMinitureForEditor(CanvasBase defaultEdtitor){
		lws.setContents(new Figure());
		canvas.update();
		// With a null editor or a null thumbnail the canvas stays cleared. Only a real thumbnail
		// is installed and triggers a redraw.
		if(defaultEdtitor!=null && defaultEdtitor.getThumbnail()!=null){
			lws.setContents(defaultEdtitor.getThumbnail());
			canvas.redraw();
		}
	}
	
	/**
	 * Clears the canvas, which then shows nothing until the next selection or
	 * createMinitureForEditor call.
	 */
	public void refresh(){
		lws.setContents(new Figure());
		canvas.update();
	}
}
