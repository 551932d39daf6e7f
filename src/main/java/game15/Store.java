package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Store {
	public static Store instance;
	public static Object selection;

	public void confirm() {
	}

	public void open() {
	}

	public static void refresh() {
	}
}
