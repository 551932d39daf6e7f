package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Packet {
	public byte type;

	public Packet() {
	}

	public Packet(byte a0) {
	}

	public Packet(byte a0, byte[] a1) {
	}

	public void close() {
	}

	public java.io.DataInputStream getInput() {
		return null;
	}

	public java.io.DataOutputStream getOutput() {
		return null;
	}

	public byte[] toBytes() {
		return null;
	}
}
