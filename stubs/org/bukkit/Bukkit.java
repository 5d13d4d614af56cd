// Stand-in for the Bukkit 1.12.2 API, which no registry serves here: only the members the plug-in calls.
package org.bukkit;

import console.ConsoleInventory;
import console.ConsoleServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

/**
 * Answers from the running console server; unlike Bukkit, createInventory ignores the holder, and
 * only world, world_nether and world_the_end exist.
 */
public final class Bukkit
{
    public static Player getPlayer(String name)
    {
        return ConsoleServer.server.players.get(name);
    }

    public static OfflinePlayer getOfflinePlayer(String name)
    {
        Player p = getPlayer(name);
        return (p != null) ? p : () -> name;
    }

    public static int broadcastMessage(String message)
    {
        ConsoleServer.server.print("broadcast: " + message);
        return ConsoleServer.server.players.size();
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title)
    {
        return new ConsoleInventory(InventoryType.CHEST, size, title);
    }

    public static World getWorld(String name)
    {
        if(!name.equals("world") && !name.equals("world_nether") && !name.equals("world_the_end")) return null;
        return () -> name;
    }

    public static PluginManager getPluginManager()
    {
        return ConsoleServer.server;
    }
}
