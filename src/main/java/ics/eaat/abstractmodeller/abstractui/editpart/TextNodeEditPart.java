/*
 * Shows a text node model as a single label inside a figure with a vertical toolbar layout. Text,
 * background colour, foreground colour and font are read from the model when the figure is
 * created, and again on every property change through refreshVisuals. Colours and fonts come from
 * the JFace resource manager. No edit policies are installed.
 */
package ics.eaat.abstractmodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.TextNode;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;

/**
 * Edit part that shows a text node as a label.
 */
public class TextNodeEditPart extends AbstractPart {

	/**
	 * Set in createFigure; refreshVisuals and figureSetLayout need it.
	 */
	private IFigure figure;
	private Label labelText = new Label();
	
	public TextNodeEditPart(CanvasBase cb) {
		super(cb);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		refreshVisuals();
	}
	
	protected IFigure createFigure() {
		figure = new Figure();
	    figure.setLayoutManager(new ToolbarLayout(false));
	    
	    figure.add(labelText);
	    labelText.setText(getText());
	    
	    figure.setBackgroundColor(JFaceResources.getResources().createColor(getTextNode().getBgColor()));
	    labelText.setForegroundColor(JFaceResources.getResources().createColor(getTextNode().getFgColor()));
	    labelText.setFont(JFaceResources.getResources().createFont(FontDescriptor.createFrom(getTextNode().getFont())));
	    labelText.setOpaque(true);
		
		return figure;
	}
	
	public String getText() {
		TextNode txtNode = (TextNode)getModel();
		
		return txtNode.getText();
	}
	
	public TextNode getTextNode() {
		return (TextNode)getModel();
	}
	
	/**
	 * No policies are installed, so this part handles no edit requests through policies of its
	 * own.
	 */
	protected void createEditPolicies() { }
	
	@Override
	protected void refreshVisuals() {
		// Colors and font are read from the model on every refresh so property changes show; the
		// display's shared resources are reused, not allocated anew.
		labelText.setText(getText());
		
		figure.setBackgroundColor(JFaceResources.getResources().createColor(getTextNode().getBgColor()));
	    labelText.setForegroundColor(JFaceResources.getResources().createColor(getTextNode().getFgColor()));
	    labelText.setFont(JFaceResources.getResources().createFont(FontDescriptor.createFrom(getTextNode().getFont())));
	    
		// With null, figureSetLayout returns without changing the constraint.
		figureSetLayout(null);
	}
	
	/**
	 * Sets width and height to -1 on the given rectangle, changing the caller's object. Only its
	 * location is used as the constraint, and the size comes from the figure. Nothing happens for
	 * null or without a parent.
	 */
	public void figureSetLayout(Rectangle rect) {  
			 if(rect != null && getParent()!= null) {
				  rect.height = -1;
				  rect.width = -1;
			  figure.getParent().setConstraint(figure, rect);
			  }
		 }
}
