/*
 * Data read by Page: name is the template whose "#" gets replaced, and code and type choose how
 * describe and formatPage format it.
 */
package game20;

public final class PageSpec {
    public int type;
    public int code;
    public String name;

    public int kind;
    public int mode;
    public int slot;

    public int id;
    public int targetMode;
    public int castMode;
}
