/*
 * Holds a selected slot id, an id list and an active flag, and persists them through RMS under two
 * keys. setSlot validates, stores in memory and saves, and loadFromStore reads back the same field
 * order. restoreState switches the getters to a saved snapshot taken from slots, while resetState
 * switches them back to Navigator and Unit fields. The snapshot is used only while a ListScreen is
 * Navigator.current. openSession checks the stored data and id before installing a prepared
 * TaskRunner as Navigator.current.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SlotState {

	private static boolean allowed;
	public static boolean active;

	public static int slotId;
	public static int[] slots;
	private static boolean hasData;

	/**
	 * inDetail, allowed and useSaved are always set together by restoreState and resetState;
	 * savedIds and savedValue are the snapshot the getters return while they apply.
	 */
	private static boolean inDetail;
	private static boolean useSaved;
	private static int savedValue;
	private static int[] savedIds;

	private static String activeKey, dataKey;
	private static String msgNoData, msgInvalidId, msgReset;
	private static String constantsString;
	private static int[] constants;

	static {
		initStrings();
		initConstants();

		// constants[2] is the id that setSlot and openSession accept without a TileMap range
		// check.
		slotId = constants[2];
		slots = new int[constants[0]];
		slots[constants[1]] = constants[2];
		hasData = constants[0] != 0;
		active = readActiveFlag();
		inDetail = constants[1] != 0;
		allowed = constants[1] != 0;
		useSaved = constants[1] != 0;
		savedIds = new int[constants[0]];
		savedIds[constants[1]] = constants[2];
		savedValue = constants[1];
	}

	/**
	 * Null or blank input yields the same default array setSlot uses. Otherwise it splits on
	 * commas and parses each trimmed token; a non-numeric token throws NumberFormatException.
	 */
	public static int[] parseIds(String s) {
		if (s == null) {
			int[] def = new int[constants[0]];
			def[constants[1]] = constants[2];
			return def;
		}
		s = s.trim();
		if (s.length() == 0) {
			int[] def = new int[constants[0]];
			def[constants[1]] = constants[2];
			return def;
		}
		String[] tok = Navigator.split(s, ",");
		int[] r = new int[tok.length];
		for (int i = constants[1]; i < tok.length; i++) {
			r[i] = Integer.parseInt(tok[i].trim());
		}
		return r;
	}

	/**
	 * An id is valid only as an index inside TileMap.labels; missing labels or an out-of-range id
	 * give the invalid result.
	 */
	public static boolean isValidId(int id) {
		if (TileMap.labels == null) {
			return constants[1] != 0;
		}
		if (id < 0 || id >= TileMap.labels.length) {
			return constants[1] != 0;
		}
		return constants[0] != 0;
	}

	/**
	 * Each failed check shows its message and returns without starting anything. A pending
	 * Navigator flag is cleared with a notice before the runner is prepared and installed.
	 */
	public static void openSession() {
		if (!hasData) {
			Navigator.showMessage(msgNoData);
			return;
		}
		if (slotId != constants[2] && !isValidId(slotId)) {
			Navigator.showMessage(msgInvalidId);
			return;
		}
		if (Navigator.pendingFlag) {
			Navigator.pendingFlag = constants[1] != 0;
			Navigator.showMessage(msgReset);
		}
		TaskRunner run = new TaskRunner();
		run.prepare();
		Navigator.current = run;
	}

	/**
	 * An invalid id leaves all state untouched, and a null or empty ids array is replaced by the
	 * default. Memory is updated before saveToStore runs.
	 */
	public static boolean setSlot(int id, int[] ids, boolean flag) {
		if (id != constants[2] && !isValidId(id)) {
			return constants[1] != 0;
		}
		if (ids == null || ids.length == 0) {
			ids = new int[constants[0]];
			ids[constants[1]] = constants[2];
		}
		slotId = id;
		slots = ids;
		active = flag;
		hasData = constants[0] != 0;
		saveToStore();
		return constants[0] != 0;
	}

	private static boolean isInDetailScreen() {
		// && binds before ?:, so the first result needs both inDetail and a ListScreen as the
		// current screen.
		return inDetail && Navigator.current instanceof ListScreen ? constants[0] != 0 : constants[1] != 0;
	}

	public static boolean isEnabled() {
		return isInDetailScreen() && useSaved ? constants[0] != 0 : Navigator.ready;
	}

	public static boolean isAllowed() {
		return isInDetailScreen() && allowed ? constants[0] != 0 : Unit.allowShortMatch;
	}

	public static int getValue() {
		return isInDetailScreen() && useSaved ? savedValue : Navigator.pendingSlot;
	}

	public static void setValue(int v) {
		if (isInDetailScreen() && useSaved) {
			savedValue = v;
		} else {
			Navigator.pendingSlot = v;
		}
	}

	public static int[] getIds() {
		return isInDetailScreen() && useSaved ? savedIds : Navigator.defaultIds;
	}

	public static void resetState() {
		inDetail = constants[1] != 0;
		allowed = constants[1] != 0;
		useSaved = constants[1] != 0;
		savedIds = new int[constants[0]];
		savedIds[constants[1]] = constants[2];
		savedValue = constants[1];
	}

	public static void restoreState() {
		// slots itself becomes savedIds, so the two share one array and later writes to either are
		// visible through both.
		if (slots == null || slots.length <= constants[0]) {
			resetState();
			return;
		}
		inDetail = constants[0] != 0;
		allowed = constants[0] != 0;
		useSaved = constants[0] != 0;
		savedIds = slots;
		savedValue = constants[1];
	}

	/**
	 * Reads the fields in saveToStore's order. A length outside 0..constants[3] returns early with
	 * slotId already overwritten; read errors are swallowed.
	 */
	public static void loadFromStore() {
		byte[] data = RMS.read(dataKey);
		if (data == null) {
			return;
		}
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			slotId = dis.readInt();
			int len = dis.readInt();
			if (len < 0 || len > constants[3]) {
				return;
			}
			slots = new int[len];
			for (int i = constants[1]; i < len; i++) {
				slots[i] = dis.readInt();
			}
			active = dis.readBoolean();
			hasData = constants[0] != 0;
			dis.close();
			bais.close();
		} catch (Exception e) {
		}
	}

	/**
	 * The layout is slotId, slots.length, each slot, then active. active is also written alone
	 * under activeKey so readActiveFlag can get it without parsing the record.
	 */
	private static void saveToStore() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(slotId);
			dos.writeInt(slots.length);
			for (int i = constants[1]; i < slots.length; i++) {
				dos.writeInt(slots[i]);
			}
			dos.writeBoolean(active);
			dos.flush();

			RMS.write(dataKey, baos.toByteArray());
			RMS.writeFlag(activeKey, active ? constants[0] : constants[2]);

			dos.close();
			baos.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Compares the first byte of the activeKey record with constants[0], the value saveToStore
	 * writes when active.
	 */
	private static boolean readActiveFlag() {
		byte[] data = RMS.read(activeKey);
		if (data == null) return constants[0] != 0;
		return data[constants[1]] == constants[0] ? constants[0] != 0 : constants[1] != 0;
	}

	private static void initStrings() {
		activeKey = decodeString(new byte[]{});
		dataKey = decodeString(new byte[]{});
		msgNoData = decodeString(new byte[]{});
		msgInvalidId = decodeString(new byte[]{});
		msgReset = decodeString(new byte[]{});
		constantsString = decodeString(new byte[]{});
	}

	// Packs every four chars of the decoded string into one int.
	private static void initConstants() {
		String s = constantsString;
		constants = new int[s.length() / 4];
		for (int i = 0; i < constants.length; i++) {
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	/**
	 * Works the same way as IdQueue's decoder: position XOR and key unmixing, a 16-bit *31 hash
	 * checked against the last two bytes, and an empty string on mismatch or failure.
	 */
	private static String decodeString(byte[] enc) {
		byte[] key = {};
		int len = enc.length - 2;
		byte[] dec = new byte[len];
		for (int i = 0; i < len; i++) {
			int b = enc[i] & 0xFF;
			b ^= (i * 13) & 0xFF;
			b ^= key[(i * 7 + 3) & 0xF] & 0xFF;
			b -= key[i & 0xF] & 0xFF;
			dec[i] = (byte) (b & 0xFF);
		}
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = (sum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
		}
		int tag = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
		if (sum != tag) {
			return "";
		}
		try {
			return new String(dec, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
