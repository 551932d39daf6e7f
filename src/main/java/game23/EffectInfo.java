package game23;

/** What an effect on a unit (Effect) is: its type and the id of the skill that caused it. */
public final class EffectInfo {
    public int type;
    public int sourceId;
}
