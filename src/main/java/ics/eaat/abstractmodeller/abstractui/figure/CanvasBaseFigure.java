package ics.eaat.abstractmodeller.abstractui.figure;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;

/**
 * <p>The CanvasBaseFigure faciliates the free positioning of elements on the canvas.</p>
 *
 */

public class CanvasBaseFigure extends FreeformLayer{
	/**
	 * Children sit at their constraint bounds, negative coordinates included. Transparent so the
	 * background shows through.
	 */
	public CanvasBaseFigure() {
		setLayoutManager(new FreeformLayout());
	    setOpaque(false);
	}

}
