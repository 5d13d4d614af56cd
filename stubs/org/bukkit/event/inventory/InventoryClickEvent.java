// Stand-in for the Bukkit 1.12.2 API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent
{
    private final HumanEntity who;
    private final Inventory inventory;
    private final int rawSlot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, int rawSlot, ClickType click)
    {
        this.who = who;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public HumanEntity getWhoClicked()
    {
        return who;
    }

    public Inventory getInventory()
    {
        return inventory;
    }

    public int getRawSlot()
    {
        return rawSlot;
    }

    /** As in Bukkit: raw slots past the view are the player's own rows (slots 9-35), then the hotbar (0-8). */
    public int getSlot()
    {
        int own = rawSlot - inventory.getSize();
        if(own < 0) return rawSlot;
        return (own < 27) ? own + 9 : own - 27;
    }

    /** The console players' own inventories are empty. */
    public ItemStack getCurrentItem()
    {
        return (rawSlot < inventory.getSize()) ? inventory.getItem(rawSlot) : null;
    }

    public ClickType getClick()
    {
        return click;
    }

    public void setCancelled(boolean cancel)
    {
        cancelled = cancel;
    }
}
