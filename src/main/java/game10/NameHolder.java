/*
 * Holds a name string that starts empty and is only read through getName.
 */
package game10;

public final class NameHolder {
	private static String name = "";

	public static String getName() {
		return name;
	}
}
