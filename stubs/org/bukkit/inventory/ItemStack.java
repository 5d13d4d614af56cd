// Stand-in for the Bukkit 1.12.2 API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.inventory;

import console.ConsoleMeta;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable
{
    private final Material type;
    private int amount;
    private final short damage;
    private ItemMeta meta = new ConsoleMeta();

    public ItemStack(Material type, int amount, short damage)
    {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public Material getType()
    {
        return type;
    }

    public int getAmount()
    {
        return amount;
    }

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public short getDurability()
    {
        return damage;
    }

    /**
     * Always returns a copy of a ConsoleMeta, even for air, unlike Bukkit, which gives null for
     * air.
     */
    public ItemMeta getItemMeta()
    {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta)
    {
        this.meta = meta.clone();
        return true;
    }

    @Override
    public ItemStack clone()
    {
        ItemStack is = new ItemStack(type, amount, damage);
        is.meta = meta.clone();
        return is;
    }
}
