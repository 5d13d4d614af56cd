// Stand-in for PlaceholderAPI, which no registry serves here: it knows %player_name% alone and, like
// PlaceholderAPI, leaves the placeholder of an expansion that is not installed as written.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI
{
    public static String setPlaceholders(Player player, String text)
    {
        return text.replace("%player_name%", player.getName());
    }
}
