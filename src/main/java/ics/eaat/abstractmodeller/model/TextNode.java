/*
 * Holds a text box's content, colours and font, all fixed at construction and without setters or
 * events, so changing a box means building a new node. The SWT colour and font objects are
 * returned exactly as they were passed in.
 */
package ics.eaat.abstractmodeller.model;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

/**
 * A free text box on a canvas.
 */
public class TextNode extends ModelNode {

	private final String text;
	private final RGB fgColor;
	private final RGB bgColor;
	private final FontData font;

	public TextNode(String text, RGB fgColor, RGB bgColor, FontData font) {
		this.text = text;
		this.fgColor = fgColor;
		this.bgColor = bgColor;
		this.font = font;
	}

	public String getText() {
		return text;
	}

	public RGB getFgColor() {
		return fgColor;
	}

	public RGB getBgColor() {
		return bgColor;
	}

	public FontData getFont() {
		return font;
	}
}
