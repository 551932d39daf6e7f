/*
 * Pairs two parallel vectors, names and values, which callers pass in together.
 */
package game8;

public final class StringListPair {
	public SyncVector names = new SyncVector();

	public SyncVector values = new SyncVector();

	public StringListPair(final SyncVector names, final SyncVector values) {
		this.names = names;
		this.values = values;
	}
}
