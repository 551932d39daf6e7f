package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Chat {

	public static void send(String a0) {
	}

	public static void sendTo(String a0, short a1) {
	}
}
