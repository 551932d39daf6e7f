package game8;

class Zz {
    static class Creature_buffer_e {}
    static class StringTable_labels_e {}
    static class Settings2_slotValues_e {}
    static class Settings2_slotLevels_e {}
    static class StringTable_itemNames_e {}
    static class StringTable_itemHints_e {}
    static class StringTable_itemLabels_e {}
    static class StringTable_itemValues_e {}
    static class World_bullets_e {}
    static class SavedSelection_savedIds_e {}
    static class World_animations_e {}
    static class World_cellGrids_e {}
    static class Creature_frameOffsets_e {}
    static class StringTable_classLabel_e {}
    static class World_stdOffsetX_e {}
    static class World_stdOffsetY_e {}
    static class World_badgeOffsetX_e {}
    static class World_badgeOffsetY_e {}
    static class World_typeOneOffsetX_e {}
    static class World_typeOneOffsetY_e {}
    static class World_rotations_e {}
    static class World_spriteModels_e {}
    static class Creature_reminders_e {}
    static class Session_watchIds_e {}
    static class ColorTable_bgColors_e {}
    static class ColorTable_layerIds_e {}
    static class World_effect_e {}
    static class World_expTable_e {}
    static class Session_mapLists_e {}
    static class StringTable_levelNames_e {}
    static class StringTable_cellNames_e {}
    static class Session_xs_e {}
    static class Session_ys_e {}
    static class World_itemTable_e {}
    static class Settings2_values_e {}
    static class World_entities_e {}
    static class Session_chunkIds_e {}
    static class Session_blockIds_e {}
    static class ActorFrames_values_e {}
    static class StringTable_tips_e {}
    static class StringTable_playerLabels_e {}
    static class World_levelInfos_e {}
}
