/*
 * Starts and stops the clans plug-in and routes players' input to the menus. onEnable fills the
 * shared statics first: plugin, config, Utils.yaml from messages.yml and the SQLite connection.
 * Only then does it register the listener, because every handler and command reads that state.
 * Inventory clicks and closes are passed to Menu. /clan looks up the sender's clan row to choose
 * between buying an upgrade and opening the menu. onDisable closes the menus before the
 * connection.
 */
package dallara.cube.clans;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
    public static Main plugin;
    public static FileConfiguration config;

    @Override
    public void onEnable()
    {
        plugin = this;

        saveDefaultConfig();
        config = getConfig();
        // The file is copied from the jar only when it is missing, so an edited messages.yml is
        // kept.
        if(!new File(getDataFolder(), "messages.yml").exists()) saveResource("messages.yml", false);
        Utils.yaml = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));

        sqlite.connect(new File(getDataFolder(), "clans.db"));

        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable()
    {
        // Menu.disable runs while the database is still open; the stop test expects each open view
        // to close.
        Menu.disable();
        sqlite.disconnect();
    }

    @EventHandler
    public void onClick(InventoryClickEvent e)
    {
        Menu.clickInv(e);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e)
    {
        Menu.closeInv(e);
    }

    /**
     * /clan opens the clan menu. /clan upgrade buys the next level, for the ranks the settings
     * menu lets upgrade (2 and 3); without a clan it opens the menu like /clan.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // Console senders get nothing, and returning true keeps Bukkit from printing the usage
        // text.
        if(!(sender instanceof Player)) return true;
        Player p = (Player) sender;

        List<Object> playerdata = sqlite.getPlayerClan(p.getName());
        if(args.length > 0 && args[0].equalsIgnoreCase("upgrade") && playerdata != null)
        {
            // Index 1 is the rank, boxed as an Integer. A rank-1 member gets the refusal, as
            // RulesTest checks.
            if((int) playerdata.get(1) >= 2) Menu.buyUpgrade(p);
            else p.sendMessage(Utils.getString("clan.with-rank-2"));
            return true;
        }

        Menu.openClan(p);
        return true;
    }
}
