/*
 * Reads framed packets from a connected session and dispatches them until the connection drops.
 * Each frame is a type byte followed by a length: either a two-byte length or, when the type byte
 * matches a marker, a second type byte and a four-byte length. The payload is read in full, and
 * its buffer grows as data arrives. When the session is encrypted, every received byte goes
 * through NetworkConnection.nextCipherByteFor. One packet type carries the cipher key and is
 * handled here, while other types go to the session listener; on exit, it either asks
 * SessionManager to resume or stop, or tells the listener the connection closed.
 */
package game3;

import java.io.EOFException;
import java.io.IOException;

/**
 * Long-running receiver loop for one active socket connection.
 */
final class ReceiveLoop implements Runnable
{
    ReceiveLoop(NetworkConnection session)
    {
        this.session = session;
    }

    /**
     * initStrings must run first, because initIntConstants unpacks the table from encodedIndices,
     * which initStrings sets.
     */
    static
    {
        initStrings();
        initIntConstants();
    }
    private NetworkConnection session;
    private static int opaqueZero;
    private static int[] intConstants;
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

    /**
     * Doubles the buffer but caps it at limit once doubling would pass it. With limit 10000, 4096
     * grows to 8192, and since 8192 exceeds 5000 the next step goes straight to 10000. Existing
     * bytes are copied to the front.
     */
    private static byte[] growBuffer(byte[] buffer, int limit)
    {
        int size = buffer.length > limit / 2 ? limit : buffer.length * 2;
        byte[] grown = new byte[size];
        System.arraycopy(buffer, 0, grown, 0, buffer.length);
        return grown;
    }

    /**
     * Reads a one-byte key length, then reads that many key bytes from the packet into
     * session.cipherKey, starting at index intConstants[5].
     */
    private void readPayload(PacketBuffer buffer)
    {
    	int i = 0; if(opaqueZero != opaqueZero) i = opaqueZero;
        try 
        {
        	byte keyLength = buffer.getInput().readByte();
            SessionManager.onMessage(payloadLogPrefix + keyLength);
            session.cipherKey = new byte[keyLength];
            for(i=intConstants[5]; i<keyLength; ++i)
                session.cipherKey[i] = buffer.getInput().readByte();
            // Chains the key in place, in ascending order. Each byte is XORed into the byte
            // intConstants[11] positions further on, so a byte that was already changed is what
            // gets folded into the next one.
            for(i=intConstants[5]; i<session.cipherKey.length-intConstants[11]; ++i)
                session.cipherKey[i+intConstants[11]] ^= session.cipherKey[i];
            // encrypted is set only after the key is built. An IOException part way through leaves
            // the flag as it was and the key partly filled.
            session.encrypted = intConstants[11]!=0;
            SessionManager.onMessage(payloadDoneMessage);
        }
        catch (IOException e)
      {
       }
    }

    @Override public final void run()
    {
    	int i = 0; if(opaqueZero != opaqueZero) i = opaqueZero;
    	try
    	{
            // The loop ends when isConnected is false or any exception is thrown, including end of
            // stream and the negative-length check. Both cases fall through to the exit handling
            // below.
            while (session.isConnected())
            {
            	byte packetType;
                packetType = session.input.readByte();
                // Every received byte passes through nextCipherByteFor in arrival order: the type,
                // then the length bytes, then the payload. The reads below must keep that order.
                if (session.encrypted) packetType = NetworkConnection.nextCipherByteFor(session, packetType);

                int packetLength = 0;
                // In the long form, a second type byte replaces the first. Four length bytes
                // follow, each masked with intConstants[1] and shifted by intConstants[2], [3],
                // [4] and then not at all, highest byte first.
                if (packetType == intConstants[0])
                {
                    packetType   = session.input.readByte();
                    if (session.encrypted) packetType = NetworkConnection.nextCipherByteFor(session, packetType);
                    byte b1 = session.encrypted ? NetworkConnection.nextCipherByteFor(session, session.input.readByte()) : session.input.readByte();
                    byte b2 = session.encrypted ? NetworkConnection.nextCipherByteFor(session, session.input.readByte()) : session.input.readByte();
                    byte b3 = session.encrypted ? NetworkConnection.nextCipherByteFor(session, session.input.readByte()) : session.input.readByte();
                    byte b4 = session.encrypted ? NetworkConnection.nextCipherByteFor(session, session.input.readByte()) : session.input.readByte();
                    packetLength = ((b1 & intConstants[1]) << intConstants[2])
                        | ((b2 & intConstants[1]) << intConstants[3])
                        | ((b3 & intConstants[1]) << intConstants[4])
                        |  (b4 & intConstants[1]);
                }
                else
                    if (session.encrypted)
                    {
                        // In the short encrypted form, both length bytes are read before either is
                        // passed to nextCipherByteFor, b1 first. They are then combined with b1 as
                        // the high byte and b2 as the low byte.
                        final byte b1 = session.input.readByte();
                        final byte b2 = session.input.readByte();
                        packetLength = ((NetworkConnection.nextCipherByteFor(session, b1) & intConstants[1]) << intConstants[4])
                            | (NetworkConnection.nextCipherByteFor(session, b2) & intConstants[1]);
                    }
                    else
                        packetLength = session.input.readUnsignedShort();

                // A four-byte length can come out negative; throwing here ends the loop.
                if (packetLength < 0)
                    throw new IOException();
                // The buffer starts at no more than 4096 bytes, so a large claimed length costs
                // memory only as data actually arrives. For example, a 10000-byte packet starts at
                // 4096 and grows through growBuffer.
                byte[] packetData = new byte[Math.min(packetLength, 4096)];
                i = intConstants[5]; int totalRead = intConstants[5];
                // i holds the last read count. The loop stops once i equals intConstants[6] or the
                // packet is complete, and the buffer grows only when it is full.
                while (i != intConstants[6] && totalRead < packetLength)
                {
                    if (totalRead == packetData.length)
                        packetData = growBuffer(packetData, packetLength);
                    if ((i = session.input.read(packetData, totalRead, packetData.length - totalRead)) > 0)
                    {
                        totalRead      += i;
                        // After every read, errorCount grows by the running total plus
                        // intConstants[7], not by the bytes of this read alone.
                        session.errorCount += totalRead + intConstants[7];
                        // The address string is built from the counters of the shared
                        // NetworkConnection instance, not this session's. It is total /
                        // intConstants[8], a dot, then the remainder divided by intConstants[9].
                        int total = NetworkConnection.getInstance().errorCount + NetworkConnection.getInstance().bytesWritten;
                        session.address = (total / intConstants[8]) + "."
                            + ((total % intConstants[8]) / intConstants[9]) + "";
                    }
                }
                // If the stream ends before the full length arrives, it is reported as end of
                // stream.
                if (totalRead < packetLength)
                    throw new EOFException();
                // The payload is decrypted only after the whole packet is in, byte by byte from
                // the front.
                if (session.encrypted)
                    for (i = intConstants[5]; i < packetData.length; i++)
                        packetData[i] = NetworkConnection.nextCipherByteFor(session, packetData[i]);
                final PacketBuffer message = new PacketBuffer(packetType, packetData);
                // Any exception from handling one message, including from the listener, is
                // dropped, and the loop carries on with the next packet.
                try
                {
                    if(message.type == intConstants[10])
                    {
                        readPayload(message);
                    }
                    else session.listener.onMessage(message);
                }
                catch(Exception ignored){}
            } /* isConnected */               
        }
        catch (Exception e)
        {
        }

        // bytesSent holds the connect time set in ConnectTask, so this logs how long the session
        // ran, in milliseconds.
        SessionManager.onMessage(exitLogPrefix + session.online + exitLogSeparator + (System.currentTimeMillis() - session.bytesSent) + "");
        if (session.online)
        {
            if (session.listener != null)
            {
                // Sessions that ran longer than 500 ms hand over to SessionManager. For example,
                // an exit 800 ms after connect sets active and calls resumeOrStop, while an exit
                // at 300 ms just tells the listener the connection closed.
                if (System.currentTimeMillis() - session.bytesSent > 500)
                {
                    SessionManager.onMessage(longSessionMessage);
                    SessionManager.active = intConstants[11] != 0;
                    SessionManager.resumeOrStop();
                }
                else
                {
                    SessionManager.onMessage(closeLogMessage);
                    session.listener.onConnectionClosed();
                }
              }
                // When the session was online, the socket is closed whether or not a listener is
                // set.
                if (session.socket != null)
                  NetworkConnection.closeAll(session);
        }
        else SessionManager.onMessage(notConnectedMessage);
    }

    static private String exitLogPrefix;
    static private String exitLogSeparator;
    static private String longSessionMessage;
    static private String closeLogMessage;
    static private String notConnectedMessage;
    static private String payloadLogPrefix;
    static private String payloadDoneMessage;
    static private String encodedIndices;
    private static void initStrings()
    {
     	int i = 0; if(opaqueZero != opaqueZero) i = opaqueZero;

        exitLogPrefix = decodeString(new byte[]
            {
            });
        exitLogSeparator = decodeString(new byte[]
                {
                });
        longSessionMessage = decodeString(new byte[]
          {
          });
        closeLogMessage = decodeString(new byte[]
          {
          });
      	notConnectedMessage = decodeString(new byte[]
            {
          });
        payloadLogPrefix = decodeString(new byte[]
        {
        });
        payloadDoneMessage = decodeString(new byte[]
                {
                });
        encodedIndices = decodeString(new byte[] 
        {
        });
    }


   /**
    * Unscrambles all bytes but the last two using the KEY table and the index times 13. It returns
    * an empty string unless the 16-bit rolling checksum matches the big-endian value held in those
    * last two bytes.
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
            decoded[i] = (byte) (((encoded[i] & 0xFF) ^
                                  ((i * 13)             & 0xFF) ^
                                  (KEY[i*7 + 3 & 0x0F]  & 0xFF)) -
                                 (KEY[i & 0x0F]         & 0xFF)  & 0xFF);
        }

        final int EXPECTED_CHECKSUM = ((encoded[ENCODED_SIZE]     & 0xFF) << 8) |
                                       (encoded[ENCODED_SIZE + 1] & 0xFF);
        int checksum = 0;

        int j;
        // The checksum is hash*31 + byte at each step, kept to 16 bits, so the decoded bytes 1
        // then 2 give 33.
        for (j = 0; j < ENCODED_SIZE; j++)
            checksum = (checksum * 31 + (decoded[j] & 0xFF)) & 0xFFFF;

        if (checksum != EXPECTED_CHECKSUM)
            return "";
        try 
        {
           return new String(decoded, 0, ENCODED_SIZE, "UTF-8");
        }
        catch (Exception e) {return "";}
    }
}
