/*
 * Hands out strictly increasing ids from one shared counter behind a lock, the larger of one past
 * the last id and the clock, while reserve raises the counter past restored ids.
 */
package ics.eaat.abstractmodeller.utilities;

/**
 * Hands out ids that are unique across the model, its viewpoints and its canvases: the current
 * time in milliseconds, or one more than the last id given or reserved.
 */
public final class UniqueID {

	private static long last;

	private UniqueID() {
	}

	public static synchronized long generateId() {
		// Example: last 500 and a clock of 400 give 501, while a clock of 900 gives 900, so a
		// repeating or backward clock never yields a repeated id.
		last = Math.max(last + 1, System.currentTimeMillis());
		return last;
	}

	/**
	 * Marks an id restored from a saved file as taken, so no later id repeats it.
	 */
	public static synchronized void reserve(long id) {
		last = Math.max(last, id);
	}
}
