package game14;

public class LootEntry {
}
