package game15;

import javax.microedition.lcdui.*;

public class LoadState {
	public static int readyFlag;
	public static int requestPhase;
	public static int responsePhase;
}
