/*
 * Pairs a scale code with a symbol template that TimeLabel fills in.
 */
package game11;

public final class UnitInfo {

    public int scale;
    public String symbol;

}
