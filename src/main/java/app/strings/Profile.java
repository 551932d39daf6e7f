/*
 * Plain data holder: a title that defaults to empty, three counters and a Post.
 */
package app.strings;

public final class Profile {
	public String title = "";

	public int count;

	public int limit;

	public int cost;

	public Post detail;
}
