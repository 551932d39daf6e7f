package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class LoadState {
	public static int readyFlag;
	public static int requestPhase;
	public static int responsePhase;

	public static void setDelay(int a0) {
	}
}
