package game15;

import javax.microedition.lcdui.*;

public class ImageDecoder implements Runnable {
	public static Image decode(byte[] data) {
		return ImageLoader.createImage(data);
	}

	// --- members its callers use, declared from them ---
	public static SyncVector filterWords;

	public void handlePacket(Packet a0) {
	}

	public void onConnectionLost() {
	}

	public void run() {
	}
	// --- end of the members declared from callers ---
}
