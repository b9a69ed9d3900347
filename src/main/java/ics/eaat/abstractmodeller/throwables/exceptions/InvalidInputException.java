/*
 * A checked exception holding only a message, so callers of a method that throws it must catch or
 * declare it.
 */
package ics.eaat.abstractmodeller.throwables.exceptions;

/**
 * Thrown when the input of a model change is invalid, such as a bad or duplicate name.
 */
public class InvalidInputException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidInputException(String message) {
		super(message);
	}
}
