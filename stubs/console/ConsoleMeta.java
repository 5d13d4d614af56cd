// Part of the console stand-in for the Minecraft server: the server's item meta, a skull meta for
// every item. Like CraftBukkit's, it keeps a head's texture in a private field named profile.
package console;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Every item in the console gets this skull meta; unlike Bukkit, an enchantment is kept only as a
 * yes-or-no mark, with its kind and level dropped.
 */
public class ConsoleMeta implements SkullMeta
{
    private String displayName;
    private List<String> lore = new ArrayList<>();
    private boolean enchanted;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private OfflinePlayer owner;
    private GameProfile profile;

    @Override
    public String getDisplayName()
    {
        return displayName;
    }

    @Override
    public void setDisplayName(String name)
    {
        displayName = name;
    }

    @Override
    public void setLore(List<String> lore)
    {
        // A null lore throws here, whereas Bukkit clears the lore.
        this.lore = new ArrayList<>(lore);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction)
    {
        enchanted = true;
        return true;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags)
    {
        for (ItemFlag flag : itemFlags) flags.add(flag);
    }

    @Override
    public OfflinePlayer getOwningPlayer()
    {
        return owner;
    }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner)
    {
        this.owner = owner;
        return true;
    }

    @Override
    public ConsoleMeta clone()
    {
        try
        {
            ConsoleMeta meta = (ConsoleMeta) super.clone();
            meta.lore = new ArrayList<>(lore);
            meta.flags = EnumSet.copyOf(flags);
            return meta;
        }
        catch (CloneNotSupportedException e)
        {
            throw new AssertionError(e);
        }
    }

    String describe()
    {
        StringBuilder sb = new StringBuilder();
        if(displayName != null) sb.append(" \"").append(displayName).append('"');
        for (String line : lore) sb.append(" | ").append(line);
        if(enchanted) sb.append(flags.contains(ItemFlag.HIDE_ENCHANTS) ? " | (glint)" : " | (enchanted)");
        if(owner != null) sb.append(" | (head of ").append(owner.getName()).append(')');
        if(profile != null) sb.append(" | (texture ").append(profile.getProperties().get("textures").getValue()).append(')');
        return sb.toString();
    }
}
