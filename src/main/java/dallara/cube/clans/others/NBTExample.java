package dallara.cube.clans.others;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class NBTExample
{
    /**
     * Makes the head show the given player. Utils.getPlayer and the members menu read the name
     * back through getOwningPlayer.
     */
    public static ItemStack setSkullSkin(ItemStack head, String player)
    {
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwningPlayer(Bukkit.getOfflinePlayer(player));
        head.setItemMeta(meta);
        return head;
    }
}
