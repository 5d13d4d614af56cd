/*
 * Builds and runs the chest and anvil menus of the clan system. The open* methods fill an
 * inventory from sqlite rows and message strings, show it, and record in the shared static map
 * which menu each player is viewing. clickInv reads that record to send every click to the right
 * action and cancels item movement, while closeInv drops the record when the view closes. Paged
 * lists keep their page, page count and filter inside the recorded string, so the click handler
 * parses them back out of it. Each open method calls openInventory before writing the map, because
 * opening fires the close event for the previous view, and that event removes the player's entry.
 */
package dallara.cube.clans;

import dallara.cube.clans.others.NBTExample;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import net.wesjd.anvilgui.AnvilGUI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class Menu
{
    /**
     * Maps a player name to the menu that player has open. The value is a plain key such as
     * "clansettings", or for paged lists a key with page data joined by underscores. For example,
     * "clanplayers_2_3_online" means page 2 of 3 with the online filter. A name missing from the
     * map means no menu of this class is open, and clickInv then ignores the player's clicks.
     */
    public static HashMap<String, String> menu = new HashMap<>();

    /**
     * Closes the open view of every tracked player who is still online, looked up by name. Names
     * of players who are no longer online give null and are skipped.
     */
    public static void disable()
    {
        for (String name : menu.keySet())
        {
            Player p = Bukkit.getPlayer(name);
            if (p != null) p.closeInventory();
        }
    }

    /**
     * Forgets the player's menu when the view closes. For the two anvil menus it also empties the
     * inventory being closed, removing the item the menu placed in it. Every open* method depends
     * on this removal happening before its own menu.put.
     */
    public static void closeInv(InventoryCloseEvent e)
    {
        Player p = (Player) e.getPlayer();
        if (menu.containsKey(p.getName()))
        {
            String m = menu.get(p.getName());
            menu.remove(p.getName());
            if (m.equals("clancreate") || m.equals("clanrename")) e.getInventory().clear();
        }
    }

    /**
     * Sends a click to the handler for the menu named in the map. Keys for fixed menus are matched
     * with equals. Paged and ranked keys are matched with contains, because they carry extra parts
     * after an underscore. Each handler re-reads clan data from sqlite instead of trusting what
     * the menu showed when it was drawn.
     */
    public static void clickInv(InventoryClickEvent e)
    {
        if (e.getInventory().getType() != InventoryType.CHEST && e.getInventory().getType() != InventoryType.ANVIL) return;
        Player p = (Player) e.getWhoClicked();

        if(menu.containsKey(p.getName()))
        {
            // Every click inside a tracked menu is cancelled, so no item can be taken out or put
            // in. A click in the player's own inventory below the menu does nothing more.
            e.setCancelled(true);
            // Raw slots number the top inventory first, so a raw slot at or past its size lies in
            // the player's own inventory. In a 54-slot chest, raw slot 54 is the first slot of the
            // player's inventory.
            if(e.getRawSlot() >= e.getInventory().getSize()) return;
            String m = menu.get(p.getName());
            if(m.equals("clancreate"))
            {
                // Slot 2 of an anvil is the result slot, and the display name of its item holds
                // the text the player typed into the anvil.
                if(e.getSlot() == 2)
                {
                    // Ampersand codes become section-sign colour codes before the tag is stored.
                    // The maxlenghttag limit is checked on the text after removeColor, not on the
                    // stored tag.
                    String tag = Utils.removeEdit(e.getCurrentItem().getItemMeta().getDisplayName().replace("&", "§"));
                    String tagstr = Utils.removeColor(tag);
                    if(tagstr.length() > Main.config.getInt("maxlenghttag"))
                    {
                        p.sendMessage(Utils.getString("clan.maxlenghttag"));
                        e.setCancelled(true);
                        return;
                    }
                    // The title message is split on %n% into a title and a subtitle. The message
                    // must contain %n%, or t[1] does not exist when sendTitle runs.
                    String[] t = Utils.getString("clan.create.title", "%tag%", tag).split("%n%");
                    // The anvil is closed before the membership check, so the player leaves the
                    // menu even when creation is refused below.
                    p.closeInventory();

                    // Membership is checked when the tag is submitted, so a player who joined a
                    // clan while the anvil was open still cannot create a second one.
                    if(sqlite.getPlayerClan(p.getName()) != null)
                    {
                        p.sendMessage(Utils.getString("clan.exist"));
                        return;
                    }

                    sqlite.createClan(p, tag);
                    // The broadcast puts the creator's LuckPerms prefix, filled in through
                    // PlaceholderAPI for this player, in front of the name.
                    Bukkit.broadcastMessage(Utils.getString("clan.create.broadcast", "%player%", PlaceholderAPI.setPlaceholders(p, "%luckperms_prefix%") + p.getName(), "%tag%", tag));

                    // Title timings are in ticks: no fade-in, 60 ticks (three seconds at 20 ticks
                    // per second) shown, then 10 ticks of fade-out.
                    p.sendTitle(t[0], t[1], 0, 60, 10);
                }
            }
            else if(m.equals("clanrename"))
            {
                if(e.getSlot() == 2)
                {
                    String tag = Utils.removeEdit(e.getCurrentItem().getItemMeta().getDisplayName().replace("&", "§"));
                    String tagstr = Utils.removeColor(tag);
                    if(tagstr.length() > Main.config.getInt("maxlenghttag"))
                    {
                        p.sendMessage(Utils.getString("clan.maxlenghttag"));
                        e.setCancelled(true);
                        return;
                    }

                    // Membership rows hold the clan key at index 0 and the rank at index 1. Clan
                    // rows from getClan hold the level at index 3 and the balance at index 4.
                    List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                    long date = (long) playerdata.get(0);
                    int rank = (int) playerdata.get(1);

                    List<Object> clan = sqlite.getClan(date);
                    long balance = (long) clan.get(4);

                    long cost = Main.config.getInt("shop.rename");
                    // The shortfall shown is cost minus balance. With a rename cost of 500 and a
                    // balance of 200, the message reports 300.
                    if(cost > balance)
                    {
                        p.sendMessage(Utils.getString("clan.lowbalance", "%amount%", Utils.format(cost - balance)));
                        return;
                    }

                    String[] t = Utils.getString("clan.rename.title", "%tag%", tag).split("%n%");
                    p.closeInventory();

                    sqlite.renameClan(p, tag);

                    p.sendTitle(t[0], t[1], 0, 60, 10);

                    // The stored balance is the one read before renameClan, minus the cost. A
                    // balance of 1,200 with a cost of 500 leaves 700.
                    sqlite.updateClanBalance(date, balance - cost);

                    // Every member of the clan is told who renamed it and for how much, with the
                    // renamer shown through getRankedPlayer at their rank.
                    Utils.clanMsg(sqlite.getPlayers(date), Utils.getString("clan.rename.complete", "%cost%", Utils.format(cost),
                            "%tag%", tag, "%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
                }
            }
            else if(m.equals("clanupgrade"))
            {
                // Slot 49 goes back to settings. Other cells act only inside the grid of rows 2
                // and 3, columns 2 to 6, where openUpgradeClan places levels 1 to 10.
                if(e.getSlot() == 49) openClanSettings(p);
                else if(e.getSlot() % 9 >= 2 && e.getSlot() % 9 <= 6 && (e.getSlot() / 9 == 2 || e.getSlot() / 9 == 3))
                {
                    // level number of the clicked cell in the 5x2 upgrade grid
                    int k = e.getSlot() - 19 - 4 * ((e.getSlot()/9) - 2);
                    // For example, slot 22 (row 2) gives 22 - 19 - 0 = 3, and slot 31 (row 3)
                    // gives 31 - 19 - 4 = 8. buyUpgrade then only sells the level that follows the
                    // current one.
                    buyUpgrade(p, k);
                }
            }
            else if(m.equals("clanstart"))
            {
                // These slots match the three buttons openMainClanStart places at 11, 13 and 15:
                // the clan list, creation, and the top.
                if(e.getSlot() == 11) openClanList(p, 1);
                else if(e.getSlot() == 13) createClan(p);
                else if(e.getSlot() == 15) openClanTop(p);
            }
            else if(m.equals("clantops"))
            {
                if(e.getSlot() == 49) openClan(p);
            }
            else if(m.equals("clansettings"))
            {
                // The rank is read again on every settings click, so a demotion made while the
                // menu is open takes effect on the next click.
                List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                long date = (long) playerdata.get(0);
                int rank = (int) playerdata.get(1);

                // Ranks 2 and 3 may use the PvP, icon, rename and upgrade buttons. Only rank 3 may
                // delete the clan. Lower ranks' clicks do nothing here.
                if(e.getSlot() == 10)
                {
                    // Index 10 of the clan row is the current PvP flag. switchPvP stores its
                    // opposite.
                    if(rank >= 2) switchPvP(p, rank, date, (boolean) sqlite.getClan(date).get(10));
                }
                else if(e.getSlot() == 11)
                {
                    if(rank >= 2) openIcons(p, 1);
                }
                else if(e.getSlot() == 12)
                {
                    // The current tag, index 0 of the clan row, becomes the text shown in the
                    // rename anvil.
                    if(rank >= 2) openRenameClan(p, sqlite.getClan(date).get(0)+"");
                }
                else if(e.getSlot() == 13)
                {
                    if(rank >= 2) openUpgradeClan(p, date);
                }
                else if(e.getSlot() == 16)
                {
                    if(rank == 3) sqlite.deleteClan(p, date);
                }
                else if(e.getSlot() == 22)
                {
                    openClan(p);
                }
            }
            else if(m.contains("clanmain"))
            {
                List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                long date = (long) playerdata.get(0);
                int rank = (int) playerdata.get(1);
                // Rank 3 shares the rank 2 layout, so it is folded into case 2. leavePlayer still
                // gets the real rank from playerdata.get(1), which is why the calls below do not
                // pass the local rank.
                if (rank == 3) rank--;
                switch (rank)
                {
                    // Rank 0 sees the invites button at 10 and the settings button at 28, but
                    // clicking them only sends a message about the rank needed.
                    case (0):
                        switch (e.getSlot())
                        {
                            case (0) : openClanList(p, 1); break;
                            case (8) : openClanTop(p); break;
                            case (10): p.sendMessage(Utils.getString("clan.with-rank-1")); break;
                            case (13): openBalance(p); break;
                            case (16): openPlayers(p, 1, "default"); break;
                            case (28): p.sendMessage(Utils.getString("clan.with-rank-2")); break;
                            case (34): teleportClanHome(p, (String) sqlite.getClan(date).get(7)); break;
                            case (40): leavePlayer(p, (int) playerdata.get(1), date); break;
                        }
                        break;
                    // Rank 1 can manage invites at slot 10, but slot 28 still answers with the
                    // rank 2 message.
                    case (1):
                        switch (e.getSlot())
                        {
                            case (0) : openClanList(p, 1); break;
                            case (8) : openClanTop(p); break;
                            case (10) : openInvites(p, 1); break;
                            case (13): openBalance(p); break;
                            case (16): openPlayers(p, 1, "default"); break;
                            case (28): p.sendMessage(Utils.getString("clan.with-rank-2")); break;
                            case (34): teleportClanHome(p, (String) sqlite.getClan(date).get(7)); break;
                            case (40): leavePlayer(p, (int) playerdata.get(1), date); break;
                        }
                        break;
                    case (2):
                        switch (e.getSlot())
                        {
                            case (0) : openClanList(p, 1); break;
                            case (8) : openClanTop(p); break;
                            case (10) : openInvites(p, 1); break;
                            case (13) : openBalance(p); break;
                            case (16) : openPlayers(p, 1, "default"); break;
                            case (28) : openClanSettings(p); break;
                            case (34): teleportClanHome(p, (String) sqlite.getClan(date).get(7)); break;
                            case (40) : leavePlayer(p, (int) playerdata.get(1), date); break;
                        }
                }
            }
            else if(m.contains("clanlist"))
            {
                // The key is split on underscores. "clanlist_2_5" gives page 2 of 5.
                int page = Integer.parseInt(m.split("_")[1]);
                int allpage = Integer.parseInt(m.split("_")[2]);

                if(e.getSlot() == 4)
                {
                    // Slot 4 clears the viewer's own clan applications and is allowed only while
                    // the viewer has no clan. The page reopens so the slot 4 item redraws its list
                    // of applied tags.
                    if(sqlite.getPlayerClan(p.getName()) != null) return;
                    sqlite.clearInvites(p);
                    openClanList(p, page);
                }
                else if(e.getSlot() == 50)
                {
                    // Paging never leaves the range 1 to allpage. On page 5 of 5, the next-page
                    // click does nothing.
                    if(page + 1 <= allpage) openClanList(p, page + 1);
                }
                else if(e.getSlot() == 49)
                {
                    openClan(p);
                }
                else if(e.getSlot() == 48)
                {
                    if(page - 1 >= 1) openClanList(p, page - 1);
                }
                else if(!(e.getSlot() / 9 == 5 || e.getSlot() / 9 == 0 || e.getSlot() % 9 == 0 || e.getSlot() % 9 == 8))
                {
                    // Only a player without a clan may apply, and a click on a cell that holds no
                    // skull (an empty place on the last page) is ignored.
                    if(sqlite.getPlayerClan(p.getName()) != null) return;

                    if(e.getCurrentItem() == null || e.getCurrentItem().getType() != Material.SKULL_ITEM) return;
                    // index of the clicked entry across all pages (7 per row, 28 per page)
                    int id = 7 * ((e.getSlot() / 9) - 1) + e.getSlot() % 9 - 1 + (page - 1) * 28;
                    // For example, slot 20 on page 2 gives 7 * 1 + 2 - 1 + 28 = 36. That is a
                    // position in the clan list as openClanList sorts it (ascending by key), not a
                    // clan key, so both places must keep the same order.
                    sqlite.addInvite(p, id);

                    p.closeInventory();
                }
            }
            else if(m.contains("claninvites"))
            {
                // The key "claninvites_<page>_<allpage>" is parsed the same way as the clan list
                // key.
                int page = Integer.parseInt(m.split("_")[1]);
                int allpage = Integer.parseInt(m.split("_")[2]);

                if(e.getSlot() == 50)
                {
                    if(page + 1 <= allpage) openInvites(p, page + 1);
                }
                else if(e.getSlot() == 49)
                {
                    openClan(p);
                }
                else if(e.getSlot() == 48)
                {
                    if(page - 1 >= 1) openInvites(p, page - 1);
                }
                else if(!(e.getSlot() / 9 == 5 || e.getSlot() / 9 == 0 || e.getSlot() % 9 == 0 || e.getSlot() % 9 == 8))
                {
                    if(e.getCurrentItem() == null || e.getCurrentItem().getType() != Material.SKULL_ITEM) return;
                    // Utils.getPlayer reads the applicant's name from the clicked head.
                    String player = Utils.getPlayer(e.getCurrentItem());

                    // A left click accepts the application and a right click refuses it. Any other
                    // click type changes nothing.
                    switch (e.getClick())
                    {
                        case LEFT:
                            List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                            long date = (long) playerdata.get(0);
                            int rank = (int) playerdata.get(1);

                            // The applications are read again, so an application withdrawn or
                            // already handled by another member since the menu was drawn is caught
                            // here.
                            List<String> invites = sqlite.getInvites(date);

                            if(!invites.contains(player))
                            {
                                Utils.playSound(p, Utils.getString("menu.clicksound"));
                                p.sendMessage(Utils.getString("clan.invites.empty"));
                                // The page is pulled back if the list now has fewer pages. Java
                                // division truncates toward zero, so with no applications (0 - 1)
                                // / 28 + 1 = 1, and with 5 it is also 1: page 2 becomes 1.
                                int newallpage = (invites.size() - 1) / 28 + 1;
                                if (newallpage < page) page = newallpage;
                                openInvites(p, page);
                                return;
                            }

                            List<Object> clan = sqlite.getClan(date);
                            // The member limit comes from the config entry lvl.<level>.slots,
                            // using the level at index 3 of the clan row.
                            int max = Main.config.getInt("lvl." + clan.get(3) + ".slots");

                            HashMap<String, Integer> players = sqlite.getPlayers(date);

                            // A full clan refuses the applicant and closes the menu rather than
                            // redrawing it.
                            if(players.size() >= max)
                            {
                                Utils.playSound(p, Utils.getString("menu.clicksound"));
                                p.sendMessage(Utils.getString("clan.invites.limit"));
                                p.closeInventory();
                                return;
                            }

                            sqlite.addPlayerInClan(player, date, 0);

                            // The new member is added to the local map as rank 0 as well, so the
                            // loop below also sends them the welcome message if they are online.
                            players.put(player, 0);

                            String inviter;
                            // The accepting member's rank picks the word shown before their name,
                            // and any value outside 0 to 3 falls back to the bare name.
                            switch (rank)
                            {
                                case (0): inviter = "участника &e" + p.getName(); break;
                                case (1): inviter = "старосты &e" + p.getName(); break;
                                case (2): inviter = "заместителя &e" + p.getName(); break;
                                case (3): inviter = "лидера &e" + p.getName(); break;
                                default : inviter = "&e" + p.getName(); break;
                            }
                            String msg = Utils.getString("clan.invites.allow.chat", "%player%", player, "%inviter%", inviter);
                            for (String clanplayer : players.keySet())
                            {
                                Player pc = Bukkit.getPlayer(clanplayer);
                                if(pc != null)
                                {
                                    pc.sendMessage(msg);
                                    Utils.playSound(pc, Utils.getString("clan.invites.allow.sound"));
                                }
                            }

                            // Every application the new member made, not just the one to this
                            // clan, is cleared.
                            sqlite.clearInvites(player);
                            // The page is checked against the list read before the acceptance, so
                            // it counts the accepted application too.
                            int newallpage = (invites.size() - 1) / 28 + 1;
                            if (newallpage < page) page = newallpage;
                            openInvites(p, page);

                            break;
                        case RIGHT:
                            // Cases of one switch share a scope, so the variables declared under
                            // LEFT are visible here but not yet assigned, and they are assigned
                            // again instead of redeclared.
                            playerdata = sqlite.getPlayerClan(p.getName());
                            date = (long) playerdata.get(0);
                            rank = (int) playerdata.get(1);

                            invites = sqlite.getInvites(date);

                            if(!invites.contains(player))
                            {
                                Utils.playSound(p, Utils.getString("menu.clicksound"));
                                p.sendMessage(Utils.getString("clan.invites.empty"));
                                int newallpage1 = (invites.size() - 1) / 28 + 1;
                                if (newallpage1 < page) page = newallpage1;
                                openInvites(p, page);
                                return;
                            }

                            // A second set of rank words is used here, for the refusal message
                            // sent to the applicant.
                            switch (rank)
                            {
                                case (0): inviter = "участником &e" + p.getName(); break;
                                case (1): inviter = "старостой &e" + p.getName(); break;
                                case (2): inviter = "заместителем &e" + p.getName(); break;
                                case (3): inviter = "лидером &e" + p.getName(); break;
                                default : inviter = "&e" + p.getName(); break;
                            }
                            // The applicant is told of the refusal only if online. The member who
                            // refused always gets a chat confirmation.
                            Player pi = Bukkit.getPlayer(player);
                            if(pi != null)
                            {
                                pi.sendMessage(Utils.getString("clan.invites.deny.player", "%inviter%", inviter));
                                Utils.playSound(pi, Utils.getString("clan.invites.deny.sound"));
                            }

                            p.sendMessage(Utils.getString("clan.invites.deny.chat", "%player%", player));
                            Utils.playSound(p, Utils.getString("menu.clicksound"));
                            // clearInvite removes only this applicant's application to this clan,
                            // unlike clearInvites used on acceptance.
                            sqlite.clearInvite(player, date);

                            int newallpage1 = (invites.size() - 1) / 28 + 1;
                            if (newallpage1 < page) page = newallpage1;
                            openInvites(p, page);
                            break;
                    }

                }
            }
            else if(m.contains("clanbalance"))
            {
                // Slot 40 is the back button placed by openBalance.
                if(e.getSlot() == 40)
                {
                    openClan(p);
                }
            }
            else if(m.contains("clanicons"))
            {
                // The key "clanicons_<page>_<allpage>" is parsed the same way as the other paged
                // keys.
                int page = Integer.parseInt(m.split("_")[1]);
                int allpage = Integer.parseInt(m.split("_")[2]);

                if(e.getSlot() == 50)
                {
                    if(page + 1 <= allpage) openIcons(p, page + 1);
                }
                else if(e.getSlot() == 49)
                {
                    openClan(p);
                }
                else if(e.getSlot() == 48)
                {
                    if(page - 1 >= 1) openIcons(p, page - 1);
                }
                else if(!(e.getSlot() / 9 == 5 || e.getSlot() / 9 == 0 || e.getSlot() % 9 == 0 || e.getSlot() % 9 == 8))
                {
                    if(e.getCurrentItem() == null || e.getCurrentItem().getType() != Material.SKULL_ITEM) return;
                    // The index is zero-based in the list from Utils.getIcons, while openIcons
                    // shows it as id + 1. The rank check happened when settings opened this list.
                    int id = 7 * ((e.getSlot() / 9) - 1) + e.getSlot() % 9 - 1 + (page - 1) * 28;

                    List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                    long date = (long) playerdata.get(0);
                    int rank = (int) playerdata.get(1);

                    List<Object> clan = sqlite.getClan(date);
                    long balance = (long) clan.get(4);

                    // The icon change costs the config value shop.newicon, checked against index 4
                    // of the clan row. The shortfall is reported as in the rename branch.
                    long cost = Main.config.getInt("shop.newicon");
                    if(cost > balance)
                    {
                        p.sendMessage(Utils.getString("clan.lowbalance", "%amount%", Utils.format(cost - balance)));
                        return;
                    }

                    String[] t = Utils.getString("clan.icon.title").split("%n%");
                    p.closeInventory();

                    p.sendTitle(t[0], t[1], 0, 60, 10);

                    // The balance is charged before the announcement and before updateIconClan
                    // stores the new icon index.
                    sqlite.updateClanBalance(date, balance - cost);

                    Utils.clanMsg(sqlite.getPlayers(date), Utils.getString("clan.icon.complete", "%cost%", Utils.format(cost), "%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
                    sqlite.updateIconClan(p, id);
                }
            }
            else if(m.contains("clanplayers"))
            {
                int page = Integer.parseInt(m.split("_")[1]);
                int allpage = Integer.parseInt(m.split("_")[2]);
                // The fourth part is the filter. "clanplayers_1_2_rang-0" gives "rang-0", and
                // since filter names use hyphens the split always has four parts.
                String filter =  m.split("_")[3];

                // Slot 4 cycles the filter. Right clicks go default, rang-0, rang-1, rang-2,
                // rang-3, offline, online, then back to default, and left clicks go the same ring
                // backwards. The page number is kept.
                if(e.getSlot() == 4)
                {
                    switch (filter)
                    {
                        case ("default"):
                            if(e.getClick() == ClickType.LEFT) openPlayers(p, page, "online");
                            else if(e.getClick() == ClickType.RIGHT) openPlayers(p, page, "rang-0");
                            break;
                        case ("rang-0"):
                            if(e.getClick() == ClickType.LEFT) openPlayers(p, page, "default");
                            else if(e.getClick() == ClickType.RIGHT) openPlayers(p, page, "rang-1");
                            break;
                        case ("rang-1"):
                            if(e.getClick() == ClickType.LEFT) openPlayers(p, page, "rang-0");
                            else if(e.getClick() == ClickType.RIGHT) openPlayers(p, page, "rang-2");
                            break;
                        case ("rang-2"):
                            if(e.getClick() == ClickType.LEFT) openPlayers(p, page, "rang-1");
                            else if(e.getClick() == ClickType.RIGHT) openPlayers(p, page, "rang-3");
                            break;
                        case ("rang-3"):
                            if(e.getClick() == ClickType.LEFT) openPlayers(p, page, "rang-2");
                            else if(e.getClick() == ClickType.RIGHT) openPlayers(p, page, "offline");
                            break;
                        case ("online"):
                            if(e.getClick() == ClickType.LEFT) openPlayers(p, page, "offline");
                            else if(e.getClick() == ClickType.RIGHT) openPlayers(p, page, "default");
                            break;
                        case ("offline"):
                            if(e.getClick() == ClickType.LEFT) openPlayers(p, page, "rang-3");
                            else if(e.getClick() == ClickType.RIGHT) openPlayers(p, page, "online");
                            break;
                    }
                }
                else if(e.getSlot() == 50)
                {
                    if(page + 1 <= allpage) openPlayers(p, page + 1, filter);
                }
                else if(e.getSlot() == 49)
                {
                    openClan(p);
                }
                else if(e.getSlot() == 48)
                {
                    if(page - 1 >= 1) openPlayers(p, page - 1, filter);
                }
                else if(!(e.getSlot() / 9 == 5 || e.getSlot() / 9 == 0 || e.getSlot() % 9 == 0 || e.getSlot() % 9 == 8))
                {
                    // A click on an interior cell without a head, such as an empty place on the
                    // last page, is ignored.
                    if(e.getCurrentItem() == null || e.getCurrentItem().getType() != Material.SKULL_ITEM) return;

                    List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                    int rank = (int) playerdata.get(1);
                    long date = (long) playerdata.get(0);

                    // Rank 3 can promote, demote and kick. Ranks 1 and 2 can only kick, and rank 0
                    // has no action on heads.
                    if(rank == 3)
                    {
                        HashMap<String, Integer> players = sqlite.getPlayers(date);

                        String player = Utils.getPlayer(e.getCurrentItem());
                        // Clicking one's own head does nothing and does not redraw the menu.
                        if(player.equals(p.getName())) return;

                        // The target may have left or been kicked since the menu was drawn, so
                        // membership is checked against fresh data and the menu is redrawn.
                        if(!players.containsKey(player))
                        {
                            p.sendMessage(Utils.getString("clan.players.foundnot", "%player%", player));
                            Utils.playSound(p, Utils.getString("menu.clicksound"));
                            openPlayers(p, page, filter);
                            return;
                        }

                        int rankplayer = players.get(player);

                        switch (e.getClick())
                        {
                            // A left click promotes by one rank. A rank 2 member is not given rank
                            // 3 through updateRank; instead updateLeader is passed the current
                            // leader and the target. A left click on rank 3 matches no case.
                            case LEFT:
                                switch (rankplayer)
                                {
                                    case (0):
                                        Utils.clanMsg(players, Utils.getString("clan.players.up-to-rang-1", "%player1%", p.getName(), "%player2%", player));
                                        sqlite.updateRank(player, 1);
                                        break;
                                    case (1):
                                        Utils.clanMsg(players, Utils.getString("clan.players.up-to-rang-2", "%player1%", p.getName(), "%player2%", player));
                                        sqlite.updateRank(player, 2);
                                        break;
                                    case (2):
                                        Utils.clanMsg(players, Utils.getString("clan.players.up-to-rang-3", "%player1%", p.getName(), "%player2%", player));
                                        sqlite.updateLeader(date, p.getName(), player);
                                        break;
                                }
                                break;
                            // A right click demotes by one rank. A rank 0 member matches no case
                            // and stays as they are.
                            case RIGHT:
                                switch (rankplayer)
                                {
                                    case (1):
                                        Utils.clanMsg(players, Utils.getString("clan.players.down-to-rang-0", "%player1%", p.getName(), "%player2%", player));
                                        sqlite.updateRank(player, 0);
                                        break;
                                    case (2):
                                        Utils.clanMsg(players, Utils.getString("clan.players.down-to-rang-1", "%player1%", p.getName(), "%player2%", player));
                                        sqlite.updateRank(player, 1);
                                        break;
                                }
                                break;
                            // Shift plus right click kicks the target at any rank, and every
                            // member is told, with both names shown through getRankedPlayer.
                            case SHIFT_RIGHT:
                                Utils.clanMsg(players, Utils.getString("clan.players.kick", "%player1%", Utils.getRankedPlayer(p.getName(), rank, 1), "%player2%", Utils.getRankedPlayer(player, rankplayer, 3)));
                                sqlite.kickPlayer(player);
                                break;
                        }

                        // The menu is redrawn after every head click, including click types that
                        // matched no case, so ranks shown stay current.
                        openPlayers(p, page, filter);
                    }
                    else if(rank >= 1)
                    {
                        HashMap<String, Integer> players = sqlite.getPlayers(date);

                        SkullMeta headMeta = (SkullMeta) e.getCurrentItem().getItemMeta();
                        // Here the name is read from the head's owning player rather than through
                        // Utils.getPlayer as in the leader branch.
                        String player = headMeta.getOwningPlayer().getName();
                        if(player.equals(p.getName())) return;

                        Utils.playSound(p, Utils.getString("menu.clicksound"));

                        if(!players.containsKey(player))
                        {
                            p.sendMessage(Utils.getString("clan.players.foundnot", "%player%", player));
                        }
                        else
                        {
                            int rankplayer = players.get(player);

                            if(rank > rankplayer)
                            {
                                Utils.clanMsg(players, Utils.getString("clan.players.kick", "%player1%", Utils.getRankedPlayer(p.getName(), rank, 1), "%player2%", Utils.getRankedPlayer(player, rankplayer, 3)));
                                sqlite.kickPlayer(player);
                            }
                            else p.sendMessage(Utils.getString("clan.players.lowrang"));
                        }

                        openPlayers(p, page, filter);
                    }
                }
            }
        }
    }

    /**
     * Shows the ten clans with the highest reputation in a pyramid, first place on top. Empty
     * places get a placeholder head, and slot 49 goes back.
     */
    protected static void openClanTop(Player p)
    {
        Inventory inv = Bukkit.createInventory(null, 54, Utils.getString("menu.clan.top.title"));

        ItemStack is1 = Utils.createItem(160, 15, "§7Меню топов");
        ItemStack is2 = Utils.createItem(160, 7, "§7Меню топв");
        ItemStack is3 = Utils.createItem(160, 4, "§7Меню топв");
        ItemStack is4 = Utils.createItem(160, 1, "§7Меню топв");
        ItemStack is5 = Utils.createItem(160, 14, "§7Меню топв");

        for (int i = 0; i < 54; i++)
        {
            // Columns 0 and 8 and rows 0 and 5 form the dark frame. Interior rows 1 to 4 each get
            // their own colour, from row 4 at the bottom to row 1 at the top.
            if(i % 9 % 8 != 0 && i / 9 % 5 != 0)
            {
                if(i / 9 == 4) inv.setItem(i, is2);
                else if(i / 9 == 3) inv.setItem(i, is3);
                else if(i / 9 == 2) inv.setItem(i, is4);
                else if(i / 9 == 1) inv.setItem(i, is5);
            }
            else inv.setItem(i, is1);
        }

        // Rows from getAllClans are read one index lower than getClan rows from position 2 on.
        // Here the reputation inputs sit at indexes 4, 10, 11 and 12, where setMenuStat reads 5,
        // 11, 12 and 13 from a getClan row.
        HashMap<Long, List<Object>> clans = sqlite.getAllClans();
        Object[] clansarr = clans.keySet().stream().sorted(new Comparator<Long>() {
            @Override
            public int compare(Long c1, Long c2)
            {
                long rep1 = Utils.calcReputation((int) clans.get(c1).get(4), (int) clans.get(c1).get(10), (int) clans.get(c1).get(11), (long) clans.get(c1).get(12));
                long rep2 = Utils.calcReputation((int) clans.get(c2).get(4), (int) clans.get(c2).get(10), (int) clans.get(c2).get(11), (long) clans.get(c2).get(12));
                // The comparator returns rep2 minus rep1, so the clan with the higher reputation
                // sorts first.
                return (int) rep2 - (int) rep1;
            }
        }).toArray();

        for (int i = 0; i < 10; i++)
        {
            ItemStack clanItem;
            // Fewer than ten clans leaves the remaining places filled by the placeholder head in
            // the else branch.
            if(i < clans.size())
            {
                List<Object> clan = clans.get((long) clansarr[i]);

                int kills = (int) clan.get(10);
                int deaths = (int) clan.get(11);

                // The online figure divides by 3,600,000, the milliseconds in an hour, so
                // 7,200,000 shows as 2. A viewer without a clan also gets the noclan hint lines
                // appended to the lore.
                List<String> lore = new ArrayList<>(Arrays.asList((Utils.getString("menu.clan.listm.lore", "%tag%", clan.get(0) + "", "%leader%", clan.get(1) + "",
                        "%lvl%", Utils.getRim((int) clan.get(2)), "%reputation%", Utils.format(Utils.calcReputation((int) clan.get(4), kills, deaths, (long) clan.get(12))),
                        "%players%", sqlite.getPlayers((long) clansarr[i]).size()+"", "%max%", Main.config.getString("lvl." + clan.get(2) + ".slots"),
                        "%pvp%", ((boolean) clan.get(9)) ? Utils.getString("clan.status.enable") : Utils.getString("clan.status.disable"), "%kills%", Utils.format(kills),
                        "%deaths%", Utils.format(deaths), "%efficiency%", Utils.getEfficiency(kills, deaths), "%online%", Utils.format((long) clan.get(12) / (1000*60*60)))
                        + ((sqlite.getPlayerClan(p.getName()) == null) ? Utils.getString("menu.clan.listm.noclan") : "")).split("\n")));

                // The first line of the lore string becomes the item name, with the place number
                // added. The remaining lines stay as lore.
                String name = lore.get(0) + "§7§l - КЛАН №" + (i + 1) + "§r";
                lore.remove(0);

                clanItem = Utils.createItem(Utils.getSkullId((int) clan.get(5)), name, lore);
            }
            else
            {
                List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.top.empty.lore").split("\n")));

                String name = lore.get(0);
                lore.remove(0);

                clanItem = Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.top.empty.url")), name, lore);
            }

            // The stack size equals the place, so first place shows a single item and tenth place
            // shows ten.
            clanItem.setAmount(i + 1);
            // Places fill the pyramid row by row: 1 at slot 13, 2 and 3 at 21 and 23, 4 to 6 at
            // 29, 31 and 33, and 7 to 10 at 37 to 43.
            switch (i)
            {
                case (0): inv.setItem(13, clanItem); break;
                case (1): inv.setItem(21, clanItem); break;
                case (2): inv.setItem(23, clanItem); break;
                case (3): inv.setItem(29, clanItem); break;
                case (4): inv.setItem(31, clanItem); break;
                case (5): inv.setItem(33, clanItem); break;
                case (6): inv.setItem(37, clanItem); break;
                case (7): inv.setItem(39, clanItem); break;
                case (8): inv.setItem(41, clanItem); break;
                case (9): inv.setItem(43, clanItem); break;
            }

        }

        inv.setItem(49, Utils.createItem(160, 14, "§cНазад"));

        p.openInventory(inv);

        // The map entry is written after openInventory, because opening fires closeInv for the
        // previous view, and closeInv removes the entry.
        menu.put(p.getName(), "clantops");
    }

    /**
     * The home is stored as "world,x,y,z,yaw,pitch", and a null location means none is set, which
     * only sends a message.
     */
    private static void teleportClanHome(Player p, String loc)
    {
        if(loc == null)
        {
            p.sendMessage(Utils.getString("clan.home.empty"));
        }
        else
        {
            String arr[] = loc.split(",");

            // For example, "world,10.5,64,-3.5,90,0" teleports to x 10.5, y 64, z -3.5, facing yaw
            // 90 and pitch 0 in the world named "world".
            Location loctp = new Location(Bukkit.getWorld(arr[0]), Double.parseDouble(arr[1]), Double.parseDouble(arr[2]), Double.parseDouble(arr[3]), Float.parseFloat(arr[4]), Float.parseFloat(arr[5]));

            p.teleport(loctp);

            p.closeInventory();
        }
    }

    /**
     * Here b is the current PvP state. Every member is told of the change to its opposite, the
     * opposite is stored, and settings reopens to redraw the button.
     */
    private static void switchPvP(Player p, int rank, long date, boolean b)
    {
        HashMap<String, Integer> players = sqlite.getPlayers(date);

        if(b)
        {
            Utils.clanMsg(players, Utils.getString("clan.pvp.disable", "%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
        }
        else
        {
            Utils.clanMsg(players, Utils.getString("clan.pvp.enable", "%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
        }

        sqlite.updatePvPStatus(date, !b);

        openClanSettings(p);
    }

    /**
     * Buys the level after the current one; the private overload does the checks.
     */
    public static void buyUpgrade(Player p)
    {
        buyUpgrade(p, -1);
    }

    /**
     * Here k is the level to buy, or -1 for the next one. Only the level right after the current
     * one can be bought. Clicks on owned or later levels end without a message, and any level
     * above 10 is refused.
     */
    private static void buyUpgrade(Player p, int k)
    {
        List<Object> playerdata = sqlite.getPlayerClan(p.getName());
        long date = (long) playerdata.get(0);
        int rank = (int) playerdata.get(1);

        List<Object> clan = sqlite.getClan(date);
        int lvl = (int) clan.get(3);

        if(k == -1) k = lvl + 1;

        if(k > 10)
        {
            p.sendMessage(Utils.getString("clan.upgrade.max"));
            return;
        }

        // For example, at level 3 only k = 4 passes. Its price is the config value lvl.4.cost,
        // taken from the balance in one updateClanLvl call.
        if(lvl+1 == k)
        {
            long balance = (long) clan.get(4);

            long cost = Main.config.getInt("lvl." + k + ".cost");
            if(cost > balance)
            {
                p.sendMessage(Utils.getString("clan.lowbalance", "%amount%", Utils.format(cost - balance)));
                return;
            }

            sqlite.updateClanLvl(date, k, balance - cost);

            // The announcement shows the new level's balance cap and member slots from the config
            // entries lvl.<k>.balance and lvl.<k>.slots.
            Utils.clanMsg(sqlite.getPlayers(date),
                    Utils.getString("clan.upgrade.complete", "%cost%", Utils.format(cost),
                            "%lvl%", Utils.getRim(k), "%maxbalance%", Utils.format(Main.config.getLong("lvl." + k + ".balance")),
                            "%slots%", Utils.format(Main.config.getLong("lvl." + k + ".slots")),
                            "%player%", Utils.getRankedPlayer(p.getName(), rank, 1)),
                    "BLOCK_NOTE_PLING:1:1");

            if(p.getOpenInventory() != null) p.closeInventory();
        }
    }

    /**
     * Removes the player from the clan. A leader may leave only if a rank 2 member exists to take
     * over, otherwise the player is told the clan can only be deleted. The member map is read
     * before any change, so the leaver also gets the messages.
     */
    public static void leavePlayer(Player p, int rank, long date)
    {
        HashMap<String, Integer> players = sqlite.getPlayers(date);

        if(rank == 3)
        {
            if(players.containsValue(2))
            {
                // The first rank 2 member in the map's iteration order becomes leader. With
                // several deputies, which one is picked follows that order.
                String newleader = players.entrySet().stream().filter(player -> player.getValue() == 2).findFirst().get().getKey();
                Utils.clanMsg(players, Utils.getString("clan.players.up-to-rang-3", "%player1%", p.getName(), "%player2%", newleader));
                sqlite.updateLeader(date, p.getName(), newleader);
                // The leaving leader is shown at rank 2 in the departure message, after
                // updateLeader has run.
                Utils.clanMsg(players, Utils.getString("clan.leave.default", "%player1%", Utils.getRankedPlayer(p.getName(), 2, 1)));
                sqlite.kickPlayer(p.getName());
            }
            else
            {
                p.sendMessage(Utils.getString("clan.leave.onlydelete"));
            }
        }
        else
        {
            Utils.clanMsg(players, Utils.getString("clan.leave.default", "%player1%", Utils.getRankedPlayer(p.getName(), rank, 1)));
            sqlite.kickPlayer(p.getName());
        }

        if(p.getOpenInventory() != null) p.closeInventory();
    }

    protected static void openClanSettings(Player p)
    {
        // The clan key comes from the viewer's membership row. The viewer must be in a clan, or
        // get(0) is called on null.
        List<Object> clan = sqlite.getClan((long) sqlite.getPlayerClan(p.getName()).get(0));
        Inventory inv = Bukkit.createInventory(null, 27, Utils.getString("menu.clan.settings.title", "%tag%", clan.get(0)+""));

        ItemStack is1 = Utils.createItem(160, 15, "§7Меню настроек");
        ItemStack is2 = Utils.createItem(160, 7, "§7Меню настроек");
        for (int i = 0; i < 27; i++)
        {
            // Slots 10 to 16, the middle row, get the lighter pane. The seven buttons below then
            // cover all of them.
            if(i > 9 && i < 17)
            {
                inv.setItem(i, is2);
                continue;
            }
            inv.setItem(i, is1);
        }

        // The buttons sit at the slots clickInv tests for settings: 10 PvP, 11 icon, 12 rename, 13
        // upgrade, 16 delete, and 22 to go back.
        setMenuSwitchPvP(10, inv, (boolean) clan.get(10));
        setMenuIcon(11, inv);
        setMenuRename(12, inv, clan);
        setMenuUpgrade(13, inv, clan);
        setMenuClanHome(14, inv, (String) clan.get(7));
        setMenuClanHolo(15, inv, (String) clan.get(8));
        setMenuDelete(16, inv);

        inv.setItem(22, Utils.createItem(160, 14, "§cНазад"));

        p.openInventory(inv);

        menu.put(p.getName(), "clansettings");
    }

    /**
     * Lists the clan's applications, 28 per page, as player heads in the interior, with paging and
     * back buttons on the bottom row.
     */
    protected static void openInvites(Player p, int page)
    {
        List<Object> playerdata = sqlite.getPlayerClan(p.getName());
        List<String> invites = sqlite.getInvites((long) playerdata.get(0));

        // Pages hold 28 entries. 0 or 28 applications give one page, and 29 give two.
        int allpage = (invites.size() - 1) / 28 + 1;

        Inventory inv = Bukkit.createInventory(null, 54, Utils.getString("menu.clan.invites.title", "%page%", page + "", "%allpage%", allpage + ""));

        ItemStack is1 = Utils.createItem(160, 15, "§7Меню заявок");
        // Rows 0 and 5 (i % 5 == 0) are filled completely, and the other rows get only their first
        // and last slot, leaving a 7-by-4 interior.
        for (int i = 0; i < 6; i++)
        {
            if(i % 5 == 0)
            {
                for (int j = 0; j < 9; j++)
                {
                    inv.setItem(i * 9 + j, is1);
                }
            }
            else
            {
                inv.setItem(i * 9, is1);
                inv.setItem(i * 9 + 8, is1);
            }
        }

        setMenuPreviousPage(48, inv);
        setMenuBack(49, inv);
        setMenuNextPage(50, inv);

        for (int i = 0; i < 28; i++)
        {
            int id = i + ((page - 1) * 28);
            if(id >= invites.size()) break;
            String player = invites.get(id);

            Player pi = Bukkit.getPlayer(player);

            List<String> lore;
            // For an online applicant, the lore also passes through PlaceholderAPI for that
            // player. An offline applicant gets a separate lore with only the name filled in.
            if(pi == null) lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.invites.offline.lore", "%player%", player).split("\n")));
            else lore = new ArrayList<>(Arrays.asList((PlaceholderAPI.setPlaceholders(pi, Utils.getString("menu.clan.invites.online.lore", "%player%", player))).split("\n")));

            String name = lore.get(0);
            lore.remove(0);

            // The head uses the applicant's own skin, set through NBTExample on a player head
            // item, id 397 with data 3.
            ItemStack is = Utils.createItem(NBTExample.setSkullSkin(Utils.createItem(397, 3), player), name, lore);

            // Entry i goes to row i / 7 + 1, column i % 7 + 1. i = 0 lands at slot 10, i = 7 at
            // 19, and i = 27 at 43.
            inv.setItem(10 + i % 7 + (i / 7) * 9, is);
        }

        p.openInventory(inv);
        menu.put(p.getName(), "claninvites_" + page + "_" + allpage);
    }

    /**
     * Lists the viewer's clan members through the chosen filter, 28 per page. Each head shows rank
     * and online status, plus action hints that depend on the viewer's rank.
     */
    protected static void openPlayers(Player p, int page, String filter)
    {
        List<Object> playerdata = sqlite.getPlayerClan(p.getName());
        long date = (long) playerdata.get(0);
        int rank = (int) playerdata.get(1);

        HashMap<String, Integer> players = sqlite.getPlayers(date);

        // The page count comes from all members, whatever the filter.
        int allpage = (players.size() - 1) / 28 + 1;

        Inventory inv = Bukkit.createInventory(null, 54, Utils.getString("menu.clan.players.title", "%page%", page + "", "%allpage%", allpage + ""));

        ItemStack is1 = Utils.createItem(160, 15, "§7Меню с участниками");

        for (int i = 0; i < 6; i++)
        {
            if(i % 5 == 0)
            {
                for (int j = 0; j < 9; j++)
                {
                    inv.setItem(i * 9 + j, is1);
                }
            }
            else
            {
                inv.setItem(i * 9, is1);
                inv.setItem(i * 9 + 8, is1);
            }
        }

        setMenuPreviousPage(48, inv);
        setMenuBack(49, inv);
        setMenuNextPage(50, inv);

        setFilter(4, inv, filter);

        HashMap<String, Integer> playersfilter;
        switch (filter)
        {
            case ("rang-0"):
                // Filtered maps are collected into a LinkedHashMap, so members keep the order of
                // the source map.
                playersfilter = players.entrySet().stream().filter(player -> player.getValue() == 0).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
                break;
            case ("rang-1"):
                playersfilter = players.entrySet().stream().filter(player -> player.getValue() == 1).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
                break;
            case ("rang-2"):
                playersfilter = players.entrySet().stream().filter(player -> player.getValue() == 2).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
                break;
            case ("rang-3"):
                playersfilter = players.entrySet().stream().filter(player -> player.getValue() == 3).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
                break;
            case ("online"):
                playersfilter = players.entrySet().stream().filter(player -> Bukkit.getPlayer(player.getKey()) != null)
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
                break;
            case ("offline"):
                playersfilter = players.entrySet().stream().filter(player -> Bukkit.getPlayer(player.getKey()) == null)
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
                break;
            default:
                // Any filter name not matched above, including "default", uses the unfiltered
                // member map as it is.
                playersfilter = players;
                break;
        }

        // Page positions index into this array, in the key order of the filtered map.
        Object[] arr = playersfilter.keySet().stream().toArray();
        for (int i = 0; i < 28; i++)
        {
            int id = i + ((page - 1) * 28);
            if(id >= playersfilter.size()) break;
            String player = (String) arr[id];
            Player pl = Bukkit.getPlayer(player);
            int rangid = playersfilter.get(player);

            String rang;
            switch (rangid)
            {
                case (0): rang="Участник"; break;
                case (1): rang="Староста"; break;
                case (2): rang="Заместитель"; break;
                case (3): rang="Лидер"; break;
                // Rank values outside 0 to 3 get their own fallback label.
                default: rang="Левый чел"; break;
            }

            List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.players.info.lore", "%player%", player, "%rang%", rang, "%status%", (pl == null) ? "&cОффлайн" : "&aОнлайн").split("\n")));
            // The leader sees hints for the target's rank from the message key
            // menu.clan.players.info.rang-<rank>, matching the promote, demote and kick clicks in
            // clickInv.
            if(rank == 3)
            {
                lore.addAll(Arrays.asList(Utils.getString("menu.clan.players.info.rang-"+rangid).split("\n")));
            }
            else if(rank >= 1)
            {
                String act = "possibly";

                if(p.getName().equals(player)) act = "me";
                else if(rank <= rangid) act = "impossible";

                lore.addAll(Arrays.asList(Utils.getString("menu.clan.players.kick." + act).split("\n")));
            }
            String name = lore.get(0);
            lore.remove(0);
            ItemStack is = Utils.createItem(NBTExample.setSkullSkin(Utils.createItem(397, 3), player), name, lore);

            inv.setItem(10 + i % 7 + (i / 7) * 9, is);

        }

        p.openInventory(inv);
        menu.put(p.getName(), "clanplayers_" + page + "_" + allpage + "_" + filter);
    }

    /**
     * Shows levels 1 to 10 in a 5-by-2 grid, styled by whether each level is owned, next to buy,
     * or out of reach. Slot 49 goes back to settings.
     */
    protected static void openUpgradeClan(Player p, long date)
    {
        Inventory inv = Bukkit.createInventory(null, 54, Utils.getString("menu.clan.upgrade.title"));

        ItemStack is1 = Utils.createItem(160, 15, "§7Меню прокачки клана");
        ItemStack is2 = Utils.createItem(160, 7, "§7Меню прокачки клана");

        List<Object> clan = sqlite.getClan(date);
        // clanlvl is the level that can be bought next, one above the current level at index 3.
        int clanlvl = (int) clan.get(3) + 1;

        int k = 1;
        for (int i = 0; i < 54; i++)
        {
            if(i % 9 % 8 == 0 || i / 9 % 5 == 0) inv.setItem(i, is1);
            else
            {
                if(i % 9 >= 2 && i % 9 <= 6 && (i / 9 == 2 || i / 9 == 3))
                {
                    // At current level 3, levels 1 to 3 get style 1, level 4 gets style 2, and
                    // levels 5 to 10 get style 3.
                    if (clanlvl > k) setMenuUpgradeLvL(i, inv, 1, k);
                    else if (clanlvl == k) setMenuUpgradeLvL(i, inv, 2, k);
                    else if (clanlvl < k) setMenuUpgradeLvL(i, inv, 3, k);
                    // k only advances on grid cells, so cells are numbered in slot order: 1 to 5
                    // across row 2 and 6 to 10 across row 3, as clickInv computes back.
                    k++;
                }
                else inv.setItem(i, is2);
            }
        }

        inv.setItem(49, Utils.createItem(160, 14, "§cНазад"));

        p.openInventory(inv);

        menu.put(p.getName(), "clanupgrade");
    }

    /**
     * Shows the clan treasury with deposit, info and withdraw buttons and a back button at slot
     * 40.
     */
    protected static void openBalance(Player p)
    {
        Inventory inv = Bukkit.createInventory(null, 45, Utils.getString("menu.clan.balance.title"));

        ItemStack is1 = Utils.createItem(160, 15, "§7Меню казны клана");
        ItemStack is2 = Utils.createItem(160, 7, "§7Меню казны клана");

        for (int i = 0; i < 45; i++)
        {
            // Columns 0 and 8 and rows 0 and 4 (i / 9 % 4 == 0 in a five-row chest) form the dark
            // frame.
            if(i % 9 % 8 == 0 || i / 9 % 4 == 0) inv.setItem(i, is1);
            else inv.setItem(i, is2);
        }

        setMenuBalanceDeposit(20, inv);
        setMenuBalanceWithdraw(24, inv);

        List<Object> playerdata = sqlite.getPlayerClan(p.getName());
        long date = (long) playerdata.get(0);
        List<Object> clandata = sqlite.getClan(date);
        setMenuBalanceInfo(22, inv, clandata);

        inv.setItem(40, Utils.createItem(160, 14, "§cНазад"));

        p.openInventory(inv);

        menu.put(p.getName(), "clanbalance");
    }

    /**
     * Lists every clan as its icon head, 28 per page, and puts a button at slot 4 that names the
     * viewer's pending applications and clears them when clicked.
     */
    protected static void openClanList(Player p, int page)
    {
        HashMap<Long, List<Object>> clans = sqlite.getAllClans();

        int allpage = (clans.size() - 1) / 28 + 1;

        Inventory inv = Bukkit.createInventory(null, 54, Utils.getString("menu.clan.listm.title", "%page%", page + "", "%allpage%", allpage + ""));

        ItemStack is1 = Utils.createItem(160, 15, "§7Меню иконок");
        for (int i = 0; i < 6; i++)
        {
            if(i % 5 == 0)
            {
                for (int j = 0; j < 9; j++)
                {
                    inv.setItem(i * 9 + j, is1);
                }
            }
            else
            {
                inv.setItem(i * 9, is1);
                inv.setItem(i * 9 + 8, is1);
            }
        }

        setMenuPreviousPage(48, inv);
        setMenuBack(49, inv);
        setMenuNextPage(50, inv);

        // The viewer's applications are a list of clan keys. Entries equal to 0 are skipped, and
        // each other entry's tag fills the next of five placeholders in order.
        List<Long> invites = sqlite.getInvites(p.getName());
        String tags[] = {"нет заявки", "нет заявки", "нет заявки", "нет заявки", "нет заявки"};
        if(invites != null)
        {
            int k = 0;
            for (Long date : invites)
            {
                if(date == 0) continue;
                tags[k] = sqlite.getClan(date).get(0)+"";
                k++;
            }
        }

        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.list.clearinvites", "%tag1%", tags[0], "%tag2%", tags[1], "%tag3%", tags[2], "%tag4%", tags[3], "%tag5%", tags[4]).split("\n")));

        String name = lore.get(0);
        lore.remove(0);

        // Slot 4 is the clear-applications button that clickInv handles for this menu.
        inv.setItem(4, Utils.createItem(340, 0, name, lore));

        Long clansarr[] = clans.keySet().toArray(new Long[clans.size()]);
        // Keys are sorted ascending so each page shows a fixed order. The position sent to
        // addInvite from a click relies on this same order.
        Arrays.sort(clansarr, new Comparator<Long>() {
            public int compare(Long c1, Long c2)
            {
                return c1.compareTo(c2);
            }
        });
        for (int i = 0; i < 28; i++)
        {
            int id = i + ((page - 1) * 28);
            if(id >= clans.size()) break;
            List<Object> clan = clans.get(clansarr[id]);

            int kills = (int) clan.get(10);
            int deaths = (int) clan.get(11);

            // The row indexes here follow the getAllClans layout described in openClanTop.
            List<String> lore1 = new ArrayList<>(Arrays.asList((Utils.getString("menu.clan.listm.lore", "%tag%", clan.get(0) + "", "%leader%", clan.get(1) + "",
                    "%lvl%", Utils.getRim((int) clan.get(2)), "%reputation%", Utils.format(Utils.calcReputation((int) clan.get(4), kills, deaths, (long) clan.get(12))),
                    "%players%", sqlite.getPlayers(clansarr[id]).size()+"", "%max%", Main.config.getString("lvl." + clan.get(2) + ".slots"),
                    "%pvp%", ((boolean) clan.get(9)) ? Utils.getString("clan.status.enable") : Utils.getString("clan.status.disable"), "%kills%", Utils.format(kills),
                    "%deaths%", Utils.format(deaths), "%efficiency%", Utils.getEfficiency(kills, deaths), "%online%", Utils.format((long) clan.get(12) / (1000*60*60)))
                    + ((sqlite.getPlayerClan(p.getName()) == null) ? Utils.getString("menu.clan.listm.noclan") : "")).split("\n")));

            String name1 = lore1.get(0);
            lore1.remove(0);

            inv.setItem(10 + i % 7 + (i / 7) * 9, Utils.createItem(Utils.getSkullId((int) clan.get(5)), name1, lore1));
        }

        p.openInventory(inv);
        menu.put(p.getName(), "clanlist_" + page + "_" + allpage);
    }

    /**
     * Shows every clan icon from Utils.getIcons, 28 per page, each with the same lore and a number
     * in its name. A click in clickInv buys the clicked icon.
     */
    protected static void openIcons(Player p, int page)
    {
        List<String> icons = Utils.getIcons();

        int allpage = (icons.size() - 1) / 28 + 1;

        Inventory inv = Bukkit.createInventory(null, 54, Utils.getString("menu.clan.icons.title", "%page%", page + "", "%allpage%", allpage + ""));

        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.icons.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);

        ItemStack is1 = Utils.createItem(160, 15, "§7Меню иконок");
        for (int i = 0; i < 6; i++)
        {
            if(i % 5 == 0)
            {
                for (int j = 0; j < 9; j++)
                {
                    inv.setItem(i * 9 + j, is1);
                }
            }
            else
            {
                inv.setItem(i * 9, is1);
                inv.setItem(i * 9 + 8, is1);
            }
        }

        for (int i = 0; i < 28; i++)
        {
            int id = i + ((page - 1) * 28);
            if(id >= icons.size()) break;

            // %number% is the one-based icon number. Icon index 0 is shown as 1.
            inv.setItem(10 + i % 7 + (i / 7) * 9, Utils.createItem(Utils.getSkullId(id), name.replace("%number%", (id + 1) + ""), lore));
        }

        setMenuPreviousPage(48, inv);
        setMenuBack(49, inv);
        setMenuNextPage(50, inv);

        p.openInventory(inv);
        menu.put(p.getName(), "clanicons_" + page + "_" + allpage);
    }

    /**
     * Opens an anvil holding a named item, and the player renames it to the new tag. The current
     * tag's section signs turn back into ampersands, so the player sees colour codes as typed
     * text.
     */
    protected static void openRenameClan(Player p, String tag)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.rename.lore")
                .replace("%tag%", tag.replace("§", "&"))
                .replace("%cost%", Utils.format(Main.config.getInt("shop.rename"))).split("\n")));
        String name = lore.get(0);
        lore.remove(0);

        ItemStack is = Utils.createItem(421, 0, name, lore);

        // onComplete only closes the anvil. The rename itself runs when the result slot is
        // clicked, in the clanrename branch of clickInv.
        AnvilGUI.Builder inv = new AnvilGUI.Builder()
                .onComplete((player, text) -> AnvilGUI.Response.close())
                .itemLeft(is)
                .title(Utils.getString("menu.clan.rename.title"))
                .plugin(Main.plugin);

        inv.open(p);

        menu.put(p.getName(), "clanrename");
    }

    /**
     * Opens the anvil for a new clan tag, but only for players with the shine.clan.create
     * permission. Others get a message and no menu.
     */
    protected static void createClan(Player p)
    {
        if(!p.hasPermission("shine.clan.create"))
        {
            p.sendMessage(Utils.getString("clan.onlyvip"));
            return;
        }

        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.create.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);

        ItemStack is = Utils.createItem(421, 0, name, lore);

        AnvilGUI.Builder inv = new AnvilGUI.Builder()
                .onComplete((player, text) -> AnvilGUI.Response.close())
                .itemLeft(is)
                .title(Utils.getString("menu.clan.create.title"))
                .plugin(Main.plugin);

        inv.open(p);

        menu.put(p.getName(), "clancreate");
    }

    /**
     * Opens the start menu for a player without a clan, or the main clan menu otherwise. The main
     * menu key carries the rank, as "clanmain_<rank>".
     */
    public static void openClan(Player p)
    {
        List<Object> pclan = sqlite.getPlayerClan(p.getName());
        if (pclan == null)
        {
            p.openInventory(openMainClanStart(p));
            menu.put(p.getName(), "clanstart");
        }
        else
        {
            int rank = (int) pclan.get(1);
            p.openInventory(openMainClan(p, rank, (long) pclan.get(0)));
            menu.put(p.getName(), "clanmain_" + rank);
        }
    }

    /**
     * Builds the menu for players without a clan: buttons for list, help and top at slots 11, 13
     * and 15 (11 + k * 2). It only returns the inventory, and the caller shows it and writes the
     * map.
     */
    protected static Inventory openMainClanStart(Player p)
    {
        Inventory inv = Bukkit.createInventory(null, 27, Utils.getString("menu.clan.start.title"));

        int k = 0;
        for (String str : new String[]{"list", "help", "top"})
        {
            List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan."+str+".lore").split("\n")));
            String name = lore.get(0);
            lore.remove(0);
            inv.setItem(11 + k * 2, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan."+str+".url")), name, lore));
            k++;
        }

        return inv;
    }

    /**
     * The rank is not used, and every rank gets the same layout from openMainClan23. clickInv
     * decides which buttons act for which rank.
     */
    protected static Inventory openMainClan(Player p, int rank, long date)
    {
        return openMainClan23(p, date);
    }

    protected static Inventory openMainClan23(Player p, long date)
    {
        List<Object> clan = sqlite.getClan(date);
        // A missing clan row returns null instead of an inventory.
        if(clan == null) return null;

        Inventory inv = Bukkit.createInventory(null, 45, Utils.getString("menu.clan.main.title", "%tag%", clan.get(0)+""));

        ItemStack is1 = Utils.createItem(160, 4, "§eМеню клана");
        ItemStack is2 = Utils.createItem(160, 15, "§7Меню клана");
        ItemStack is3 = Utils.createItem(160, 7, "§7Меню клана");
        for (int i = 0; i < 45; i++)
        {
            // Row 0 gets the yellow pane. The rest of the frame (row 4 and columns 0 and 8) gets
            // the dark pane, and the interior gets the light pane.
            if(i / 9 == 0 || i / 9 == 4 || i % 9 == 0 || i % 9 == 8)
            {
                inv.setItem(i, (i / 9 == 0) ? is1 : is2);
                continue;
            }
            inv.setItem(i, is3);
        }

        // Button slots match the clanmain branch of clickInv: 0 list, 8 top, 10 invites, 13
        // balance, 16 players, 28 settings, 34 home, 40 leave. Slot 4 shows clan statistics and
        // has no click action.
        setMenuList(0, inv);
        setMenuStat(4, inv, clan);
        setMenuTop(8, inv);
        setMenuSettings(28, inv);
        setMenuHome(34, inv, (String) clan.get(7));
        setMenuBalance(13, inv, clan);
        setMenuInvites(10, inv, date);
        setMenuPlayers(16, inv, clan, date);
        setMenuLeave(40, inv);

        return inv;
    }

    /**
     * Builds the home button from a location stored as "world,x,y,z,yaw,pitch", or a disabled
     * version when the location is null. The world name only decides which of three labels is
     * shown.
     */
    private static void setMenuHome(int slot, Inventory inv, String loc)
    {
        if(loc == null)
        {
            List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.home.disable", "%status%", Utils.getString("clan.status.disable")).split("\n")));
            String name = lore.get(0);
            lore.remove(0);
            inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.home.url")), name, lore));
        }
        else
        {
            String arr[] = loc.split(",");

            String world = arr[0];
            // Casting to int truncates toward zero, so -3.7 shows as -3.
            int x = (int) Double.parseDouble(arr[1]);
            int y = (int) Double.parseDouble(arr[2]);
            int z = (int) Double.parseDouble(arr[3]);

            if(world.contains("nether")) world="&c&lНЕЖНИЙ МИР";
            else if(world.contains("the_end")) world="&d&lЭНДЕР МИР";
            else world="&e&lОБЫЧНЫЙ МИР";

            // substring(0, 2) takes the label's colour code, so the coordinates share the world's
            // colour. "world_nether,10.7,64,-3.2,0,0" shows as "&c10 64 -3".
            List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.home.enable", "%status%", Utils.getString("clan.status.enable"), "%coords%", world.substring(0, 2)+x + " " + y + " " + z, "%world%", world).split("\n")));
            String name = lore.get(0);
            lore.remove(0);
            inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.home.url")), name, lore));
        }
    }

    /**
     * Builds the PvP toggle, whose lore shows the enabled or disabled status message for b.
     */
    private static void setMenuSwitchPvP(int slot, Inventory inv, boolean b)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.settings.pvp.lore", "%status%", b ? Utils.getString("clan.status.enable") : Utils.getString("clan.status.disable")).split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.settings.pvp.url")), name, lore));
    }

    private static void setMenuBalanceDeposit(int slot, Inventory inv)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.balance.deposit.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.balance.deposit.url")), name, lore));
    }

    private static void setMenuBalanceWithdraw(int slot, Inventory inv)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.balance.withdraw.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.balance.withdraw.url")), name, lore));
    }


    /**
     * A menu.previouspage.url entry in the message file gives a textured head. Without it, the
     * item comes from the numeric id and data entries, and the same rule holds for the next-page
     * and back buttons below.
     */
    private static void setMenuPreviousPage(int slot, Inventory inv)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.previouspage.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        if(Utils.yaml.contains("menu.previouspage.url")) inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.previouspage.url")), name, lore));
        else inv.setItem(slot, Utils.createItem(Utils.yaml.getInt("menu.previouspage.id"), Utils.yaml.getInt("menu.previouspage.data"), name, lore));
    }

    private static void setMenuNextPage(int slot, Inventory inv)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.nextpage.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        if(Utils.yaml.contains("menu.nextpage.url")) inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.nextpage.url")), name, lore));
        else inv.setItem(slot, Utils.createItem(Utils.yaml.getInt("menu.nextpage.id"), Utils.yaml.getInt("menu.nextpage.data"), name, lore));
    }

    private static void setMenuBack(int slot, Inventory inv)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.back.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        if(Utils.yaml.contains("menu.back.url")) inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.back.url")), name, lore));
        else inv.setItem(slot, Utils.createItem(Utils.yaml.getInt("menu.back.id"), Utils.yaml.getInt("menu.back.data"), name, lore));
    }

    /**
     * Builds the filter button from the keys under menu.clan.players.filter.<type>. Every filter
     * name reached through the cycle in clickInv needs its own lore there.
     */
    private static void setFilter(int slot, Inventory inv, String type)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.players.filter."+ type +".lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        if(Utils.yaml.contains("menu.clan.players.filter."+ type +".url")) inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.players.filter."+ type +".url")), name, lore));
        else inv.setItem(slot, Utils.createItem(Utils.yaml.getInt("menu.clan.players.filter."+ type +".id"), Utils.yaml.getInt("menu.clan.players.filter."+ type +".data"), name, lore));
    }

    private static void setMenuDelete(int slot, Inventory inv)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.delete.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.delete.url")), name, lore));
    }

    private static void setMenuSettings(int slot, Inventory inv)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.settings.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.settings.url")), name, lore));
    }

    /**
     * The hologram status depends only on whether a location is stored, so a null location shows
     * as disabled.
     */
    private static void setMenuClanHolo(int slot, Inventory inv, String loc)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.settings.holo.lore", "%status%", (loc == null) ? Utils.getString("clan.status.disable") : Utils.getString("clan.status.enable")).split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.settings.holo.url")), name, lore));
    }

    /**
     * Same layout as setMenuHome but read from the settings message keys, for the settings menu.
     */
    private static void setMenuClanHome(int slot, Inventory inv, String loc)
    {
        if(loc == null)
        {
            List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.settings.home.disable", "%status%", Utils.getString("clan.status.disable")).split("\n")));
            String name = lore.get(0);
            lore.remove(0);
            inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.settings.home.url")), name, lore));
        }
        else
        {
            String arr[] = loc.split(",");

            String world = arr[0];
            int x = (int) Double.parseDouble(arr[1]);
            int y = (int) Double.parseDouble(arr[2]);
            int z = (int) Double.parseDouble(arr[3]);

            if(world.contains("nether")) world="&c&lНЕЖНИЙ МИР";
            else if(world.contains("the_end")) world="&d&lЭНДЕР МИР";
            else world="&e&lОБЫЧНЫЙ МИР";

            List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.settings.home.enable", "%status%", Utils.getString("clan.status.enable"), "%coords%", world.substring(0, 2)+x + " " + y + " " + z, "%world%", world).split("\n")));
            String name = lore.get(0);
            lore.remove(0);
            inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.settings.home.url")), name, lore));
        }
    }

    /**
     * Shows the balance at index 4 against the cap Utils.getMaxBalance gives for the level at
     * index 3.
     */
    private static void setMenuBalance(int slot, Inventory inv, List<Object> clan)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.balance.lore", "%balance%", Utils.format((long) clan.get(4)), "%maxbalance%", Utils.format(Utils.getMaxBalance((int) clan.get(3)))).split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.balance.url")), name, lore));
    }

    private static void setMenuBalanceInfo(int slot, Inventory inv, List<Object> clan)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.balance.info.lore", "%balance%", Utils.format((long) clan.get(4)), "%maxbalance%", Utils.format(Utils.getMaxBalance((int) clan.get(3)))).split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.balance.info.url")), name, lore));
    }

    private static void setMenuLeave(int slot, Inventory inv)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.leave.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.leave.url")), name, lore));
    }

    /**
     * Shows the member count against the level's slots from the config, plus the leader's name
     * from index 1.
     */
    private static void setMenuPlayers(int slot, Inventory inv, List<Object> clan, long date)
    {
        List<String> lore = new ArrayList<>(Arrays.asList((Utils.getString("menu.clan.players.lore", "%players%", sqlite.getPlayers(date).size()+"", "%max%", Main.config.getString("lvl." + clan.get(3) + ".slots"), "%leader%", clan.get(1)+"")).split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.players.url")), name, lore));
    }

    private static void setMenuTop(int slot, Inventory inv)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.top.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.top.url")), name, lore));
    }

    /**
     * Shows how many applications the clan has waiting.
     */
    private static void setMenuInvites(int slot, Inventory inv, long date)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.invites.lore", "%invites%", sqlite.getInvites(date).size()+"").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.invites.url")), name, lore));
    }

    private static void setMenuList(int slot, Inventory inv)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.list.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.list.url")), name, lore));
    }

    /**
     * The rename button shows the current tag and the rename price from the config value
     * shop.rename.
     */
    private static void setMenuRename(int slot, Inventory inv, List<Object> clan)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.newtag.lore", "%tag%", clan.get(0)+"", "%cost%", Utils.format(Main.config.getInt("shop.rename"))).split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.newtag.url")), name, lore));
    }

    /**
     * Shows the current level's balance cap and slots, the same config entries buyUpgrade
     * announces after a purchase.
     */
    private static void setMenuUpgrade(int slot, Inventory inv, List<Object> clan)
    {
        int lvl = (int) clan.get(3);
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.upgrade.lore", "%lvl%", Utils.getRim(lvl), "%maxbalance%", Utils.format(Main.config.getInt("lvl." + lvl + ".balance")), "%slots%", Utils.format(Main.config.getInt("lvl." + lvl + ".slots"))).split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.upgrade.url")), name, lore));
    }

    /**
     * Here id picks the style (1 owned, 2 next, 3 out of reach) and lvl picks the config values
     * shown. Without a url entry, the item comes from id and data, and is enchanted only when the
     * style's enchant entry is true.
     */
    private static void setMenuUpgradeLvL(int slot, Inventory inv, int id, int lvl)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.upgrade."+id+".lore", "%lvl%", Utils.getRim(lvl), "%maxbalance%", Utils.format(Main.config.getInt("lvl." + lvl + ".balance")), "%slots%", Utils.format(Main.config.getInt("lvl." + lvl + ".slots")), "%cost%", Utils.format(Main.config.getInt("lvl." + lvl + ".cost"))).split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        if(Utils.yaml.contains("menu.clan.upgrade."+id+".url")) inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.upgrade."+id+".url")), name, lore));
        else inv.setItem(slot, Utils.createItem(Utils.yaml.getInt("menu.clan.upgrade."+id+".id"), Utils.yaml.getInt("menu.clan.upgrade."+id+".data"), name, lore, Utils.yaml.getBoolean("menu.clan.upgrade."+id+".enchant", false)));
    }

    /**
     * Reads a getClan row: tag 0, leader 1, clan key 2 (used to count members), level 3, balance
     * 4, reputation inputs 5, 11, 12 and 13, icon 6, PvP flag 10. Kills and deaths are 11 and 12,
     * and the online time at 13 is shown in hours.
     */
    private static void setMenuStat(int slot, Inventory inv, List<Object> clan)
    {
        int kills = (int) clan.get(11);
        int deaths = (int) clan.get(12);
        List<String> lore = new ArrayList<>(Arrays.asList((Utils.getString("menu.clan.info.lore",
                "%tag%", clan.get(0)+"", "%leader%", clan.get(1)+"", "%lvl%", Utils.getRim((int) clan.get(3)),
                "%balance%", Utils.format((long) clan.get(4)), "%reputation%", Utils.format(Utils.calcReputation((int) clan.get(5), kills, deaths, (long) clan.get(13))),
                "%pvp%", ((boolean) clan.get(10)) ? Utils.getString("clan.status.enable") : Utils.getString("clan.status.disable"), "%kills%", Utils.format(kills),
                "%deaths%", Utils.format(deaths), "%efficiency%", Utils.getEfficiency(kills, deaths), "%online%", Utils.format((long) clan.get(13) / (1000*60*60)),
                "%players%", sqlite.getPlayers((long) clan.get(2)).size()+"", "%max%", Main.config.getString("lvl." + clan.get(3) + ".slots"))
        ).split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkullId((int) clan.get(6)), name, lore));
    }

    /**
     * Builds the button that opens the icon list from settings slot 11.
     */
    private static void setMenuIcon(int slot, Inventory inv)
    {
        List<String> lore = new ArrayList<>(Arrays.asList(Utils.getString("menu.clan.icon.lore").split("\n")));
        String name = lore.get(0);
        lore.remove(0);
        inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.icon.url")), name, lore));
    }
}
