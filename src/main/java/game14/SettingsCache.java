package game14;

public class SettingsCache {
}
