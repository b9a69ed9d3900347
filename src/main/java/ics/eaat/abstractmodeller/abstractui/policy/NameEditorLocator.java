/*
 * Sizes and places the direct-edit Text control over a label's text bounds.
 */
package ics.eaat.abstractmodeller.abstractui.policy;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

/**
 * Places the text cell editor over the text of a label, in the viewer's coordinates, wide enough
 * for its current content.
 */
public class NameEditorLocator implements CellEditorLocator {

	private Label label;

	public NameEditorLocator(Label label) {
		this.label = label;
	}

	public void relocate(CellEditor celleditor) {
		Text text = (Text) celleditor.getControl();
		Rectangle rect = label.getTextBounds().getCopy();
		// Converts the bounds to viewer coordinates, applying zoom and scrolling.
		label.translateToAbsolute(rect);
		org.eclipse.swt.graphics.Rectangle trim = text.computeTrim(0, 0, 0, 0);
		// computeTrim(0,0,0,0) returns the Text's border as offsets: a negative x and y shift the
		// control up and left, and the trim width and height enlarge it. With trim x = -2 and
		// width 4, a label 50 wide gets a control 54 wide starting 2 pixels left.
		rect.translate(trim.x, trim.y);
		// Takes whichever is larger, the trimmed label width or the preferred width of the current
		// text, so a name longer than the label still fits.
		rect.width = Math.max(rect.width + trim.width, text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		rect.height += trim.height;
		text.setBounds(rect.x, rect.y, rect.width, rect.height);
	}
}
