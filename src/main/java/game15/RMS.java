package game15;

// generated-skeleton
public class RMS {

	public static void clearAll() {
	}

	public static void deleteAllResInNso() {
	}

	public static void deleteRMS(String a0) {
	}

	public static int getBytes(String a0) {
		return 0;
	}

	public static int getInt(String a0) {
		return 0;
	}

	public static int load(String a0) {
		return 0;
	}

	public static int loadData(String a0) {
		return 0;
	}

	public static int loadRMS(String a0) {
		return 0;
	}

	public static int loadRecord(String a0) {
		return 0;
	}

	public static int loadString(String a0) {
		return 0;
	}

	public static int lookup(String a0) {
		return 0;
	}

	public static void open() {
	}

	public static void putBytes(String a0, byte[] a1) {
	}

	public static void putInt(String a0, int a1) {
	}

	public static void putString(String a0, String a1) {
	}

	public static int read(String a0) {
		return 0;
	}

	public static int readBytes(String a0) {
		return 0;
	}

	public static int readInt(String a0) {
		return 0;
	}

	public static int readRecord(String a0) {
		return 0;
	}

	public static int readString(String a0) {
		return 0;
	}

	public static void save(String a0, String a1) {
	}

	public static int save(String a0, byte[] a1) {
		return 0;
	}

	public static void saveData(String a0, byte[] a1) {
	}

	public static void saveInt(String a0, int a1) {
	}

	public static void saveRMS(String a0, byte[] a1) {
	}

	public static void saveRecord(String a0, byte[] a1) {
	}

	public static void saveString(String a0, String a1) {
	}

	public static void write(String a0, String a1) {
	}

	public static void write(String a0, byte[] a1) {
	}

	public static void writeBytes(String a0, byte[] a1) {
	}

	public static void writeInt(String a0, int a1) {
	}

	public static void writeRecord(String a0, String a1) {
	}

	public static void writeRecord(String a0, byte[] a1) {
	}

	public static void writeRecord(String a0, int a1) {
	}

	public static void writeString(String a0, String a1) {
	}
}
