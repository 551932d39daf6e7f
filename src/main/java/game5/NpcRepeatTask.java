package game5;

/** Talks to an NPC as many times as the count the player typed (CommandHandler.rank). */
public class NpcRepeatTask extends NpcTask {

    public NpcRepeatTask(NpcRef npc) {
        super(npc);
    }

    @Override
    public void run() {
        for (int i = 0; i < CommandHandler.rank && npc != null; i++) {
            super.run();
        }
    }
}
