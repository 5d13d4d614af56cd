// Part of the console stand-in for the Minecraft server: the server's side of an inventory.
package console;

import java.util.Arrays;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ConsoleInventory implements Inventory
{
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;

    public ConsoleInventory(InventoryType type, int size, String title)
    {
        this.type = type;
        this.title = title;
        items = new ItemStack[size];
    }

    @Override
    public InventoryType getType()
    {
        return type;
    }

    @Override
    public int getSize()
    {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index)
    {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item)
    {
        items[index] = item;
    }

    @Override
    public void clear()
    {
        Arrays.fill(items, null);
    }

    /**
     * The view as the console prints it: title, type, size, then a line for each slot that holds
     * more than a glass pane.
     */
    String describe()
    {
        StringBuilder sb = new StringBuilder("\"" + title + "\" " + type + " " + items.length);
        for (int i = 0; i < items.length; i++)
        {
            ItemStack is = items[i];
            if(is == null || is.getType() == Material.STAINED_GLASS_PANE) continue;
            sb.append("\n  ").append(i).append(": ").append(is.getType()).append(':').append(is.getDurability())
                    .append(" x").append(is.getAmount()).append(((ConsoleMeta) is.getItemMeta()).describe());
        }
        return sb.toString();
    }
}
