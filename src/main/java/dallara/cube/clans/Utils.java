package dallara.cube.clans;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Utils
{
    /**
     * messages.yml: every text the plug-in shows, the menu heads' texture urls and the icons.
     */
    public static FileConfiguration yaml;

    /**
     * The text at path with each placeholder replaced by the value after it, then & colour codes
     * turned into §, so codes inside values colour too.
     */
    public static String getString(String path, String... replace)
    {
        String str = yaml.getString(path);
        for (int i = 0; i + 1 < replace.length; i += 2) str = str.replace(replace[i], replace[i + 1]);
        return str.replaceAll("(?i)&([0-9a-fk-or])", "§$1");
    }

    public static String format(long number)
    {
        return String.format(Locale.ROOT, "%,d", number);
    }

    public static ItemStack createItem(int id, int data)
    {
        return new ItemStack(Material.getMaterial(id), 1, (short) data);
    }

    public static ItemStack createItem(int id, int data, String name)
    {
        return createItem(createItem(id, data), name, new ArrayList<>());
    }

    public static ItemStack createItem(int id, int data, String name, List<String> lore)
    {
        return createItem(createItem(id, data), name, lore);
    }

    /**
     * With enchant the item glints; the enchantment itself is hidden.
     */
    public static ItemStack createItem(int id, int data, String name, List<String> lore, boolean enchant)
    {
        ItemStack is = createItem(id, data, name, lore);
        if(enchant)
        {
            ItemMeta meta = is.getItemMeta();
            meta.addEnchant(Enchantment.DURABILITY, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            is.setItemMeta(meta);
        }
        return is;
    }

    public static ItemStack createItem(ItemStack is, String name, List<String> lore)
    {
        ItemMeta meta = is.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        is.setItemMeta(meta);
        return is;
    }

    /**
     * A head with the skin at url. 1.12 has no API for it, so the texture goes into the profile
     * field of the server's skull meta. An empty url gives a plain head.
     */
    public static ItemStack getSkull(String url)
    {
        ItemStack head = createItem(397, 3);
        if(url.isEmpty()) return head;

        GameProfile profile = new GameProfile(UUID.randomUUID(), null);
        String texture = "{\"textures\":{\"SKIN\":{\"url\":\"" + url + "\"}}}";
        profile.getProperties().put("textures", new Property("textures", Base64.getEncoder().encodeToString(texture.getBytes(StandardCharsets.UTF_8))));

        SkullMeta meta = (SkullMeta) head.getItemMeta();
        try
        {
            Field field = meta.getClass().getDeclaredField("profile");
            field.setAccessible(true);
            field.set(meta, profile);
        }
        catch (ReflectiveOperationException e)
        {
            e.printStackTrace();
        }
        head.setItemMeta(meta);
        return head;
    }

    /**
     * The head of clan icon id, counted from 0 in the icons list.
     */
    public static ItemStack getSkullId(int id)
    {
        return getSkull(getIcons().get(id));
    }

    public static List<String> getIcons()
    {
        return yaml.getStringList("icons");
    }

    /**
     * The name of the player whose head this is.
     */
    public static String getPlayer(ItemStack is)
    {
        return ((SkullMeta) is.getItemMeta()).getOwningPlayer().getName();
    }

    /**
     * sound is "NAME:volume:pitch".
     */
    public static void playSound(Player p, String sound)
    {
        String[] arr = sound.split(":");
        p.playSound(p.getLocation(), Sound.valueOf(arr[0]), Float.parseFloat(arr[1]), Float.parseFloat(arr[2]));
    }

    /**
     * Sends msg to every member who is online.
     */
    public static void clanMsg(Map<String, Integer> players, String msg)
    {
        clanMsg(players, msg, null);
    }

    public static void clanMsg(Map<String, Integer> players, String msg, String sound)
    {
        for (String name : players.keySet())
        {
            Player p = Bukkit.getPlayer(name);
            if(p == null) continue;
            p.sendMessage(msg);
            if(sound != null) playSound(p, sound);
        }
    }

    /**
     * The rank word and the name, as the rank switches in Menu write them: form 1 is the
     * nominative ("Лидер"), form 3 the accusative ("лидера").
     */
    public static String getRankedPlayer(String name, int rank, int form)
    {
        String[] words = (form == 1) ? new String[]{"Участник", "Староста", "Заместитель", "Лидер"} : new String[]{"участника", "старосту", "заместителя", "лидера"};
        return words[rank] + " &e" + name;
    }

    /**
     * Levels 1 to 10 as Roman numerals.
     */
    public static String getRim(int lvl)
    {
        return new String[]{"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"}[lvl];
    }

    public static long getMaxBalance(int lvl)
    {
        return Main.config.getLong("lvl." + lvl + ".balance");
    }

    /**
     * The reputation a clan shows: its own points, plus one for each kill and each hour online,
     * less one for each death.
     */
    public static long calcReputation(int reputation, int kills, int deaths, long online)
    {
        return reputation + kills - deaths + online / (1000 * 60 * 60);
    }

    /**
     * Kills per death; with no deaths, the kills.
     */
    public static String getEfficiency(int kills, int deaths)
    {
        if(deaths == 0) return kills + "";
        return String.format(Locale.ROOT, "%.2f", (double) kills / deaths);
    }

    /**
     * Drops every colour and format code.
     */
    public static String removeColor(String str)
    {
        return str.replaceAll("(?i)§[0-9a-fk-or]", "");
    }

    /**
     * Drops the format codes (obfuscated, bold, strike, underline, italic, reset) and keeps the
     * colours.
     */
    public static String removeEdit(String str)
    {
        return str.replaceAll("(?i)§[k-or]", "");
    }
}
