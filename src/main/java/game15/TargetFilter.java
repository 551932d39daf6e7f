package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class TargetFilter {

	public static boolean isExcluded(Actor a0) {
		return false;
	}
}
