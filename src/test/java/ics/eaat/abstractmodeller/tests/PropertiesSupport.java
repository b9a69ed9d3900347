/*
 * Static helpers that let UI tests work the tabbed Properties view and the dialogs it opens,
 * building on EditorSupport. properties selects a part and opens a tab, field finds a control by
 * its label, and type, choose, row and enter then act on it with the SWT events a user would
 * cause. A modal dialog runs its own event loop, so onShell schedules a polling timer before the
 * action that opens one. Most steps end with settle rather than flush, so that deferred selection
 * and layout work also runs.
 */
package ics.eaat.abstractmodeller.tests;

import static ics.eaat.abstractmodeller.tests.EditorSupport.*;
import static org.junit.Assert.assertNotNull;

import ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Drives the Properties view as its user does: selects on the canvas, picks a tab, fills the fields
 * of the sections, clicks the rows of the Advanced tab and answers the dialogs they open.
 */
public final class PropertiesSupport {

	private PropertiesSupport() {
	}
	/** Clicks the palette tool (Real Attribute, Operation, Parameter...) on the part of the model and names the new element. */
	public static void add(DefaultEditor editor, String tool, Object on, String name) {
		// The click lands on the middle of the part of on, so the new element is added to that
		// element.
		useTool(editor, tool, center(part(editor, on)));
		typeName(name);
	}

	/** The top of a class's box, where its name is. */
	public static Point top(DefaultEditor editor, PrmClass prmClass) {
		GraphicalEditPart part = part(editor, prmClass);
		// x is the middle of the class and y is 8 pixels below its figure's top edge, where the
		// name is.
		return new Point(center(part).x, part.getFigure().getBounds().y + 8);
	}

	/** Selects the part on the canvas and shows the Properties view on the tab ("main", "derivation", "advanced"). */
	public static TabbedPropertySheetPage properties(DefaultEditor editor, EditPart part, String tab) {
		IWorkbenchPage page = editor.getSite().getPage();
		// The editor is made active so that its selection is the one the Properties view shows.
		page.activate(editor);
		PropertySheet view = (PropertySheet) page.findView(IPageLayout.ID_PROP_SHEET);
		page.bringToTop(view);
		// The part is selected, not the model, and settle lets the sheet's deferred update run.
		viewer(editor).select(part);
		settle();
		TabbedPropertySheetPage sheet = (TabbedPropertySheetPage) view.getCurrentPage();
		// Tab ids are this prefix plus the tab name, such as main, derivation or advanced.
		sheet.setSelectedTab("ics.eaat.abstractmodeller.tab." + tab);
		settle();
		return sheet;
	}

	/** Lets the workbench handle what is pending (selection and layout run partly deferred). */
	public static void settle() {
		// Ten rounds of flushing and a 20 ms sleep, about 200 ms in all, give timers and work
		// posted from other threads time to come due; a plain flush returns as soon as the queue
		// is empty.
		for (int i = 0; i < 10; i++) {
			flush();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		flush();
	}

	/** The visible field right after the label with this text. */
	@SuppressWarnings("unchecked")
	public static <T extends Control> T field(TabbedPropertySheetPage sheet, String label) {
		// Only visible labels are matched, so a field on a hidden section is not found.
		for (Control control : controls(sheet.getControl(), c -> c instanceof CLabel && label.equals(((CLabel) c).getText()))) {
			Control[] siblings = control.getParent().getChildren();
			// The field is the label's next sibling in creation order; a label that is its
			// parent's last child is skipped, and the unchecked cast fails only where the caller
			// uses the result as the wrong type.
			for (int i = 0; i < siblings.length - 1; i++)
				if (siblings[i] == control)
					return (T) siblings[i + 1];
		}
		throw new AssertionError("no field " + label);
	}

	/** Types into a field and leaves it, as the sections save on focus lost. */
	public static void type(Control field, String text) {
		// Only a Text gets new content; other controls, such as a StyledText the caller has
		// already filled, just get the focus-out.
		if (field instanceof Text)
			((Text) field).setText(text);
		// The sections save on focus-out, so without this event the text never reaches the model.
		field.notifyListeners(SWT.FocusOut, new Event());
		settle();
	}

	/** Picks an item of a combo (or toggles a check box) as a click does. */
	public static void choose(Control control, String item) {
		// A Combo or CCombo gets the named item selected, while a check box ignores the item and
		// flips its state.
		if (control instanceof Combo)
			((Combo) control).select(((Combo) control).indexOf(item));
		if (control instanceof CCombo)
			((CCombo) control).select(((CCombo) control).indexOf(item));
		if (control instanceof Button)
			((Button) control).setSelection(!((Button) control).getSelection());
		// Setting a selection from code fires no event, so the Selection a click would send is
		// sent here.
		control.notifyListeners(SWT.Selection, new Event());
		if (control instanceof CCombo)
			control.notifyListeners(SWT.DefaultSelection, new Event());
		settle();
	}

	/**
	 * Clicks the row at this path (categories first) on the Advanced tab and returns the control of
	 * its cell editor; a check box row is toggled by the click and gives null.
	 */
	public static Control row(TabbedPropertySheetPage sheet, String... path) {
		// The first visible Tree on the sheet is the Advanced tab's property tree.
		Tree tree = (Tree) controls(sheet.getControl(), c -> c instanceof Tree).get(0);
		TreeItem item = null;
		TreeItem[] items = tree.getItems();
		for (String name : path) {
			// Reset for each level: the last row at that level with the name matches, and a
			// missing name fails the test with that name.
			item = null;
			for (TreeItem candidate : items)
				if (name.equals(candidate.getText()))
					item = candidate;
			assertNotNull(name, item);
			Event expand = new Event();
			expand.item = item;
			// The Expand event lets a tree that creates child rows on expansion fill them in
			// before they are read.
			tree.notifyListeners(SWT.Expand, expand);
			item.setExpanded(true);
			items = item.getItems();
		}
		// The user's click first makes the Properties view the active part.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		page.activate(page.findView(IPageLayout.ID_PROP_SHEET));
		settle();
		// Selecting the row and scrolling it into view gives it bounds to click on.
		tree.setSelection(item);
		tree.showItem(item);
		Event click = new Event();
		// The click falls 5 by 2 pixels inside column 1, the value column, where the cell editor
		// opens.
		click.x = item.getBounds(1).x + 5;
		click.y = item.getBounds(1).y + 2;
		click.button = 1;
		tree.notifyListeners(SWT.MouseDown, click);
		flush();
		// The cell editor's control is a child of the tree, and the first visible one is returned;
		// a check box row shows none, so it gives null.
		for (Control child : tree.getChildren())
			if (child.isVisible())
				return child;
		return null;
	}

	/** Enters text in a row's text editor and presses Enter. */
	public static void enter(Control editor, String text) {
		((Text) editor).setText(text);
		// DefaultSelection is Enter, which applies the cell editor's value.
		editor.notifyListeners(SWT.DefaultSelection, new Event());
		settle();
	}

	/** Presses the "..." button of a dialog row; the answer runs on the dialog once it is open. */
	public static void openDialog(Control editor, String title, Consumer<Shell> answer) {
		// The answer is scheduled before the press, since the dialog's modal loop holds the UI
		// thread until it closes.
		onShell(shell -> title.equals(shell.getText()), answer);
		// The first Button under the row's editor is its "..." button.
		Button button = (Button) controls((Composite) editor, c -> c instanceof Button).get(0);
		button.notifyListeners(SWT.Selection, new Event());
		settle();
	}

	/** Once a shell that passes the test is open, runs the answer on it (a modal dialog holds the UI thread meanwhile). */
	public static void onShell(Predicate<Shell> test, Consumer<Shell> answer) {
		Display display = Display.getCurrent();
		Shell window = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
		// Polls every 50 ms; the timer also runs inside a modal dialog's event loop, so the answer
		// can act while the dialog is open.
		display.timerExec(50, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					// Answered once it is open and laid out.
					if (shell.isVisible() && shell.getChildren().length > 0 && shell.getChildren()[0].getSize().x > 0
							&& test.test(shell)) {
						answer.accept(shell);
						// Without a window manager no window gets the focus back by itself.
						display.asyncExec(() -> window.forceActive());
						// Stops polling once a shell has been answered.
						return;
					}
				// No matching shell yet, so it checks again in 50 ms and keeps doing so until one
				// appears.
				display.timerExec(50, this);
			}
		});
	}

	/** Presses the button with this text in a dialog. */
	public static void press(Composite dialog, String text) {
		// Takes the first visible button with exactly this text; if there is none, get fails with
		// an IndexOutOfBoundsException.
		Button button = (Button) controls(dialog, c -> c instanceof Button && text.equals(((Button) c).getText())).get(0);
		// Only Selection is sent, as a click does for a push button.
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** Every visible control under the root that passes the test, depth first. */
	public static List<Control> controls(Control root, Predicate<Control> test) {
		List<Control> found = new ArrayList<Control>();
		collect(root, test, found);
		return found;
	}

	private static void collect(Control control, Predicate<Control> test, List<Control> found) {
		// A hidden control is skipped together with its whole subtree.
		if (!control.isVisible())
			return;
		// Each parent is tested before its children, so the results come in depth-first pre-order.
		if (test.test(control))
			found.add(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				collect(child, test, found);
	}

}
