package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class EventSink {

	public static void handleEvent(int a0, Object[] a1) {
	}
}
