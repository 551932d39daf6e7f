/*
 * Launches the game from a server session. loadEntries() reads ServerProbe: when it is ready with
 * a session token, it either shows a pending message dialog or parses the token into GameMidlet's
 * parallel catalogue arrays. It then runs the load chain that ends at the main menu. Without a
 * token it shows the probe's status text. Static init decodes the strings, then unpacks the int
 * table that gives the field positions, then creates the shared instance and clears the pending
 * fields. reset() clears the pending name so that the next load takes the parsing path.
 */
package game11;

import java.nio.ByteBuffer;

public class GameLauncher implements Runnable {
	private static int guard;
	private static String encodedConstants;
	private static String separator;
	private static String errorPrefix;
	private static String fallbackMessage;
	private static String reportKey;
	private static String charsetName;
	private static String bufferPrefix;
	private static String bufferSuffix;
	private static int[] intConstants;
	/**
	 * A non-empty value makes loadEntries() show it in a dialog instead of loading.
	 */
	public static String pendingName;
	public static String pendingSuffix;
	public static GameLauncher instance;
	public static String pendingMessage;
	public static String lastMessage;
	
	 /**
	  * Shows the report text in a dialog whose button targets MainCanvas with action id from table
	  * entry 5; any exception is ignored.
	  */
	 public void sendReport() {
	    	if(guard!=guard){
	    	}
	        
	        try {
				MainCanvas.showDialog(
						reportKey ,
						new Button("", MainCanvas.instance, intConstants[5], null));
			} catch (Exception e) {
			}
	 }
	 
	 public static void loadEntries() {
	    	if(guard!=guard){
	    	}
	        // Both the ready flag and a non-empty token are required; otherwise control falls
	        // through to the status message.
	        if (ServerProbe.ready && ServerProbe.sessionToken != null
	                && !ServerProbe.sessionToken.isEmpty()) {
	            if (GameLauncher.pendingName != null
	                    && GameLauncher.pendingName.length() > 0) {
	                String s = GameLauncher.pendingName;
	                if (GameLauncher.pendingSuffix != null
	                        && GameLauncher.pendingSuffix.length() > 0) {
	                    // The suffix is joined with the separator only when non-empty, so a name
	                    // with an empty suffix shows alone.
	                    s = String.valueOf(s) + separator
	                            + GameLauncher.pendingSuffix;
	                }
	                MainCanvas.showDialog(s,
	                        new Button("", MainCanvas.instance, SessionController.idOffset, null));
	                return;
	            }
	            final String sessionToken = ServerProbe.sessionToken;
	            GameScreen.appName = "";
	            // Clears the app name and any overlay before the catalogue is rebuilt.
	            MainCanvas.currentOverlay = null;
	            try {
	                // The token is a comma-separated list of records, each split on colons;
	                // "a:b:10:2,c:d:5:1:3" yields two records, so every array gets length 2.
	                final String[] split = Settings2.split(sessionToken, ",");
	                GameMidlet.names = new String[split.length];
	                GameMidlet.titles = new String[split.length];
	                // All six arrays share one index per record, and indexes[i] starts as i.
	                GameMidlet.prices = new short[split.length];
	                GameMidlet.levels = new short[split.length];
	                GameMidlet.indexes = new int[split.length];
	                GameMidlet.flags = new byte[split.length];
	                for (int i = intConstants[0]; i < split.length; ++i) {
	                    final String[] split2 = Settings2.split(split[i].trim(), ":");
	                    GameMidlet.names[i] = split2[intConstants[0]];
	                    GameMidlet.titles[i] = split2[intConstants[1]];
	                    GameMidlet.prices[i] = Short.parseShort(split2[intConstants[2]]);
	                    // The level is parsed as a byte, so values outside -128..127 throw and end
	                    // in the error title.
	                    GameMidlet.levels[i] = Byte.parseByte(split2[intConstants[3]]);
	                    // The flag field is optional; a record with too few fields gets the value
	                    // of table entry 0.
	                    GameMidlet.flags[i] = ((split2.length > intConstants[4]) ? Byte.parseByte(split2[intConstants[4]]) : ((byte) intConstants[0]));
	                    GameMidlet.indexes[i] = i;
	                }
	                // The load steps run in a fixed order: catalogue preparation, entry load and
	                // merge, session reset, RMS load and screen setup; only then is the main menu
	                // entered.
	                GameMidlet.prepare();
	                EntryStore.loadEntries();
	                EntryStore.mergeEntries();
	                MainMenuScreen2.resetSession();
	                RMS.load();
	                MainCanvas.initScreens();
	                MainCanvas.mainMenu.enter();
	                return;
	            } catch (Exception ex) {
	                MainCanvas.showTitle(
	                        new StringBuilder(errorPrefix)
	                                .append(ex.getMessage()).toString());
	                return;
	            }
	        }
	        // Without a session the probe's detail text is shown, or the fallback message when it
	        // is null or empty.
	        String s2 = ServerProbe.statusDetail;
	        if (s2 == null || s2.isEmpty()) {
	            s2 = fallbackMessage;
	        }
	        MainCanvas.showTitle(s2);
	    }
	 
	 private static void initEncodedStrings() {
		 	if(guard!=guard){
	    	}
	        bufferPrefix = decodeString(new byte[] {

	        });
	        bufferSuffix = decodeString(new byte[] {
	    
	        });
	        charsetName = decodeString(new byte[] { });
	        fallbackMessage = decodeString(new byte[] { });
	        separator = decodeString(new byte[] { });
	        errorPrefix = decodeString(new byte[] { 
	        	(byte)-54, (byte)15, (byte)-123, (byte)-72, (byte)63, (byte)-51, (byte)-77, (byte)-52, (byte)110, 
	        	(byte)79, (byte)23, (byte)-10, (byte)4, (byte)69, (byte)-79, (byte)76, (byte)67, (byte)-7, 
	        	(byte)27, (byte)52, (byte)12, (byte)-99, (byte)-20, (byte)-74, (byte)15, (byte)13, (byte)0, 
	        	(byte)80, (byte)53, (byte)53, (byte)-100 });
	        reportKey = decodeString(new byte[] { });
	        encodedConstants = decodeString(new byte[] { });
	    }
	 
	 // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
	 private static String decodeString(final byte[] array) {
	        if(guard!=guard){
	    	}
	        final int n = array.length - 2;
	        final byte[] array2 = new byte[n];
	        final byte[] array3 = new byte[] {};
	        for (int i = 0; i < n; ++i) {
	            array2[i] = (byte) ((((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF))
	                    - (array3[i & 0xF] & 0xFF)) & 0xFF);
	        }
	        int n2 = 0;
	        for (int j = 0; j < n; ++j) {
	            n2 = (n2 * 31 + (array2[j] & 0xFF) & 0xFFFF);
	        }
	        if (n2 != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
	            return "";
	        }
	        try {
	            return new String(array2, 0, n, "UTF-8");
	        } catch (Exception ex) {
	            return "";
	        }
	    }
	 
	 public void prepareBuffer() {
	    	if(guard!=guard){
	    	}
	        try {
	            // Casting null to String concatenates as the text "null" between the dash and the
	            // suffix.
	            final String string = String.valueOf(bufferPrefix) + TitleScreen.rmsKey + "-" + (String) null + bufferSuffix;
	            ByteBuffer.wrap(string.getBytes(charsetName));
	            // Every exception, including an unknown charset name, is caught by the empty
	            // handler below, so the method never throws.
	            throw new NullPointerException();
	        } catch (Exception ex) {
	        }
	    }

	    @Override
	    public void run() {
	    	if(guard!=guard){
	    	}
	    }
	    
	    // Unpacks the constant table: every four chars form one int.
	    private static void initConstants() {
	    	if(guard!=guard){
	    	}
	        final String encodedConstants = GameLauncher.encodedConstants;
	        // Reads the decoded string, so initEncodedStrings() must run first.
	        intConstants = new int[encodedConstants.length() / 4];
	        for (int n = intConstants.length, i = 0; i < n; ++i) {
	            intConstants[i] = (encodedConstants.charAt(i << 2) << 24 | encodedConstants
	                    .charAt((i << 2) + 1) << 16
	                    | encodedConstants.charAt((i << 2) + 2) << 8 | encodedConstants
	                    .charAt((i << 2) + 3));
	        }
	        
	    }
	    
	    static {
	    	// Order matters: strings, then the int table built from them, then the instance.
	    	GameLauncher.initEncodedStrings();
	    	GameLauncher.initConstants();
	     
	        instance = new GameLauncher();
	    	
	        pendingMessage = null;
	        lastMessage = null;
	        pendingName = null;
	        pendingSuffix = null;
	    }
	    
	    public static void reset()
	    {
	    	if(guard!=guard){
	    	}
	        // With the pending fields cleared, loadEntries() skips the dialog branch and parses
	        // the session token, if one is ready.
	        pendingName = null;
	        pendingSuffix = null;
	        loadEntries();
	    }
}
