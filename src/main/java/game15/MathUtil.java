package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class MathUtil {

	public static int abs(int value) {
		return value < 0 ? -value : value;
	}
}
