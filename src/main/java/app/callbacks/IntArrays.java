/*
 * Int helpers: a fixed table holding 1 through 17, a prefix copy of it, and checks that throw
 * NullPointerException through throw null when given zero.
 */
package app.callbacks;

public final class IntArrays {
	public static final int[] VALUES;

	static {
		VALUES = new int[] {
				1,
				2,
				3,
				4,
				5,
				6,
				7,
				8,
				9,
				10,
				11,
				12,
				13,
				14,
				15,
				16,
				17
		};
	}

	public static boolean isEqual(final int value, final int n) {
		if (value != 0) {
			return value == n;
		}
		throw null;
	}

	public static int[] copyOf(final int newSize) {
		final int[] copy = new int[newSize];
		// copyOf(3) returns {1, 2, 3}; a size above 17 makes arraycopy throw
		// IndexOutOfBoundsException.
		System.arraycopy(IntArrays.VALUES, 0, copy, 0, newSize);
		return copy;
	}

	public static int decrement(final int value) {
		if (value != 0) {
			return value - 1;
		}
		throw null;
	}
}
