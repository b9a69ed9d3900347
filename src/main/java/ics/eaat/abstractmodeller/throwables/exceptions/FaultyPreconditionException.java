/*
 * A checked exception carrying only a message, which callers of a throwing method must catch or
 * declare.
 */
package ics.eaat.abstractmodeller.throwables.exceptions;

/**
 * Thrown when a model change is asked for in a state that does not allow it.
 */
public class FaultyPreconditionException extends Exception {

	private static final long serialVersionUID = 1L;

	public FaultyPreconditionException(String message) {
		super(message);
	}
}
