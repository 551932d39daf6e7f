/*
 * Reads framed packets from the session's input stream for as long as the session reports it is
 * connected. Each frame is a type byte, a length and a body. When the session is encrypted, every
 * byte passes through NetworkClient.encryptFor. A type equal to numbers[0] works as an escape: the
 * real type and a four-byte length follow it. Other types use a two-byte length. A packet of type
 * numbers[10] installs the session cipher key, and the listener receives every other packet. When
 * the loop ends, the code either asks Launcher to re-check state or reports connectionLost,
 * depending on the time since lastActivity.
 */
package game22;

import java.io.IOException;

final class ReadLoop implements Runnable {
   private NetworkClient session;

   ReadLoop(NetworkClient sess) {
      this.session = sess;
   }

   /**
    * Reads a count byte and then that many key bytes, and chains them with XOR. Encryption is
    * switched on only after the whole key has been built.
    */
   private void handlePacket(Packet p) {
      try {
         byte bl = p.getInput().readByte();
         Launcher.ignore(readByteLogPrefix + bl);
         session.cipherKey = new byte[bl];

         for(int i = numbers[5]; i < bl; ++i) {
            session.cipherKey[i] = p.getInput().readByte();
         }

         // The loop runs forward, so each XOR uses a value that may already have been updated.
         // With an offset of 1, {1, 2, 4} becomes {1, 3, 7}.
         for(int i = numbers[5]; i < session.cipherKey.length - numbers[11]; ++i) {
            session.cipherKey[i + numbers[11]] ^= session.cipherKey[i];
         }

         // If reading the key fails, the IOException is swallowed before this line, so encrypted
         // keeps its previous value.
         session.encrypted = (numbers[11] != 0);
         Launcher.ignore(doneMessage);
      } catch (IOException e) {
      }

   }

   @Override
   public final void run() {
      try {
         while(this.session.isConnected()) {
            ReadLoop reader = this;
            byte t = this.session.input.readByte();
            if (this.session.encrypted) {
               t = NetworkClient.encryptFor(this.session, t);
            }

            int szT;
            // Escape case: a second type byte and a four-byte length follow.
            if (t == numbers[0]) {
               t = this.session.input.readByte();
               if (this.session.encrypted) {
                  t = NetworkClient.encryptFor(this.session, t);
               }

               byte b1 = this.session.encrypted ? NetworkClient.encryptFor(this.session, this.session.input.readByte()) : this.session.input.readByte();
               byte b2 = this.session.encrypted ? NetworkClient.encryptFor(this.session, this.session.input.readByte()) : this.session.input.readByte();
               byte b3 = this.session.encrypted ? NetworkClient.encryptFor(this.session, this.session.input.readByte()) : this.session.input.readByte();
               byte b4 = this.session.encrypted ? NetworkClient.encryptFor(this.session, this.session.input.readByte()) : this.session.input.readByte();
               // The four bytes are masked with numbers[1] and shifted into one big-endian length.
               szT = (b1 & numbers[1]) << numbers[2] | (b2 & numbers[1]) << numbers[3] | (b3 & numbers[1]) << numbers[4] | b4 & numbers[1];
            } else if (this.session.encrypted) {
               byte b1 = this.session.input.readByte();
               byte b2 = this.session.input.readByte();
               // Each of the two length bytes is decrypted on its own before the bytes are
               // combined.
               szT = (NetworkClient.encryptFor(this.session, b1) & numbers[1]) << numbers[4] | NetworkClient.encryptFor(this.session, b2) & numbers[1];
            } else {
               // The unencrypted two-byte length is unsigned, so it ranges from 0 to 65535.
               szT = this.session.input.readUnsignedShort();
            }

            // Only the four-byte form can yield a negative length; the throw ends the loop and
            // leads to teardown.
            if (szT < 0) {
               throw new IOException();
            }

            // The buffer starts at no more than 8192 bytes and doubles as data arrives; for szT
            // 20000 it grows 8192, 16384, 20000.
            byte[] out = new byte[Math.min(szT, 8192)];
            int chunk = numbers[5];
            int current = numbers[5];

            // Reading stops when read returns the numbers[6] value or when all szT bytes have
            // arrived.
            while (chunk != numbers[6] && current < szT) {
               if (current == out.length) {
                  byte[] grown = new byte[(int)Math.min((long)szT, (long)out.length * 2L)];
                  System.arraycopy(out, 0, grown, 0, current);
                  out = grown;
               }
               chunk = reader.session.input.read(out, current, out.length - current);
               if (chunk > 0) {
                  current += chunk;
                  reader.session.bytesReceived += current + numbers[7];
                  int total = NetworkClient.getInstance().bytesReceived + NetworkClient.getInstance().bytesSent;
                  // The text is built from the singleton instance's received plus sent totals,
                  // split into a whole part and a fraction by numbers[8] and numbers[9].
                  reader.session.trafficText = total / numbers[8] + "." + total % numbers[8] / numbers[9] + "";
               }
            }

            // The body is decrypted in index order only after it has been read in full.
            if (reader.session.encrypted) {
               for(int i = numbers[5]; i < out.length; ++i) {
                  out[i] = NetworkClient.encryptFor(reader.session, out[i]);
               }
            }

            Packet packet = new Packet(t, out);
            
            // Exceptions from the key handler or the listener are swallowed, so one bad packet
            // does not stop the loop.
            try {
                if (packet.type == numbers[10]) {
                    handlePacket(packet);
                } else {
                    reader.session.listener.onPacket(packet);
                }   
            } catch (Exception e){
                
            }
            
         }
      } catch (Exception e) {
      }

      // Reached after a read failure or after isConnected turns false.
      Launcher.ignore(closedPrefix + this.session.connected + closedSeparator + (System.currentTimeMillis() - this.session.lastActivity) + "");
      if (this.session.connected) {
         if (this.session.listener != null) {
            // If more than 500 ms have passed since lastActivity, Launcher is asked to re-check
            // state; otherwise the listener is told the connection was lost.
            if (System.currentTimeMillis() - this.session.lastActivity > 500L) {
               Launcher.ignore(retryMessage);
               Launcher.pending = (numbers[11] != 0);
               Launcher.checkState();
            } else {
               Launcher.ignore(reconnectMessage);
               this.session.listener.connectionLost();
            }
         }

         // The instance is reset only when a socket was opened.
         if (this.session.socket != null) {
            NetworkClient.resetInstance(this.session);
         }
      } else {
         Launcher.ignore(notConnectedMessage);
      }

   }

   private static String closedPrefix;
   private static String closedSeparator;
   private static String retryMessage;
   private static String reconnectMessage;
   private static String notConnectedMessage;
   private static String readByteLogPrefix;
   private static String doneMessage;
   private static String numbersSource;
   private static int[] numbers;


      private static int opaqueGuard;

      static {
            // initNumbers depends on numbersSource, which initStrings sets.
            initStrings();
            initNumbers();
      }
      
      private static void initStrings() {
            closedPrefix = decodeString(new byte[] {});
            closedSeparator = decodeString(new byte[] {});
            retryMessage = decodeString(new byte[] {});
            reconnectMessage = decodeString(new byte[] {});
            notConnectedMessage = decodeString(new byte[] {});
            readByteLogPrefix = decodeString(new byte[] {});
            doneMessage = decodeString(new byte[] {});
            numbersSource = decodeString(new byte[] {});
      }

      // Packs every four chars of the decoded source into one int.
      private static void initNumbers() {
            // Leftover chars beyond a multiple of four are dropped.
            int count = numbersSource.length() / 4;
            numbers = new int[count];
            for (int i = 0; i < count; i++) {
                  int j = i * 4;
                  numbers[i] = (numbersSource.charAt(j) << 24)
                               | (numbersSource.charAt(j + 1) << 16)
                               | (numbersSource.charAt(j + 2) << 8)
                               | numbersSource.charAt(j + 3);
            }
      }

      // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
      private static String decodeString(byte[] data) {
            // The last two bytes hold the big-endian checksum of the decoded body.
            int n = data.length - 2;
            byte[] buf = new byte[n];
            byte[] key = {};
            for (int i = 0; i < n; i++) {
                  int enc = data[i] & 0xFF;
                  enc ^= ((i * 13) & 0xFF);
                  enc ^= key[(i * 7 + 3) & 0xF] & 0xFF;
                  int v = enc - (key[i & 0xF] & 0xFF);
                  buf[i] = (byte)(v & 0xFF);
            }
            int sum = 0;
            for (int i = 0; i < n; i++) {
                  sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
            }
            int expected = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
            // A mismatch yields an empty string rather than throwing.
            if (sum != expected) return "";
            try {
                  return new String(buf, 0, n, "UTF-8");
            } catch (Exception e) {
                  return "";
            }
      }
}
