package game23;

/** Per-kind data of a companion that follows the player (Actor.templates, by typeId). */
public final class CompanionTemplate {
    public int followRange;
}
