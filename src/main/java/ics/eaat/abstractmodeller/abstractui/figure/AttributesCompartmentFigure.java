/*
 * Empty class with no fields, methods or supertype beyond Object.
 */
package ics.eaat.abstractmodeller.abstractui.figure;

public class AttributesCompartmentFigure {
	
}
