/*
 * The entry point. The constructor silences output, builds the shared canvas, attaches the image
 * decoder as connection listener, records the instance, starts the view loop and sets a splash
 * scene; startApp later shows that canvas. The static helpers exit, hand a URL to the platform,
 * read bundled resources and persist the record arrays.
 */
package game8;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

public class GameMidlet extends MIDlet {

	public static byte stateFlag = 0;
	public static GameMidlet instance;
	public static byte mode = 1;
	public static String message = "";
	public static int timeout = 14444;
	public static byte[] recordBytes;
	public static int[] recordInts;
	public static byte[] recordExtra;


	public static String[] recordNames;
	public static String[] recordValues;
	public static short[] recordShorts;



	public GameMidlet() {

		SessionManager.silenceOutput();

		GameCanvas.instance = new GameCanvas();
		GameConnection.getInstance().setListener(ImageDecoder.getInstance());
		// The static helpers rely on instance, which is set before the loop starts.
		instance = this;
		GameView canvasObj = new GameView();
		canvasObj.startLoop();
		TickScene.tickCount = 0;
		GameView.currentScene = new SplashScene();
	}

	@Override
	protected void destroyApp(boolean unconditional) {
	}

	@Override
	protected void pauseApp() {
	}

	@Override
	protected void startApp() {
		Display.getDisplay(this).setCurrent(GameCanvas.instance);
	}

	/** Exit the game: stop loop, GC, destroy MIDlet. */
	public final void exitGame() {
		// Clearing running ends the view loop. notifyDestroyed tells the platform the MIDlet is
		// finished, without calling destroyApp.
		GameView.running = false;
		System.gc();
		notifyDestroyed();
	}

	/** Open URL in default browser and exit. No-op if url is empty. */
	public static void openLinkAndExit(String url) {
		// Any exception from platformRequest is discarded, and the app keeps running.
		if (!url.equals("")) {
			try {
				instance.platformRequest(url);
				instance.notifyDestroyed();
			} catch (Exception e) {

			}
		}
	}

	/** Read resource file as UTF-8 string. Returns empty string on error. */
	public static String readResource(String name) {

		// The leading slash resolves the name from the classpath root. A missing resource gives
		// null, which fails inside the try and so returns an empty string.
		InputStream is = "".getClass().getResourceAsStream(new StringBuilder("/").append(name).toString());
		try {
			byte[] buf = new byte[is.available()];
			new DataInputStream(is).readFully(buf);
			return new String(buf, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** Persist all records to the record store. */
	public static void saveRecords() {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// The count is written as a single byte. Every other array is read at each index of
			// recordNames, so it must be at least as long.
			dos.writeByte(recordNames.length);
			for (int i = 0; i < recordNames.length; i++) {
				dos.writeUTF(recordNames[i]);
				dos.writeUTF(recordValues[i]);
				dos.writeShort(recordShorts[i]);
				dos.writeByte(recordBytes[i]);
				dos.writeInt(recordInts[i]);
			}
			// initSelection runs only after the write succeeds; any exception is silently dropped.
			RMS.write("NJlink", baos.toByteArray());
			dos.close();
			ProfileMenuScreen.initSelection();
		} catch (Exception e) {

		}
	}
}
