package game15;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message of the game's connection: its type byte and its body. A packet to send is written
 * through getOutput() and handed to the connection as toBytes(); a received one is read through
 * getInput().
 */
public class Packet {
	public byte type;
	private ByteArrayOutputStream body;
	private DataOutputStream output;
	private DataInputStream input;

	public Packet() {
		this((byte) 0);
	}

	public Packet(byte type) {
		this.type = type;
		this.body = new ByteArrayOutputStream();
		this.output = new DataOutputStream(body);
	}

	public Packet(byte type, byte[] payload) {
		this.type = type;
		this.input = new DataInputStream(new ByteArrayInputStream(payload == null ? new byte[0] : payload));
	}

	public DataOutputStream getOutput() {
		return output;
	}

	public DataInputStream getInput() {
		return input;
	}

	public byte[] toBytes() {
		return body == null ? new byte[0] : body.toByteArray();
	}

	public void close() {
		try {
			if (output != null) {
				output.close();
			}
			if (input != null) {
				input.close();
			}
		} catch (Exception e) {
		}
	}
}
