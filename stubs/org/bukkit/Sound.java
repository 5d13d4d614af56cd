// Stand-in for the Bukkit 1.12.2 API, which no registry serves here: only the members the plug-in calls.
package org.bukkit;

public enum Sound
{
    BLOCK_NOTE_PLING, ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO, UI_BUTTON_CLICK
}
