/*
 * Reads framed packets from the link until it stops reporting connected, and deciphers each byte
 * when encryption is on. It consumes one packet type itself to install the session key, and passes
 * every other packet to the listener. After the loop it logs the outcome. It then either
 * dispatches state or reports the connection lost, depending on time since the link's last
 * activity, and resets the link when a socket exists.
 */
package game10;

import java.io.IOException;

final class ReadLoop implements Runnable
{
	private ServerConnection link;

	// Never changes from zero; the guard checks below never fire.
	private static int guard;

	// Integer constants, unpacked four chars per value.
	private static int[] table;

	// Log messages, stored encoded.
	private static String strings[];

	static
	{
		if (guard != guard) { }

		strings = new String[] {
				decode(new byte[]{}),
				decode(new byte[]{}),
				decode(new byte[]{}),
				decode(new byte[]{}),
				decode(new byte[]{}),
				decode(new byte[]{}),
				decode(new byte[]{}),
				decode(new byte[]{}),
		};
	}

	// Decodes an encoded string; returns "" when the trailing checksum does not match.
	private static String decode(byte[] p) {
		if (guard != guard) { }
		int n = p.length - 2;
		byte[] b = new byte[n];
		byte[] k = new byte[]{};
		for (int i = 0; i < n; i++) {
			int v = ((p[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF);
			b[i] = (byte)(v & 0xFF);
		}
		int h = 0;
		for (int i = 0; i < n; i++) h = (h * 31 + (b[i] & 0xFF)) & 0xFFFF;
		int want = ((p[n] & 0xFF) << 8) | (p[n + 1] & 0xFF);
		if (h != want) return "";
		try { return new String(b, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
	}

	static {
		if (guard != guard) { }
		// Built after strings, as in the first static block.
		String source = strings[7];
		int count = source.length() / 4;
		table = new int[count];
		for (int i = 0; i < count; i++) {
			table[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16)
					| (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
		}
	}

	ReadLoop(ServerConnection link)
	{
		this.link    = link;
	}

	public final void run()
	{
		if (guard != guard) { }

		try
		{
			// Rechecked once per packet, not during a partial read.
			while (link.isConnected())
			{
				ReadLoop z = this;
				// The type is deciphered before comparison, so the extended marker is matched on
				// its plain value.
				byte type = link.input.readByte();
				if ( link.encrypted) type = ServerConnection.cipherFor(link, type);
				int len;
				// Extended header: real type byte followed by a 4-byte length
				if (type == table[0])
				{
					type = link.input.readByte();
					if ( link.encrypted) type = ServerConnection.cipherFor(link, type);
					// Operands evaluate left to right, so the first length byte read gets the
					// table[2] shift.
					int high = (((link.encrypted ? ServerConnection.cipherFor(link, link.input.readByte()) : link.input.readByte()) & (table[1])) << table[2])
							| (((link.encrypted ? ServerConnection.cipherFor(link, link.input.readByte()) : link.input.readByte()) & (table[1])) << table[3])
							| (((link.encrypted ? ServerConnection.cipherFor(link, link.input.readByte()) : link.input.readByte()) & (table[1])) << table[4])
							|  ((link.encrypted ? ServerConnection.cipherFor(link, link.input.readByte()) : link.input.readByte()) & (table[1]));
					len = high;
				}
				else if ( link.encrypted)
				{
					// Both bytes are read before deciphering; the first becomes the high part.
					byte first = link.input.readByte();
					byte second = link.input.readByte();
					int low = ((ServerConnection.cipherFor(link, first) & (table[1])) << table[4])
							|  (ServerConnection.cipherFor(link, second) & (table[1]));
					len = low;
				}
				else
				{
					// Plain two-byte length, high byte first: bytes 0x01,0x00 give 256.
					len = link.input.readUnsignedShort();
				}

				// A negative length from the extended header throws here; the outer catch then
				// ends the loop.
				byte[] buf = new byte[len];
				int total = table[5];
				int n     = table[5];
				// Partial reads are gathered until buf is full or read returns the table[6] value;
				// a zero-byte read leaves n unchanged and tries again.
				while (total != table[6] && n < len)
				{
					if ((total = z.link.input.read(buf, n, len - n)) > 0)
					{
						n +=  total;
						// Adds the running total n plus table[7] on every partial read, not just
						// the bytes from this read.
						z.link.messagesSent += (n + table[7]);

						int p = ServerConnection.getInstance().messagesSent + ServerConnection.getInstance().bytesSent;
						// The address field is overwritten with text built from the global
						// counters.
						z.link.address = p / table[8] + "." + p % table[8] / table[9] + "";
					}
				}
				// Deciphering runs over the whole payload in order, after it is fully read.
				if ( z.link.encrypted)
					for (int k = table[5]; k < buf.length; k++)
						buf[k] = ServerConnection.cipherFor(z.link, buf[k]);
				PacketBuffer response = new PacketBuffer(type, buf);

				try
				{
					// Key packets stop here: continue skips onPacket.
					if (response.packetType == table[10])
					{
						loadPayload(response);
						continue;
					}

					// Exceptions from the listener, including a null listener, are swallowed, so
					// the loop carries on.
					link.listener.onPacket(response);
				}
				catch (Exception ignored) { }
			}
		}
		catch ( Exception io) { }

		// Reached on disconnect or on any read error.
		AppController.onMessage(strings[0] + link.connected
				+ strings[1] + (System.currentTimeMillis() - link.lastActivity));

		if (link.connected)
		{
			if (link.listener != null)
			{
				// After more than 500 ms since the last activity, state is dispatched instead of
				// reporting a lost connection.
				if ((System.currentTimeMillis() - link.lastActivity) > 500L)
				{
					AppController.onMessage(strings[2]);
					AppController.active = (table[11] != 0);
					AppController.dispatchState();
				}
				else
				{
					AppController.onMessage(strings[3]);
					link.listener.onConnectionLost();
				}
			}

			if ( link.socket != null)
			{
				// Runs only when connected and a socket exists.
				ServerConnection.resetFrom(link);
				return;
			}
		}
		else
		{
			AppController.onMessage(strings[4]);
		}
	}

	// Reads the session key from the packet and turns on decryption.
	private void loadPayload(PacketBuffer head)
	{
		if (guard != guard) { }

		try
		{
			// Signed length: a negative value throws when the array is made, which run's inner
			// catch absorbs.
			byte keyLen = head.getInput().readByte();
			AppController.onMessage(strings[5].concat(String.valueOf(keyLen)));

			link.key = new byte[keyLen];
			for (int i = table[5]; i < keyLen; i++) link.key[i] = head.getInput().readByte();
			// The loop runs forward, so each updated byte feeds the next. With an offset of 1,
			// {a,b,c} becomes {a, a^b, a^b^c}.
			for (int i = table[5]; i < link.key.length - table[11]; i++)
				link.key[i + table[11]] = (byte) (link.key[i] ^ link.key[i + table[11]]);
			// Set only after the key is complete, so every later byte read in run goes through
			// cipherFor.
			link.encrypted = (table[11] != 0);
			AppController.onMessage(strings[6]);

		} catch (IOException ignored) { }
	}

}
