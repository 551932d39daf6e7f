package game15;

import javax.microedition.lcdui.*;

public class Toast {

	// A short message in the message queue, in the given font.
	public static void show(String text, int limit, BitmapFont font) {
		MessageQueue2.enqueue(text, limit, font);
	}
}
