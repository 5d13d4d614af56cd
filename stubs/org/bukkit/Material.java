// Stand-in for the Bukkit 1.12.2 API, which no registry serves here: only the members the plug-in calls.
// Constants are those in use, with their 1.12 ids.
package org.bukkit;

public enum Material
{
    ARROW(262), BOOK(340), EXP_BOTTLE(384), INK_SACK(351), NAME_TAG(421), SKULL_ITEM(397), STAINED_GLASS_PANE(160);

    private final int id;

    Material(int id)
    {
        this.id = id;
    }

    public static Material getMaterial(int id)
    {
        for (Material m : values()) if(m.id == id) return m;
        return null;
    }
}
