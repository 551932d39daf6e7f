package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ImageDecoder {
	public static SyncVector filterWords;

	public static int decode(byte[] a0) {
		return 0;
	}

	public void handlePacket(Packet a0) {
	}

	public void onConnectionLost() {
	}
}
