package game24;

/**
 * Repeats the record's group job (UnitSpawner) as many times as the command menu's rank says, one run every
 * CommandMenu.timeLimit milliseconds, while the game runs.
 */
public final class RankTask implements Runnable {
    private final Record owner;

    public RankTask(Record owner) {
        this.owner = owner;
    }

    public void run() {
        for (int done = 0; owner != null && done < CommandMenu.rank && GameScreen.isRunning; done++) {
            new UnitSpawner(owner).run();
            try {
                Thread.sleep(CommandMenu.timeLimit);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
