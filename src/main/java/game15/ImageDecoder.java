package game15;

import javax.microedition.lcdui.*;

public class ImageDecoder implements Runnable {
	public static Image decode(byte[] data) {
		return ImageLoader.createImage(data);
	}

	// --- members its callers use, declared from them ---
	/** Words the keyword filter masks; filled where the server sends them. */
	public static SyncVector filterWords = new SyncVector();

	/** One packet from the server; the packet types it would dispatch on are among the stripped constants. */
	public void handlePacket(Packet a0) {
	}

	/** The connection was closed: the game goes back to its main menu. */
	public void onConnectionLost() {
		GameScreen.activeScreen = null;
		if (GameScreen.menuScreen != null) {
			GameScreen.menuScreen.open();
		}
	}

	/** The loader thread the main scene starts: the saved settings are read back meanwhile. */
	public void run() {
		RMS.open();
	}
	// --- end of the members declared from callers ---
}
