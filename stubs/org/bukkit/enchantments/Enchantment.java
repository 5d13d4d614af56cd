// Stand-in for the Bukkit 1.12.2 API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.enchantments;

public abstract class Enchantment
{
    public static final Enchantment DURABILITY = new Enchantment()
    {
    };
}
