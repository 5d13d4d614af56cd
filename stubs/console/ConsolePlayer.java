// Part of the console stand-in for the Minecraft server: a player, whose part the console plays.
// What the player gets is printed.
package console;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class ConsolePlayer implements Player
{
    private final ConsoleServer server;
    private final String name;
    ConsoleInventory open;
    private Location location = new Location(Bukkit.getWorld("world"), 0.5, 64, 0.5, 0, 0);

    ConsolePlayer(ConsoleServer server, String name)
    {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void sendMessage(String message)
    {
        server.print("chat " + name + ": " + message);
    }

    /** No permission plug-in runs here: as on such a server, ops have every permission. */
    @Override
    public boolean hasPermission(String permission)
    {
        return server.ops.contains(name);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut)
    {
        server.print("title " + name + ": " + title + " / " + subtitle);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch)
    {
        server.print("sound " + name + ": " + sound + " " + volume + " " + pitch);
    }

    /** As on the server, the view that is open gets its close event before another opens. */
    @Override
    public InventoryView openInventory(Inventory inventory)
    {
        if(open != null) server.fire(new InventoryCloseEvent(this, open));
        open = (ConsoleInventory) inventory;
        server.print("view " + name + ": " + open.describe());
        return getOpenInventory();
    }

    @Override
    public void closeInventory()
    {
        if(open == null) return;
        server.fire(new InventoryCloseEvent(this, open));
        open = null;
        server.print("close " + name);
    }

    @Override
    public InventoryView getOpenInventory()
    {
        return new InventoryView()
        {
        };
    }

    @Override
    public Location getLocation()
    {
        return location;
    }

    @Override
    public boolean teleport(Location location)
    {
        this.location = location;
        server.print("teleport " + name + ": " + location);
        return true;
    }
}
