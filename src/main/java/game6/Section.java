/*
 * Section data: a label whose "#" Reference replaces, plus a format selector and a code.
 */
package game6;

public final class Section {
  public String label;
  public int format;
  public int code;

  public Section() {

  }

    public int classId;
    public int group;
    public int id;
    public int index;
    public int level;
    public int maxTargets;
    public int type;
}
