package game7;

/** Lists of numbers written as text. */
public final class IdList {
    private IdList() {
    }

    /** The numbers of a comma- or blank-separated list; parts that are no number are left out. */
    public static int[] parse(String text) {
        if (text == null) {
            return new int[0];
        }
        int[] buffer = new int[text.length() / 2 + 1];
        int count = 0;
        int start = -1;
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : ',';
            boolean digit = (c >= '0' && c <= '9') || (c == '-' && start < 0);
            if (digit) {
                if (start < 0) {
                    start = i;
                }
            } else if (start >= 0) {
                try {
                    buffer[count++] = Integer.parseInt(text.substring(start, i));
                } catch (NumberFormatException e) {
                    count--;
                }
                start = -1;
            }
        }
        int[] ids = new int[count];
        System.arraycopy(buffer, 0, ids, 0, count);
        return ids;
    }
}
