package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Interface {

	public static void select(int a0) {
	}
}
