package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class MIDlet {

	public void notifyDestroyed() {
	}

	public void platformRequest(String a0) {
	}
}
