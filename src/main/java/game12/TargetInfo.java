package game12;

/** One player's identity as the map shows it: its template and its player id. */
public class TargetInfo {
    public int templateId;
    public int playerId;
}
