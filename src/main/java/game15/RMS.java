package game15;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * The game's saved values: one record store per key (through lib.RecordStore, letter o), holding the
 * value as its first record. Values read once are kept in memory; writes go to the store at once.
 */
public class RMS {
	private static final Hashtable cache = new Hashtable();

	/**
	 * Reads every saved key of the game into memory; then the settings holders read back what
	 * they stored (nothing else loads them).
	 */
	public static void open() {
		String[] stores = RecordStore.listRecordStores();
		if (stores != null) {
			for (int i = 0; i < stores.length; i++) {
				if (stores[i].length() > 1 && stores[i].charAt(0) == 'o') {
					readBytes(stores[i].substring(1));
				}
			}
		}
		GameConfig.load();
		GameConfig.loadSettings();
		OptionsForm4.loadSettings();
		SettingsForm5.loadSettings();
		SettingsForm8.loadSettings();
		SettingsForm9.loadSettings();
		SettingsForm10.load();
		SettingsStore.load();
		AppController.loadState();
	}

	public static byte[] readBytes(String key) {
		byte[] data = (byte[]) cache.get(key);
		if (data != null) {
			return data;
		}
		RecordStore store = null;
		try {
			store = lib.RecordStore.openRecordStore(key, false);
			if (store.getNumRecords() > 0) {
				data = store.getRecord(firstId(store));
			}
		} catch (Exception e) {
			data = null;
		} finally {
			close(store);
		}
		if (data != null) {
			cache.put(key, data);
		}
		return data;
	}

	private static int firstId(RecordStore store) throws Exception {
		javax.microedition.rms.RecordEnumeration e = store.enumerateRecords(null, null, false);
		try {
			return e.nextRecordId();
		} finally {
			e.destroy();
		}
	}

	public static void writeBytes(String key, byte[] data) {
		if (data == null) {
			deleteRMS(key);
			return;
		}
		RecordStore store = null;
		try {
			store = lib.RecordStore.openRecordStore(key, true);
			if (store.getNumRecords() > 0) {
				store.setRecord(firstId(store), data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			cache.put(key, data);
		} catch (Exception e) {
		} finally {
			close(store);
		}
	}

	private static void close(RecordStore store) {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	public static void deleteRMS(String key) {
		cache.remove(key);
		try {
			lib.RecordStore.oeleteRecordStore(key);
		} catch (Exception e) {
		}
	}

	/** Deletes every saved key of the game. */
	public static void clearAll() {
		cache.clear();
		String[] stores = RecordStore.listRecordStores();
		if (stores == null) {
			return;
		}
		for (int i = 0; i < stores.length; i++) {
			if (stores[i].length() > 1 && stores[i].charAt(0) == 'o') {
				deleteRMS(stores[i].substring(1));
			}
		}
	}

	public static void deleteAllResInNso() {
		clearAll();
	}

	public static String readString(String key) {
		byte[] data = readBytes(key);
		if (data == null) {
			return null;
		}
		try {
			return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeString(String key, String value) {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			new DataOutputStream(buf).writeUTF(value == null ? "" : value);
			writeBytes(key, buf.toByteArray());
		} catch (Exception e) {
		}
	}

	/** The saved int, or -1 where none is saved. */
	public static int readInt(String key) {
		byte[] data = readBytes(key);
		if (data == null || data.length < 4) {
			return -1;
		}
		try {
			return new DataInputStream(new ByteArrayInputStream(data)).readInt();
		} catch (Exception e) {
			return -1;
		}
	}

	public static void writeInt(String key, int value) {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			new DataOutputStream(buf).writeInt(value);
			writeBytes(key, buf.toByteArray());
		} catch (Exception e) {
		}
	}

	// The same jobs under the names the callers use.
	public static byte[] getBytes(String key) { return readBytes(key); }
	public static byte[] loadData(String key) { return readBytes(key); }
	public static byte[] loadRecord(String key) { return readBytes(key); }
	public static byte[] readRecord(String key) { return readBytes(key); }
	public static byte[] loadRMS(String key) { return readBytes(key); }
	public static void putBytes(String key, byte[] data) { writeBytes(key, data); }
	public static void saveData(String key, byte[] data) { writeBytes(key, data); }
	public static void saveRecord(String key, byte[] data) { writeBytes(key, data); }
	public static void saveRMS(String key, byte[] data) { writeBytes(key, data); }
	public static void save(String key, byte[] data) { writeBytes(key, data); }
	public static void write(String key, byte[] data) { writeBytes(key, data); }
	public static void writeRecord(String key, byte[] data) { writeBytes(key, data); }
	public static String read(String key) { return readString(key); }
	public static String load(String key) { return readString(key); }
	public static String loadString(String key) { return readString(key); }
	public static String lookup(String key) { return readString(key); }
	public static void putString(String key, String value) { writeString(key, value); }
	public static void saveString(String key, String value) { writeString(key, value); }
	public static void save(String key, String value) { writeString(key, value); }
	public static void write(String key, String value) { writeString(key, value); }
	public static void writeRecord(String key, String value) { writeString(key, value); }
	public static int getInt(String key) { return readInt(key); }
	public static void putInt(String key, int value) { writeInt(key, value); }
	public static void saveInt(String key, int value) { writeInt(key, value); }
	public static void writeRecord(String key, int value) { writeInt(key, value); }
}
