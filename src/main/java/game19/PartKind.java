/*
 * Plain data: a name template containing '#' and a level that Part compares against its constants.
 */
package game19;

public final class PartKind {

    public String key;
    public int level;

}
