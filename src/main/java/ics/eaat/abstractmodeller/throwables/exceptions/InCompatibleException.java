/*
 * A checked exception with just a message; a throwing method's callers must catch or declare it.
 */
package ics.eaat.abstractmodeller.throwables.exceptions;

/**
 * Thrown when a model change is incompatible with the rest of the model.
 */
public class InCompatibleException extends Exception {

	private static final long serialVersionUID = 1L;

	public InCompatibleException(String message) {
		super(message);
	}
}
