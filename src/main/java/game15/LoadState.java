package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class LoadState {
	public static int readyFlag;
	public static int requestPhase;
	public static int responsePhase;
}
