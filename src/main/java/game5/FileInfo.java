/*
 * Mutable holder of a file's name, path and size, with no behavior.
 */
package game5;

public final class FileInfo
{
	public String name;
	public String path;
	public int size;
}
