/*
 * Plain holder pairing a setting's name and string value with an int priority.
 */
package app.strings;

public final class SettingEntry {
    public int priority;
    public String value;
    public String name;
}
