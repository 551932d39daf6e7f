/*
 * Plain holder for an asset path and an integer size; Variant reads both to build names.
 */
package game4;

public final class Asset {


	public String path;

	public int size;
}
