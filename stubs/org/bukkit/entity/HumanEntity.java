// Stand-in for the Bukkit 1.12.2 API, which no registry serves here: only the members the plug-in calls.
// Location and teleport come from Entity in Bukkit; they stand here, where Player inherits them.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends CommandSender
{
    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    InventoryView getOpenInventory();

    Location getLocation();

    boolean teleport(Location location);
}
