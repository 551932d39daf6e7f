package game22;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/** Edits the user and password the next login takes (SlotMenu's pending login). */
public class ProfileEditor implements CommandListener {
    public static ProfileEditor getInstance() {
        if (instance == null) {
            instance = new ProfileEditor();
        }
        return instance;
    }
    private static ProfileEditor instance;
    private Form form;
    private TextField userField;
    private TextField passField;
    private Command okCommand;
    private Command cancelCommand;

    public void show() {
        form = new Form(StringTable.loginLabel);
        String user = !"".equals(SlotMenu.pendingUser) && SlotMenu.pendingUser != null ? SlotMenu.pendingUser : SlotMenu.savedUser;
        String pass = !"".equals(SlotMenu.pendingPass) && SlotMenu.pendingPass != null ? SlotMenu.pendingPass : SlotMenu.savedPass;
        userField = new TextField(StringTable.userLabel, user == null ? "" : user, 32, TextField.ANY);
        passField = new TextField(StringTable.passwordLabel, pass == null ? "" : pass, 32, TextField.PASSWORD);
        form.append(userField);
        form.append(passField);
        okCommand = new Command(StringTable.confirmLabel, Command.OK, 1);
        cancelCommand = new Command(StringTable.cancelLabel, Command.BACK, 2);
        form.addCommand(okCommand);
        form.addCommand(cancelCommand);
        form.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(form);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            SlotMenu.pendingUser = userField.getString().trim();
            SlotMenu.pendingPass = passField.getString();
        }
        form = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}
