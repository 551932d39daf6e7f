package game11;

// The automatic play's worker thread: while the runtime runs, it steps the bot's current task
// (a pushed sub-task first, else the chosen mode's task, else the engine), and waits when there
// is none. The engine is the scheduled routine (Options), started with the automatic play.
public class SestionWorker implements Runnable {
    public void run() {
        if (Settings2.engine == null) {
            Options routine = new Options();
            routine.start();
            routine.started = true;
            Settings2.engine = routine;
        }
        while (GameRuntime.running) {
            Task task = Bot.current != null ? Bot.current : Settings2.current != null ? Settings2.current : Settings2.engine;
            if (task == null || task.finished) {
                if (task != null && task == Settings2.current) {
                    Settings2.current = null;
                }
                GameRuntime.waitFor(1000L);
                continue;
            }
            Settings2.activeTask = task;
            try {
                task.step();
            } catch (Exception e) {
                GameRuntime.onMessage(String.valueOf(e));
            }
            GameRuntime.sleepFor(100L);
        }
    }
}
