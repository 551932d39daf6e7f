package game15;

import javax.microedition.lcdui.*;

public class MathUtil {

	public static int abs(int value) {
		return value < 0 ? -value : value;
	}
}
