// Stand-in for AnvilGUI, which no registry serves here (a real build shades it in): opens an anvil
// holding itemLeft and hands the text of the result slot to onComplete when it is clicked.
package net.wesjd.anvilgui;

import console.ConsoleInventory;
import java.util.function.BiFunction;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * Opens a three-slot anvil with itemLeft in slot 0 and, on a click of slot 2, passes the result's
 * name to onComplete; unlike AnvilGUI, the returned Response is ignored and the anvil always
 * closes afterwards.
 */
public class AnvilGUI
{
    public static class Builder
    {
        private BiFunction<Player, String, Response> complete;
        private ItemStack itemLeft;
        private String title;
        private Plugin plugin;

        public Builder onComplete(BiFunction<Player, String, Response> complete)
        {
            this.complete = complete;
            return this;
        }

        public Builder itemLeft(ItemStack itemLeft)
        {
            this.itemLeft = itemLeft;
            return this;
        }

        public Builder title(String title)
        {
            this.title = title;
            return this;
        }

        public Builder plugin(Plugin plugin)
        {
            this.plugin = plugin;
            return this;
        }

        public AnvilGUI open(Player p)
        {
            Inventory inv = new ConsoleInventory(InventoryType.ANVIL, 3, title);
            inv.setItem(0, itemLeft);
            p.openInventory(inv);
            Bukkit.getPluginManager().registerEvents(new Listener()
            {
                @EventHandler
                public void onClick(InventoryClickEvent e)
                {
                    if(e.getInventory() != inv || e.getRawSlot() != 2) return;
                    e.setCancelled(true);
                    ItemStack result = inv.getItem(2);
                    // The plug-in may have taken the anvil away already.
                    if(result == null) return;
                    complete.apply(p, result.getItemMeta().getDisplayName());
                    p.closeInventory();
                }
            }, plugin);
            return new AnvilGUI();
        }
    }

    public static class Response
    {
        public static Response close()
        {
            return new Response();
        }
    }
}
