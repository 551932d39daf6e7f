package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ImageDecoder implements Runnable {
	public static SyncVector filterWords;

	public static Image decode(byte[] a0) {
		return null;
	}

	public void handlePacket(Packet a0) {
	}

	public void onConnectionLost() {
	}

	public void run() {
	}
}
