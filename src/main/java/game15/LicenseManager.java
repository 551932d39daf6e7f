package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class LicenseManager {

	public static void startDelayedCheck() {
	}
}
