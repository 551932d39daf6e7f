package game23;

/** What a skill slot (FlashEffect) knows of its skill: the ids sent to the server, its kind and how it targets. */
public final class SkillInfo {
    public int id;
    public int spellId;
    public int sessionId;
    public int kind;
    public int active;
    public int state;
    public int skillType;
    public int targetType;
    public int layer;
    public int flags;
    public int status;
}
