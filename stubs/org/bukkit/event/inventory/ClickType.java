// Stand-in for the Bukkit 1.12.2 API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.event.inventory;

public enum ClickType
{
    LEFT, RIGHT, SHIFT_RIGHT
}
