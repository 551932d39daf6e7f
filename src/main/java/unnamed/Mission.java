/*
 * A plain holder for a mission's title, counters and reward message; title starts as an empty
 * string, not null.
 */
package unnamed;

public final class Mission {
    public String title = "";
    public int count;

    public int step;

    public int stage;
    public Message reward;
}
