/*
 * Plain data read by Zone: "#" in name is replaced by a level, value picks the range group and
 * kind picks decimal formatting.
 */
package game14;

public final class ZoneInfo
{
    public String name;
    public int value;
    public int kind;

    public int code;
    public int group;
}
