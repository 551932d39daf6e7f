package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Scheduler {

	public static void tick() {
	}
}
