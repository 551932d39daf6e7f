package game15;

public class SessionStore {
	// Reads a comma-separated list of ids; a part that is no number throws, as the form expects.
	public static int[] parseIds(String text) {
		if (text == null || text.trim().length() == 0) {
			return new int[0];
		}
		String[] parts = Navigator2.split(text, ",");
		int[] ids = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			ids[i] = Integer.parseInt(parts[i].trim());
		}
		return ids;
	}
}
