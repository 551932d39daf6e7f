package game4;

/** The ids chosen in the settings form (SettingsForm2's list), as the tasks read them. */
public class SelectionStore {
    /** The first chosen id. */
    public static int selectedId;
    /** All chosen ids, in the order given. */
    public static int[] selectedIds;

    /** Takes the ids of the settings form's list. */
    public static void loadFromSelected() {
        try {
            selectedIds = parseIds(SettingsForm2.listText);
        } catch (Exception e) {
            selectedIds = null;
        }
        if (selectedIds != null && selectedIds.length > 0) {
            selectedId = selectedIds[0];
        }
    }

    /** The numbers of a comma separated list; a part that is no number throws. */
    public static int[] parseIds(String text) {
        String[] parts = Settings2.splitString(text == null ? "" : text.trim(), ",");
        SyncVector ids = new SyncVector();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() > 0) {
                ids.addElement(new Integer(Integer.parseInt(part)));
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) ids.elementAt(i)).intValue();
        }
        return result;
    }
}
