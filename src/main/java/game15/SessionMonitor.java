package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class SessionMonitor {

	public static void autoLogin() {
	}

	public static void autoSelectEntry() {
	}
}
