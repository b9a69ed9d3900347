/*
 * Static helpers that let UI tests drive the modeller's canvas through the running workbench, all
 * on the SWT UI thread. Tests open a view with openView, map model objects to edit parts through
 * the viewer's registry, and feed mouse events to the GEF edit domain so the active tool reacts as
 * it would to a real user. Most steps end with flush, so the events they queued are processed
 * before the test reads the model.
 */
package ics.eaat.abstractmodeller.tests;

import static org.junit.Assert.assertNotNull;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.util.List;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Drives the modeller as its user does: opens views, picks palette tools and clicks on the canvas,
 * types into the in-place editors.
 */
public final class EditorSupport {

	private EditorSupport() {
	}

	public static Controller controller() {
		// The controller is looked up from the workbench on every call; nothing is cached here.
		return Controller.getIntance(PlatformUI.getWorkbench());
	}

	public static CommandStack stack() {
		// Tests undo through this stack, and MainTabsTest expects each property edit to land on it
		// as one step.
		return controller().getEditingDomain().getCommandStack();
	}

	/** Adds a view the way "Add View" does and returns its canvas editor. */
	public static DefaultEditor openView() {
		CanvasView view = controller().addDefaultView();
		// Flushing lets the events queued by adding the view run before the editor is handed out.
		flush();
		return (DefaultEditor) view.getCanvasBase();
	}

	public static GraphicalViewer viewer(DefaultEditor editor) {
		return (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
	}

	public static void flush() {
		// Display.getCurrent is null off the UI thread, so every helper here must run on it.
		Display display = Display.getCurrent();
		// readAndDispatch returns false once the queue is empty, so this drains pending events
		// without waiting; timers not yet due are left to settle in PropertiesSupport.
		while (display.readAndDispatch()) {
		}
	}

	public static GraphicalEditPart part(DefaultEditor editor, Object model) {
		// The registry maps model objects to their parts; a model object with no part gives null.
		return (GraphicalEditPart) viewer(editor).getEditPartRegistry().get(model);
	}

	/** The middle of a part's figure, in viewer coordinates. */
	public static Point center(GraphicalEditPart part) {
		// getBounds returns the figure's own rectangle, so it is copied before translateToAbsolute
		// changes it in place; the result is in the control coordinates that mouse events use.
		Rectangle bounds = part.getFigure().getBounds().getCopy();
		part.getFigure().translateToAbsolute(bounds);
		return bounds.getCenter();
	}

	/** Picks the palette entry with this label, then clicks at each point in turn. */
	public static void useTool(DefaultEditor editor, String label, Point... clicks) {
		GraphicalViewer viewer = viewer(editor);
		EditDomain domain = viewer.getEditDomain();
		// The palette is searched from its root, so entries inside drawers and groups are found
		// too.
		ToolEntry entry = findEntry(domain.getPaletteViewer() != null ? domain.getPaletteViewer().getPaletteRoot()
				: null, label);
		// An unknown label fails the test, with the label as the message.
		assertNotNull(label, entry);
		// The tool stays active after the clicks; newClass loads the default tool back.
		domain.setActiveTool(entry.createTool());
		for (Point click : clicks)
			click(viewer, click);
		flush();
	}

	public static void click(GraphicalViewer viewer, Point at) {
		EditDomain domain = viewer.getEditDomain();
		// A move to the point comes first so the tool finds the part under it before the press;
		// button 0 means no button is held.
		domain.mouseMove(mouse(viewer.getControl(), at, 0), viewer);
		domain.mouseDown(press(viewer.getControl(), at), viewer);
		// The release reports button 1 with BUTTON1 in the state mask, as SWT does for a button
		// held until it is lifted.
		domain.mouseUp(mouse(viewer.getControl(), at, 1), viewer);
		flush();
	}

	public static void drag(GraphicalViewer viewer, Point from, Point to) {
		EditDomain domain = viewer.getEditDomain();
		domain.mouseMove(mouse(viewer.getControl(), from, 0), viewer);
		domain.mouseDown(press(viewer.getControl(), from), viewer);
		// A first drag of 5 by 5 pixels starts the drag at the source before the pointer jumps to
		// the target.
		domain.mouseDrag(mouse(viewer.getControl(), from.getTranslated(5, 5), 1), viewer);
		domain.mouseDrag(mouse(viewer.getControl(), to, 1), viewer);
		// Connection drags find their target on the moves that follow the start of the drag.
		domain.mouseDrag(mouse(viewer.getControl(), to, 1), viewer);
		domain.mouseUp(mouse(viewer.getControl(), to, 1), viewer);
		flush();
	}

	/** A press of the first button: SWT reports the buttons held before it, so none. */
	private static MouseEvent press(Control control, Point at) {
		MouseEvent event = mouse(control, at, 1);
		event.stateMask = 0;
		return event;
	}

	/**
	 * Builds the event a control would deliver: button 1 sets BUTTON1 in the state mask, and any
	 * other value leaves it empty, as for plain moves.
	 */
	private static MouseEvent mouse(Control control, Point at, int button) {
		Event event = new Event();
		event.widget = control;
		event.display = control.getDisplay();
		event.x = at.x;
		event.y = at.y;
		event.button = button;
		event.stateMask = button == 1 ? SWT.BUTTON1 : 0;
		return new MouseEvent(event);
	}

	private static ToolEntry findEntry(PaletteContainer container, String label) {
		// Depth first in child order: a matching tool entry returns at once, a container is
		// searched before later siblings, and null means no entry anywhere has the label.
		for (Object child : (List<?>) container.getChildren()) {
			if (child instanceof ToolEntry && label.equals(((ToolEntry) child).getLabel()))
				return (ToolEntry) child;
			if (child instanceof PaletteContainer) {
				ToolEntry found = findEntry((PaletteContainer) child, label);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Creates a class with the Class tool at (x, y) and names it in place. */
	public static PrmClass newClass(DefaultEditor editor, String name, int x, int y) {
		useTool(editor, "Class", new Point(x, y));
		typeName(name);
		// Back to the default tool so that later clicks are not handled by the Class tool.
		viewer(editor).getEditDomain().loadDefaultTool();
		// Contents are taken to be classes only; with two classes of the same name the first in
		// content order is returned, and if none matches the test fails with the name.
		for (Object node : editor.getContents())
			if (name.equals(((PrmClass) node).getName()))
				return (PrmClass) node;
		throw new AssertionError(name);
	}

	/** Runs a workbench command as its menu entry or key binding does: through the active part's handler. */
	public static void command(String id) throws Exception {
		// Pending events are processed first so the handler service sees the current active part
		// and selection.
		flush();
		// The handler service throws when the command has no enabled handler, and the throws
		// clause passes that on to the test.
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(id, null);
		flush();
	}

	/** Types into the in-place editor that has the focus and presses Enter. */
	public static void typeName(String text) {
		flush();
		// The focus must be on a Text, such as the in-place editor the tool opened; any other
		// focus control fails the cast.
		Text editor = (Text) Display.getCurrent().getFocusControl();
		editor.setText(text);
		// DefaultSelection is what Enter sends to a Text, and it commits the in-place edit.
		editor.notifyListeners(SWT.DefaultSelection, new Event());
		flush();
	}
}
