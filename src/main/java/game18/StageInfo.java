/*
 * StageInfo is a plain record that Stage reads for its name template, type and code.
 */
package game18;

public final class StageInfo {
    public int type;
    public int code;
    public String name;
    public int kind;
}
