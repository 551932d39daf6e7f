/*
 * The application entry point: its constructor sets up logging, the canvas, a decoder and a
 * running screen thread before showing a loading scene, and startApp puts the canvas on the
 * display. Static helpers open a platform URL, read a bundled resource as UTF-8 text, and save the
 * parallel record arrays to a record store.
 */
package game21;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import lib.Display;
import lib.MIDlet;

public class GameMidlet extends MIDlet {
  public static byte gameState = 1;

  public static String[] recordValues;

  public static short[] recordScores;

  public static byte[] extraData;

  public static int idSeed = 14444;

  public static GameMidlet instance;

  public static String statusText = "";

  public static byte mode = 0;

  public static String[] recordNames;

  public static byte[] recordFlags;

  public static int[] recordTimes;

  public GameMidlet() {
    AppHost.redirectLogs();
    GameCanvas.current = new GameCanvas();
    AppInfo.getInstance().setDecoder(Decoder.createDecoder());
    // The instance is set before the screen thread starts, so static helpers such as openUrl can
    // use it.
    instance = this;
    (new GameScreen()).startThread();
    TimedTask.tickCounter = 0;
    GameScreen.currentScene = new LoadingScreen();
  }

  @Override
  protected void destroyApp(boolean b) {}

  @Override
  protected void pauseApp() {}

  @Override
  protected void startApp() {
    Display.getDisplay(this).setCurrent(GameCanvas.current);
  }

  public final void exitGame() {
    GameScreen.isRunning = false;
    System.gc();
    notifyDestroyed();
  }

  public static void openUrl(String url) {
    // An empty URL is ignored; after a request the application is destroyed, and failures are
    // swallowed.
    if (!url.equals(""))
      try {
        instance.platformRequest(url);
        instance.notifyDestroyed();
      } catch (Exception exception) {} 
  }

  public static String readResource(String resource) {
    InputStream inputStream = "".getClass().getResourceAsStream("/".concat(String.valueOf(resource)));
    String str = "";
    try {
      // The whole resource is read at once using the size from available(); any failure leaves the
      // result empty.
      byte[] b = new byte[inputStream.available()];
      new DataInputStream(inputStream).readFully(b);
      str = new String(b, "UTF-8");
    } catch (Exception exception) {}
    return str;
  }

  public static void saveRecords() {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
    try {
      // A count byte comes first, then per record a name, a value, a score, a flag and a time. All
      // five arrays need at least as many entries as recordNames.
      dataOutputStream.writeByte(recordNames.length);
      for (int i = 0; i < recordNames.length; ) {
        dataOutputStream.writeUTF(recordNames[i]);
        dataOutputStream.writeUTF(recordValues[i]);
        dataOutputStream.writeShort(recordScores[i]);
        dataOutputStream.writeByte(recordFlags[i]);
        dataOutputStream.writeInt(recordTimes[i]);
        i++;
      } 
      // The bytes are taken before the stream is closed; the selection is restored only if the
      // write did not throw.
      RMS.write("NJlink", byteArrayOutputStream.toByteArray());
      dataOutputStream.close();
      MainMenuScreen2.restoreSelection();
    } catch (Exception exception) {}
  }

  public static byte clientType;
}
