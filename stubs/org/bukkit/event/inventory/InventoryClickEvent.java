// Stand-in for the Bukkit 1.12.2 API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent
{
    private final HumanEntity who;
    private final Inventory inventory;
    private final int slot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, int slot, ClickType click)
    {
        this.who = who;
        this.inventory = inventory;
        this.slot = slot;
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

    public int getSlot()
    {
        return slot;
    }

    public ItemStack getCurrentItem()
    {
        return inventory.getItem(slot);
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
