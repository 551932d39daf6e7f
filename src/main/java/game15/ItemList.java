package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ItemList {

	public void addElement(String a0) {
	}

	public void addElement(UiElement a0) {
	}

	public static int addElement(int a0) {
		return 0;
	}

	public static int elementAt(int a0) {
		return 0;
	}

	public void removeAllElements() {
	}

	public void removeElementAt(int a0) {
	}

	public boolean size() {
		return false;
	}
}
