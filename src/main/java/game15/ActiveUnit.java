package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ActiveUnit {

	public static void crouchOffset() {
	}
}
