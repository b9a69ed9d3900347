/*
 * A draw2d figure that lays out its children with a ToolbarLayout, vertical by default. It can
 * switch between a top separator border and no border.
 */
package ics.eaat.abstractmodeller.abstractui.figure;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A compartment of a class box: its children are stacked from top to bottom, or laid out in a
 * row for the parameter list of an operation. The default border is a separator line along the
 * top edge.
 */
public class CompartmentFigure extends Figure {

	public CompartmentFigure() {
		this(false);
	}

	/**
	 * @param horizontal true lays the children out in a row
	 */
	public CompartmentFigure(boolean horizontal) {
		ToolbarLayout layout = new ToolbarLayout(horizontal);
		// Stretching on the minor axis makes stacked children as wide as the compartment, or row
		// children as tall as it, so their edges line up.
		layout.setStretchMinorAxis(true);
		setLayoutManager(layout);
	}

	/**
	 * Each call installs a new SeparatorBorder instance; removeBorder takes it off again.
	 */
	public void setDefaultBorder() {
		setBorder(new SeparatorBorder());
	}

	public void removeBorder() {
		setBorder(null);
	}

	/**
	 * A line along the top edge, with a small margin around the content.
	 */
	private static class SeparatorBorder extends AbstractBorder {

		public Insets getInsets(IFigure figure) {
			// Top 3, left 2, bottom 1, right 2 pixels; the larger top inset keeps the content
			// clear of the separator line.
			return new Insets(3, 2, 1, 2);
		}

		public void paint(IFigure figure, Graphics graphics, Insets insets) {
			Rectangle r = getPaintRectangle(figure, insets);
			// r.right() is one past the last pixel column, so the line ends at r.right() - 1 and
			// stays inside the figure.
			graphics.drawLine(r.x, r.y, r.right() - 1, r.y);
		}
	}
}
