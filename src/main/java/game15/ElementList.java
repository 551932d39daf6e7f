package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ElementList {

	public void addElement(String a0) {
	}

	public int elementAt(int a0) {
		return 0;
	}

	public boolean size() {
		return false;
	}
}
