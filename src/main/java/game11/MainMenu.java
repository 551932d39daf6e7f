package game11;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import lib.Display;

// The settings menu (the game's extras): one entry per settings form and saved list; the forms
// come back here, and its back command returns to the game.
public class MainMenu extends List implements CommandListener {
    public static MainMenu instance;

    // Hidden texts: the menu's title, its entries and its back command's label.
    public static String title;
    public static String[] labels;
    public static String backLabel;

    private final Command backCommand;

    public MainMenu() {
        super(title, List.IMPLICIT, labels, null);
        this.backCommand = new Command(backLabel, Command.BACK, 1);
        addCommand(this.backCommand);
        setCommandListener(this);
    }

    public static void show() {
        if (instance == null) {
            instance = new MainMenu();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == this.backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            return;
        }
        open(getSelectedIndex());
    }

    private static void open(int entry) {
        Display display = Display.getDisplay(GameMidlet.instance);
        switch (entry) {
            case 0:
                display.setCurrent(new SettingsForm());
                break;
            case 1:
                display.setCurrent(SettingsForm2.getInstance());
                break;
            case 2:
                display.setCurrent(new SettingsForm3());
                break;
            case 3:
                display.setCurrent(SettingsForm4.getInstance());
                break;
            case 4:
                display.setCurrent(SettingsForm5.getInstance());
                break;
            case 5:
                new SettingsForm6().show();
                break;
            case 6:
                display.setCurrent(new SettingsForm7());
                break;
            case 7:
                display.setCurrent(new SettingsForm8());
                break;
            case 8:
                new SettingsScreen().show();
                break;
            case 9:
                display.setCurrent(new ConfigForm());
                break;
            case 10:
                display.setCurrent(new OptionsForm());
                break;
            case 11:
                display.setCurrent(new OptionsForm2());
                break;
            case 12:
                display.setCurrent(new ValuesForm());
                break;
            case 13:
                SourceEditForm.show();
                break;
            case 14:
                SavedListMenu.getInstance().showList();
                break;
            case 15:
                FavoriteList.getInstance().showEntries();
                break;
            case 16:
                FavoritesScreen.getInstance().showList();
                break;
            case 17:
                HistoryList.getInstance().showEntries();
                break;
            default:
                break;
        }
    }
}
