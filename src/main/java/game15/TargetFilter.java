package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class TargetFilter {

	public static boolean isExcluded(Actor a0) {
		return false;
	}
}
