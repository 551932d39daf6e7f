/*
 * Holds a grade type's label template, code and decimal setting, all read by Grade.
 */
package game5;

public final class GradeType {
    public String label;
    public int code;
    public int decimal;

    public int kind;
    public int tag;
}
