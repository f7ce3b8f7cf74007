package Util;

import java.util.Arrays;

public class CL_Array {

	// Widest row of the lists (the table model trims a row to its column count)
	private static final int MAXCOLUMNS = 10;

	// A copy one row longer; the new row holds Objects (Booleans, Integers, Strings)
	public static Object[][] arrayExpand(Object[][] _array) {
		// The copy is one row longer, and the new last row is left empty until it is filled below.
		Object[][] array = new Object[_array.length + 1][];
		System.arraycopy(_array, 0, array, 0, _array.length);
		// With no rows, the width is MAXCOLUMNS; otherwise it is the wider of the first row and
		// MAXCOLUMNS.
		array[_array.length] = new Object[_array.length > 0 ? Math.max(_array[0].length, MAXCOLUMNS) : MAXCOLUMNS];
		return array;
	}

	// A copy one cell longer
	public static int[] arrayExpand(int[] _array) {
		return Arrays.copyOf(_array, _array.length + 1);
	}
}
