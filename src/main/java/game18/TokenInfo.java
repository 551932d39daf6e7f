/*
 * Mutable record of one token's kind, offset, length, text, prefix, line and column; the
 * constructor leaves mapId at 0.
 */
package game18;

public final class TokenInfo {
    public int offset;

    public int length;

    public int kind;

    public String value;

    public String prefix;

    public int line;

    public int column;

    public TokenInfo(byte kind, int offset, int len, String value, String prefix, int line, int column) {
        this.offset = offset;
        this.length = len;
        this.kind = kind;
        this.value = value;
        this.prefix = prefix;
        this.line = line;
        this.column = column;
    }
    public int mapId;
}
