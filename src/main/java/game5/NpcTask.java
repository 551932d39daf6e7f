package game5;

/** Walks the local player to an NPC and talks to it once (the command menu starts it on its own thread). */
public class NpcTask implements Runnable {
    protected final NpcRef npc;

    public NpcTask(NpcRef npc) {
        this.npc = npc;
    }

    @Override
    public void run() {
        if (npc == null) {
            return;
        }
        Unit.moveTo(npc.posX, npc.posY);
        World.interact(npc.info == null ? 0 : npc.info.id, npc.posX, npc.posY);
    }
}
