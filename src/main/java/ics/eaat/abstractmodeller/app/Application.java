/*
 * Runs the RCP application. start creates the display and blocks in the workbench loop. Advisor
 * picks the perspective, builds each window with MenuAdvisor, and after startup registers the
 * adapters and loads the model through the Controller. MenuAdvisor registers its actions in
 * makeActions, and fillCoolBar and fillMenuBar then fetch them by id. Perspective arranges the
 * Outline, Properties and Miniature views around the editor area.
 */
package ics.eaat.abstractmodeller.app;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.abstractui.actions.NewViewAction;
import ics.eaat.abstractmodeller.abstractui.command.DeleteViewCommand;
import ics.eaat.abstractmodeller.abstractui.adapters.LoadAdapters;
import ics.eaat.abstractmodeller.abstractui.utilities.MiniatureView;
import ics.eaat.abstractmodeller.controller.Controller;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The start of the modeller: runs the workbench with the modeller's perspective, a File, Edit and
 * Window menu, registers the property adapters and opens the saved model (or a new one).
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new Advisor());
			// createAndRunWorkbench returns only once the workbench closes; RETURN_RESTART maps to
			// EXIT_RESTART so the application is started again.
			return code == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
		} finally {
			// In finally, so the display is disposed even when the workbench throws.
			display.dispose();
		}
	}

	public void stop() {
		// stop may be called from another thread, and closing must run on the display thread, so
		// it goes through syncExec.
		if (PlatformUI.isWorkbenchRunning())
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> PlatformUI.getWorkbench().close());
	}

	public static class Advisor extends WorkbenchAdvisor {

		public String getInitialWindowPerspectiveId() {
			return Perspective.ID;
		}

		public void postStartup() {
			// postStartup runs once the window is open, which Controller.load needs because it
			// opens editors in the active page. The adapters are registered before that happens.
			new LoadAdapters().earlyStartup();
			Controller.getIntance(PlatformUI.getWorkbench()).load();
		}

		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			return new WorkbenchWindowAdvisor(configurer) {
				public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer bars) {
					return new MenuAdvisor(bars);
				}

				public void preWindowOpen() {
					getWindowConfigurer().setTitle("Class Modeller");
					// The New View button that fillCoolBar adds is shown only with the cool bar
					// on.
					getWindowConfigurer().setShowCoolBar(true);
				}
			};
		}
	}

	static class MenuAdvisor extends ActionBarAdvisor {

		/**
		 * Must equal the id NewViewAction sets for itself, because fillCoolBar and fillMenuBar
		 * look the action up by this constant.
		 */
		private static final String NEW_VIEW = "ics.eaat.abstractmodeller.newviewAction";
		private static final String DELETE_VIEW = "ics.eaat.abstractmodeller.deleteviewAction";

		MenuAdvisor(IActionBarConfigurer configurer) {
			super(configurer);
		}

		protected void makeActions(IWorkbenchWindow window) {
			for (ActionFactory factory : new ActionFactory[] { ActionFactory.SAVE, ActionFactory.QUIT,
					ActionFactory.UNDO, ActionFactory.REDO, ActionFactory.CUT, ActionFactory.COPY,
					ActionFactory.PASTE, ActionFactory.DELETE, ActionFactory.SELECT_ALL })
				register(factory.create(window));
			register(new NewViewAction());
			// Deletes the active editor's view through the shared history, so Undo brings it back.
			register(new Action("Delete View") {
				{
					setId(DELETE_VIEW);
				}

				public void run() {
					// Does nothing when no editor is open; the cast requires the active editor's
					// input to be a CanvasView.
					IEditorPart editor = window.getActivePage().getActiveEditor();
					if (editor != null)
						Controller.getIntance(window.getWorkbench()).getEditingDomain()
								.executeCommand(new DeleteViewCommand((CanvasView) editor.getEditorInput()));
				}
			});
		}

		protected void fillCoolBar(ICoolBarManager coolBar) {
			ToolBarManager bar = new ToolBarManager();
			bar.add(getAction(NEW_VIEW));
			coolBar.add(bar);
		}

		protected void fillMenuBar(IMenuManager menuBar) {
			MenuManager file = new MenuManager("&File", "file");
			file.add(getAction(NEW_VIEW));
			file.add(getAction(DELETE_VIEW));
			file.add(getAction(ActionFactory.SAVE.getId()));
			file.add(getAction(ActionFactory.QUIT.getId()));
			// Its id "edit" equals IWorkbenchActionConstants.M_EDIT, which is how
			// DefaultEditorActionBarContributor finds and extends this menu.
			MenuManager edit = new MenuManager("&Edit", "edit");
			// These literals are the ActionFactory ids of the actions registered in makeActions;
			// getAction finds only ids registered there.
			for (String id : new String[] { "undo", "redo", "cut", "copy", "paste", "delete", "selectAll" })
				edit.add(getAction(id));
			MenuManager window = new MenuManager("&Window", "window");
			MenuManager views = new MenuManager("Show &View");
			views.add(ContributionItemFactory.VIEWS_SHORTLIST.create(getActionBarConfigurer().getWindowConfigurer().getWindow()));
			window.add(views);
			menuBar.add(file);
			menuBar.add(edit);
			menuBar.add(window);
		}
	}

	/** The editor area with the Outline, the Properties view and the Miniature view around it. */
	public static class Perspective implements IPerspectiveFactory {

		public static final String ID = "ics.eaat.abstractmodeller.perspective";

		public void createInitialLayout(IPageLayout layout) {
			String editors = layout.getEditorArea();
			// The Outline takes the left 22% of the width. The Properties view takes the bottom
			// 30% of the editor area, and the Miniature view the bottom 40% of the Outline column.
			layout.addView(IPageLayout.ID_OUTLINE, IPageLayout.LEFT, 0.22f, editors);
			layout.addView(IPageLayout.ID_PROP_SHEET, IPageLayout.BOTTOM, 0.7f, editors);
			// Placed relative to the Outline, so it shares the left column beneath it.
			layout.addView(MiniatureView.ID, IPageLayout.BOTTOM, 0.6f, IPageLayout.ID_OUTLINE);
		}
	}
}
