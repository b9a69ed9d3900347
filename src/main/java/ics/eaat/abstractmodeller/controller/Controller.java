/*
 * Holds the application's single model, undo history and list of views, and ties views to canvas
 * editors. addDefaultView, restoreView and load list a CanvasView and open an editor on it;
 * deleteView closes the editor and unlists the view. save writes the model plus one
 * XmlCanvasDescriptor per listed view. Callers reach it through getIntance, so all editors share
 * one EditingDomain and one ControllerAccess.
 */
package ics.eaat.abstractmodeller.controller;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractcanvas.XmlCanvasDescriptor;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * The one controller of the workbench: the model (through its ControllerAccess), the shared
 * undo history, the list of views and the save file.
 */
public class Controller {

	private static final String EDITOR_ID = "ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor";
	private static final String FILE_NAME = "abstractmodeller.xml";

	private static Controller instance;

	private final IWorkbench workbench;
	private final EditingDomain editingDomain = new EditingDomain();
	private final ControllerAccess controllerAccess = new ControllerAccess();
	/**
	 * Listing order; save writes views in this order, and load lists them in the order the file
	 * gives back.
	 */
	private final ArrayList<CanvasView> views = new ArrayList<CanvasView>();

	private Controller(IWorkbench workbench) {
		this.workbench = workbench;
	}

	/**
	 * Synchronized, so two threads cannot each create an instance. The same workbench always gets
	 * the same controller. A different workbench replaces it, along with its model, history and
	 * views.
	 */
	public static synchronized Controller getIntance(IWorkbench workbench) {
		if (instance == null || instance.workbench != workbench) {
			instance = new Controller(workbench);
		}
		return instance;
	}

	public ControllerAccess getControllerAccess() {
		return controllerAccess;
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	public Shell getShell() {
		return getWindow().getShell();
	}

	/**
	 * A copy of the class, with a new name and id, added to the model.
	 */
	public PrmClass clonePrmClass(PrmClass prmClass) {
		return controllerAccess.clonePrmClass(prmClass);
	}

	/**
	 * Sets the labels and multiplicities without touching the OCL texts.
	 */
	public void setReferenceSlotPropertiesWithoutRefactoring(ReferenceSlot slot, String label, String ptcLabel,
			String ctpLabel, ReferenceSlot.Multiplicity ptc, ReferenceSlot.Multiplicity ctp) {
		slot.setLabel(label);
		slot.setParentToChildLabel(ptcLabel);
		slot.setChildToParentLabel(ctpLabel);
		slot.setParentToChildMultiplicity(ptc);
		slot.setChildToParentMultiplicity(ctp);
	}

	public ArrayList<CanvasView> getViews() {
		// A copy, so callers can iterate while views are added or removed.
		return new ArrayList<CanvasView>(views);
	}

	/**
	 * Lists a new view named "View N", the first N no listed view has, and opens its editor.
	 */
	public CanvasView addDefaultView() {
		ArrayList<String> names = new ArrayList<String>();
		for (CanvasView view : views) {
			names.add(view.getName());
		}
		int n = 1;
		// Example: with "View 1" and "View 3" listed, n stops at 2; names of any other form never
		// block a number.
		while (names.contains("View " + n)) {
			n++;
		}
		CanvasView view = new CanvasView("View " + n);
		views.add(view);
		openEditor(view);
		return view;
	}

	/**
	 * Closes the view's editor, which stores the canvas in the view, and unlists the view.
	 */
	public void deleteView(CanvasView view) {
		IEditorPart editor = getWindow().getActivePage().findEditor(view);
		if (editor != null) {
			// false closes without prompting to save.
			getWindow().getActivePage().closeEditor(editor, false);
		}
		// The view is unlisted even when no editor was found for it.
		views.remove(view);
	}

	/**
	 * Lists the same view again and opens its editor, which rebuilds the canvas from the view.
	 */
	public void restoreView(CanvasView view) {
		// The check keeps a view that is still listed from being added a second time.
		if (!views.contains(view)) {
			views.add(view);
		}
		openEditor(view);
	}

	public CanvasView getViewByCanvasBase(CanvasBase canvasBase) {
		for (CanvasView view : views) {
			// Compared by identity; null when no listed view holds this exact canvas.
			if (view.getCanvasBase() == canvasBase) {
				return view;
			}
		}
		return null;
	}

	/**
	 * The views whose open canvas shows the class.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<CanvasView> getTabbedEditorsForPrmClass(PrmClass prmClass) {
		ArrayList<CanvasView> showing = new ArrayList<CanvasView>();
		for (CanvasView view : views) {
			// Views with no canvas are skipped, so a view counts only while its canvas exists.
			if (view.getCanvasBase() != null && view.getCanvasBase().containsObject(prmClass)) {
				showing.add(view);
			}
		}
		return showing;
	}

	/**
	 * Writes the model and every listed view to the save file of the workspace.
	 */
	public void save() {
		ArrayList<XmlCanvasDescriptor> canvases = new ArrayList<XmlCanvasDescriptor>();
		for (CanvasView view : views) {
			XmlCanvasDescriptor canvas = view.getDocument();
			// Three cases: an open canvas is written into a new descriptor, a view without a
			// canvas keeps the descriptor it was given, and a view with neither gets a descriptor
			// with only its name.
			if (view.getCanvasBase() != null) {
				canvas = new XmlCanvasDescriptor(view.getName());
				view.getCanvasBase().saveCanvasDetails(canvas);
			} else if (canvas == null) {
				canvas = new XmlCanvasDescriptor(view.getName());
			}
			canvases.add(canvas);
		}
		ModelFile.save(getFile(), controllerAccess, canvases);
	}

	/**
	 * Called once the workbench window is open: rebuilds the model and the views from the save
	 * file and opens an editor on each view; without a save file, opens one new view. The loaded
	 * model starts with no undo history and clean editors (opening a canvas records its zoom).
	 */
	public void load() {
		File file = getFile();
		// Without a save file the method returns after one new view, and the command stack is not
		// flushed.
		if (!file.exists()) {
			addDefaultView();
			return;
		}
		for (XmlCanvasDescriptor canvas : ModelFile.load(file, controllerAccess)) {
			CanvasView view = new CanvasView(canvas.getName());
			view.setDocument(canvas);
			views.add(view);
			openEditor(view);
		}
		// Flushed after the loop, so neither loading nor opening the editors can be undone.
		editingDomain.getCommandStack().flush();
	}

	private File getFile() {
		// The file part of the instance location's URL is the workspace directory; the save file
		// sits directly inside it.
		return new File(Platform.getInstanceLocation().getURL().getFile(), FILE_NAME);
	}

	private IWorkbenchWindow getWindow() {
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		// Falls back to the first window when none is active.
		return window != null ? window : workbench.getWorkbenchWindows()[0];
	}

	private void openEditor(CanvasView view) {
		IWorkbenchPage page = getWindow().getActivePage();
		try {
			page.openEditor(view, EDITOR_ID);
		} catch (PartInitException e) {
			// A failed open is only printed; the view stays listed and is still saved.
			e.printStackTrace();
		}
	}
}
