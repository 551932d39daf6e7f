package unnamed;

public class SettingsForm3 {
}
