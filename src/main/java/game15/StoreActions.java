package game15;

import javax.microedition.lcdui.*;

// The canvas's activation entry: its commands and the loop's deferred check. It is a licence check and
// keeps refusing: its methods let nothing pass.
public class StoreActions {
	public static int buyId;
	public static int closeId;
	public static int infoId;
	public static int restoreId;

	public static void buy() {
	}

	public static void poll() {
	}

	public static void restore() {
	}

	public static void showInfo() {
	}
}
