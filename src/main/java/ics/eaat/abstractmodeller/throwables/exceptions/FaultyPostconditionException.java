/*
 * A checked exception carrying only a message; any method that throws it forces callers to catch
 * or declare it.
 */
package ics.eaat.abstractmodeller.throwables.exceptions;

/**
 * Thrown when a model change would leave the model inconsistent.
 */
public class FaultyPostconditionException extends Exception {

	private static final long serialVersionUID = 1L;

	public FaultyPostconditionException(String message) {
		super(message);
	}
}
