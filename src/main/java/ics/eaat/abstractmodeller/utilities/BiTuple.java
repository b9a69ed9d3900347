/*
 * Groups two values of possibly different types so one method can return both. The fields are
 * final, though the values themselves may still be mutable.
 */
package ics.eaat.abstractmodeller.utilities;

/**
 * An immutable pair of values.
 */
public final class BiTuple<A, B> {

	private final A first;
	private final B second;

	public BiTuple(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}
