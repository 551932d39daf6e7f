package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Chat {

	public static void send(String a0) {
	}
}
