/*
 * Wraps one packet tagged with a one-byte type, either for writing or for reading. For writing, a
 * DataOutputStream sits over a growing byte array. For reading, a DataInputStream sits over
 * received bytes, and the reading constructor also passes the raw type and data to
 * Settings2.onPacket.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketBuffer {
   private DataInputStream input = null;
   private ByteArrayOutputStream outBuffer = null;
   public byte type;
   private DataOutputStream output = null;
   private ByteArrayInputStream inBuffer = null;
   private static int guard;

   /**
    * Leaves every stream null, so until something else sets them only close is usable.
    */
   public PacketBuffer() {
      this.output = null;
      this.inBuffer = null;
      this.input = null;
   }

   public PacketBuffer(byte type) {
      this.output = null;
      this.inBuffer = null;
      this.input = null;
      this.type = type;
      this.outBuffer = new ByteArrayOutputStream();
      this.output = new DataOutputStream(this.outBuffer);
   }

   public PacketBuffer(byte type, byte[] data) {
      this.output = null;
      this.inBuffer = null;
      this.input = null;
      this.type = type;
      this.inBuffer = new ByteArrayInputStream(data);
      this.input = new DataInputStream(this.inBuffer);
      Settings2.onPacket(type, data);
   }

   /**
    * Needs a buffer built with the writing constructor; returns a new array holding everything
    * written so far.
    */
   public final byte[] getBytes() {
      if (guard == guard) {
         return this.outBuffer.toByteArray();
      } else {
         return this.outBuffer.toByteArray();
      }
   }

   public final DataOutputStream getOutput() {
      if (guard == guard) {
         return this.output;
      } else {
         return this.output;
      }
   }

   /**
    * Closes the input side first, then the output side if there is one. An IOException from either
    * is swallowed, so close never throws it.
    */
   public final void close() {
      if (guard == guard) {
         try {
            if (this.input != null) {
               this.input.close();
            }

            if (this.output == null) {
               return;
            }

            this.output.close();
         } catch (IOException e) {
         }

      }
   }

   public final DataInputStream getInput() {
      if (guard == guard) {
         return this.input;
      } else {
         return this.input;
      }
   }
}
