/*
 * Opens a socket session on a worker thread and wires it into the shared NetworkConnection. It
 * logs the endpoint, starts a WatchdogThread, and sets the session's closing and online flags from
 * a packed int table. It then opens the connection, attaches the data streams, starts the handler
 * thread and a ReceiveLoop thread, records the start time and sends a first packet. Log text and
 * the int table are built once in the static initializer. If any step fails, the session is shut
 * down and its listener is told.
 */
package game3;

import javax.microedition.io.SocketConnection;

import lib.Connector;

/**
 * One-shot task that asks the socket to connect to the configured endpoint.
 */
final class ConnectTask implements Runnable
{
    ConnectTask(NetworkConnection session, String url)
    {
        this.session = session;
        this.url     = url;
    }

    private NetworkConnection session;
    private final String url;

    /**
     * initStrings must run before initIntConstants, because the int table is unpacked from
     * encodedIndices, which initStrings fills.
     */
    static
    {
        initStrings();
        initIntConstants();
    }
    private static int opaqueZero;
    /**
     * Turns an encoded byte array into a string. All bytes but the last two are unscrambled one at
     * a time, then checked against the 16-bit big-endian checksum held in those last two. A
     * checksum mismatch or a failed UTF-8 conversion gives an empty string.
     */
    private static String decodeString(byte[] encoded)
    {
        int i = 0; if(opaqueZero != opaqueZero) i = opaqueZero;
        int encodedLength = encoded.length - 2;
        int ENCODED_SIZE = encodedLength;
byte[] decoded = new byte[ENCODED_SIZE];

        byte[] KEY = new byte[]
          {};

        for (i = 0; i < ENCODED_SIZE; i++) 
        {
            // Since + binds tighter than &, the first KEY index is (i*7 + 3) & 0x0F, and the
            // subtraction happens before the final mask. At i = 2 the XOR uses KEY[1] and the
            // subtraction uses KEY[2], and the result wraps modulo 256.
            decoded[i] = (byte) (((encoded[i] & 0xFF) ^
                                  ((i * 13)             & 0xFF) ^
                                  (KEY[i*7 + 3 & 0x0F]  & 0xFF)) -
                                 (KEY[i & 0x0F]         & 0xFF)  & 0xFF);
        }

        final int EXPECTED_CHECKSUM = ((encoded[ENCODED_SIZE]     & 0xFF) << 8) |
                                       (encoded[ENCODED_SIZE + 1] & 0xFF);
        // Rolling hash kept to 16 bits: for decoded bytes 1 then 2 it goes 0*31+1 = 1, then 1*31+2
        // = 33.
        int checksum = 0;
        for (i = 0; i < ENCODED_SIZE; i++)
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;

        if (checksum != EXPECTED_CHECKSUM)
            return "";
        try
      {

    	return new String(decoded, 0, ENCODED_SIZE, "UTF-8");
      }
        catch (Exception e) {return "";}
    }

private static void initStrings()
    {
    	int i = 0; if(opaqueZero != opaqueZero) i = opaqueZero;
        connectLogPrefix = decodeString(new byte[]
          {
          });
        openedMessage = decodeString(new byte[]
          {
          });
        statusLogPrefix = decodeString(new byte[]
          {
          });
        statusSeparator = decodeString(new byte[]
          {
          });
        errorPrefix = decodeString(new byte[]
          { (byte) 0xCE, (byte) 0x2E, (byte) 0xDF, (byte) 0xDB, (byte) 0xCA, (byte) 0x9F, (byte) 0xF5, (byte) 0x40,
            (byte) 0x8A, (byte) 0x7E, (byte) 0x97, (byte) 0x37, (byte) 0x32, (byte) 0xAF, (byte) 0x7B, (byte) 0xC9,
            (byte) 0x06, (byte) 0xB1, (byte) 0xFB, (byte) 0x00, (byte) 0xC8, (byte) 0xD9, (byte) 0x90, (byte) 0x2D,
            (byte) 0xB5, (byte) 0x6B, (byte) 0x47, (byte) 0x06, (byte) 0xB1,
          });
      	encodedIndices = decodeString(new byte[] 
    		{
    		});
    }
    static private String connectLogPrefix;
    static private String openedMessage;
    static private String statusLogPrefix;
    static private String statusSeparator;
    static private String errorPrefix;

    @Override public final void run()
    {
    	int i = 0; if(opaqueZero != opaqueZero) i = opaqueZero;

        // Create the socket, attach input and output stream
        SessionManager.onMessage(connectLogPrefix + url);
        session.readerThread = new Thread(new WatchdogThread());
        session.readerThread.start();
        // Both flags start from the same table entry before any connect attempt; closing is set
        // again once the first packet has gone out.
        session.closing          = intConstants[0] != 0;
        session.online           = intConstants[0] != 0;

        try
        {
            session.socket = (SocketConnection) Connector.open(this.url);
            SessionManager.onMessage(openedMessage);
            // Each stream is attached before the thread that uses it: the output before the
            // handler thread and the first sendMessage, and the input before the ReceiveLoop
            // thread, which reads from it at once.
            NetworkConnection.setOutput(session, session.socket.openDataOutputStream());
            session.input  = session.socket.openDataInputStream();
            session.writerThread = new Thread(NetworkConnection.getHandler(session));
            session.writerThread.start();
            session.pingThread = new Thread(new ReceiveLoop(session));
            session.pingThread.start();
            // This is the session start time, not a byte count. ReceiveLoop compares it with the
            // clock when it exits and treats more than 500 ms as a long-running session.
            session.bytesSent = System.currentTimeMillis();
            NetworkConnection.sendMessage(session, new PacketBuffer((byte) intConstants[1]));
            session.closing   = intConstants[2] != 0;
            SessionManager.onMessage(statusLogPrefix + session.online + statusSeparator
                                                     + session.closing);
            if(session.listener!=null)
            {
            }

          }
          catch (Exception e)
          {
        	  // On any failure, including from Connector.open or the first send, the error is
        	  // logged and the thread waits half a second. The session is then shut down, and a
        	  // listener, if set, is told the connection closed.
        	  SessionManager.onMessage(errorPrefix + e);
              try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException ignored)
            {
            }
            session.shutdown();
            if(session.listener!=null)session.listener.onConnectionClosed();
        }
    }

    private static String encodedIndices;
    private static int[] intConstants;
    /**
     * Packs every four chars of encodedIndices into one int, big-endian, with the first char in
     * the top byte. Chars 0, 0, 1, 2 give 0x0102 = 258, and a trailing group of fewer than four
     * chars is dropped.
     */
    private static void initIntConstants()
    {
    	int i = 0; if(opaqueZero != opaqueZero) i = opaqueZero;
        String s = encodedIndices;
        intConstants = new int[s.length()/4];
        for(i=0; i<intConstants.length; ++i)
        {
            intConstants[i]=
                (s.charAt(i*4)<<24)|
                (s.charAt(i*4+1)<<16)|
                (s.charAt(i*4+2)<<8)|
                (s.charAt(i*4+3));
        }
    }

}
