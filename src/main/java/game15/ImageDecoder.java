package game15;

import javax.microedition.lcdui.*;

public class ImageDecoder implements Runnable {
	public static Image decode(byte[] data) {
		return ImageLoader.createImage(data);
	}

	/** Words the keyword filter masks; filled where the server sends them. */
	public static SyncVector filterWords = new SyncVector();

	/** The packet types handed on, in the order of the handlers below (hidden constants). */
	private static int[] packetTypes = new int[0];

	/** One packet from the server goes to the handler its type names: the map's data to MapData. */
	public void handlePacket(Packet packet) {
		if (packet.type == packetTypes[0]) {
			MapData.load(packet);
		}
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
}
