package app.strings;

/**
 * The launch properties' pick on the entries menu (MenuScreen's step of each frame): where the phone's
 * properties give an account and its password, the first saved entry is chosen and activated once. The
 * property names are among the hidden texts, so these fields hold no value.
 */
public class AudioManager {
    public static String accountProperty;
    public static String passwordProperty;
    private static boolean loaded;
    private static boolean enabled;
    private static boolean done;

    private static void loadProperties() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            String account = System.getProperty(accountProperty);
            enabled = account != null && account.length() > 0 && System.getProperty(passwordProperty) != null;
        } catch (Throwable e) {
            enabled = false;
        }
    }

    public static void tick() {
        if (done) {
            return;
        }
        loadProperties();
        if (!enabled || Delay.started) {
            return;
        }
        MenuScreen menu = MenuScreen.getInstance();
        if (MainCanvas.currentScene != menu || menu.labels == null) {
            return;
        }
        done = true;
        for (int i = 0; i < menu.labels.length; i++) {
            if (menu.labels[i] != null) {
                try {
                    menu.selectedIndex = i;
                    menu.accept(1000, null);
                } catch (Throwable e) {
                }
                return;
            }
        }
    }
}
