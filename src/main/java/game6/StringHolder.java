/*
 * Holds one static title string, empty by default, which `getTitle` returns.
 */
package game6;

public final class StringHolder {
    private static int guardFlag;
    private static String title = "";

    public static String getTitle() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        return title;
    }
}
