package dallara.cube.clans;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * The clans, their members and the applications, in an SQLite file in the data folder. A clan's
 * key is date, the time it was created in ms. Rows keep the boxed types Menu casts to.
 */
public class sqlite
{
    private static Connection connection;

    private interface Reader<T>
    {
        T read(ResultSet rs) throws SQLException;
    }

    public static void connect(File file)
    {
        try
        {
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
        // The columns of clans stand in the order of a getClan row. description is read by no menu.
        update("CREATE TABLE IF NOT EXISTS clans (tag TEXT, leader TEXT, date INTEGER PRIMARY KEY, lvl INTEGER, balance INTEGER, reputation INTEGER, icon INTEGER, "
                + "home TEXT, holo TEXT, description TEXT, pvp INTEGER, kills INTEGER, deaths INTEGER, online INTEGER)");
        update("CREATE TABLE IF NOT EXISTS players (name TEXT PRIMARY KEY, date INTEGER, rank INTEGER)");
        update("CREATE TABLE IF NOT EXISTS invites (name TEXT, date INTEGER)");
    }

    public static void disconnect()
    {
        try
        {
            connection.close();
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static PreparedStatement prepare(String sql, Object... args) throws SQLException
    {
        PreparedStatement st = connection.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
        return st;
    }

    private static void update(String sql, Object... args)
    {
        try (PreparedStatement st = prepare(sql, args))
        {
            st.executeUpdate();
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T query(Reader<T> reader, String sql, Object... args)
    {
        try (PreparedStatement st = prepare(sql, args); ResultSet rs = st.executeQuery())
        {
            return reader.read(rs);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 0 tag, 1 leader, 2 date, 3 lvl, 4 balance, 5 reputation, 6 icon, 7 home, 8 holo,
     * 9 description, 10 pvp, 11 kills, 12 deaths, 13 online ms.
     */
    private static List<Object> readClan(ResultSet rs) throws SQLException
    {
        return new ArrayList<>(Arrays.asList(rs.getString(1), rs.getString(2), rs.getLong(3), rs.getInt(4), rs.getLong(5), rs.getInt(6), rs.getInt(7),
                rs.getString(8), rs.getString(9), rs.getString(10), rs.getBoolean(11), rs.getInt(12), rs.getInt(13), rs.getLong(14)));
    }

    /**
     * [date, rank] of the player's clan, or null without a clan.
     */
    public static List<Object> getPlayerClan(String name)
    {
        return query(rs -> rs.next() ? Arrays.<Object>asList(rs.getLong(1), rs.getInt(2)) : null, "SELECT date, rank FROM players WHERE name = ?", name);
    }

    public static List<Object> getClan(long date)
    {
        return query(rs -> rs.next() ? readClan(rs) : null, "SELECT * FROM clans WHERE date = ?", date);
    }

    /**
     * Every clan by its key; a row is a getClan row without the key at index 2.
     */
    public static HashMap<Long, List<Object>> getAllClans()
    {
        return query(rs -> {
            HashMap<Long, List<Object>> clans = new HashMap<>();
            while (rs.next())
            {
                List<Object> clan = readClan(rs);
                clans.put((long) clan.remove(2), clan);
            }
            return clans;
        }, "SELECT * FROM clans");
    }

    /**
     * Member name to rank.
     */
    public static HashMap<String, Integer> getPlayers(long date)
    {
        return query(rs -> {
            HashMap<String, Integer> players = new HashMap<>();
            while (rs.next()) players.put(rs.getString(1), rs.getInt(2));
            return players;
        }, "SELECT name, rank FROM players WHERE date = ?", date);
    }

    /**
     * The names that applied to the clan.
     */
    public static List<String> getInvites(long date)
    {
        return query(rs -> {
            List<String> names = new ArrayList<>();
            while (rs.next()) names.add(rs.getString(1));
            return names;
        }, "SELECT name FROM invites WHERE date = ? ORDER BY rowid", date);
    }

    /**
     * The keys of the clans the player applied to, or null when none.
     */
    public static List<Long> getInvites(String name)
    {
        return query(rs -> {
            List<Long> dates = new ArrayList<>();
            while (rs.next()) dates.add(rs.getLong(1));
            return dates.isEmpty() ? null : dates;
        }, "SELECT date FROM invites WHERE name = ? ORDER BY rowid", name);
    }

    /**
     * A new clan at level 1, led by p; the applications p had made are dropped.
     */
    public static void createClan(Player p, String tag)
    {
        long date = System.currentTimeMillis();
        update("INSERT INTO clans (tag, leader, date, lvl, balance, reputation, icon, pvp, kills, deaths, online) VALUES (?, ?, ?, 1, 0, 0, 0, 0, 0, 0, 0)", tag, p.getName(), date);
        addPlayerInClan(p.getName(), date, 3);
        clearInvites(p);
    }

    public static void renameClan(Player p, String tag)
    {
        update("UPDATE clans SET tag = ? WHERE date = (SELECT date FROM players WHERE name = ?)", tag, p.getName());
    }

    public static void updateIconClan(Player p, int id)
    {
        update("UPDATE clans SET icon = ? WHERE date = (SELECT date FROM players WHERE name = ?)", id, p.getName());
    }

    public static void updateClanBalance(long date, long balance)
    {
        update("UPDATE clans SET balance = ? WHERE date = ?", balance, date);
    }

    public static void updateClanLvl(long date, int lvl, long balance)
    {
        update("UPDATE clans SET lvl = ?, balance = ? WHERE date = ?", lvl, balance, date);
    }

    public static void updatePvPStatus(long date, boolean b)
    {
        update("UPDATE clans SET pvp = ? WHERE date = ?", b, date);
    }

    /**
     * p applies to the clan at index id of the keys in ascending order, the order of the clan
     * list. Not twice to one clan, and to five clans at most.
     */
    public static void addInvite(Player p, int id)
    {
        List<Object> clan = query(rs -> rs.next() ? Arrays.<Object>asList(rs.getLong(1), rs.getString(2)) : null, "SELECT date, tag FROM clans ORDER BY date LIMIT 1 OFFSET ?", id);
        if(clan == null) return;
        List<Long> invites = getInvites(p.getName());
        if(invites == null) invites = new ArrayList<>();

        if(invites.contains(clan.get(0))) p.sendMessage(Utils.getString("clan.invites.twice"));
        else if(invites.size() >= 5) p.sendMessage(Utils.getString("clan.invites.max"));
        else
        {
            update("INSERT INTO invites (name, date) VALUES (?, ?)", p.getName(), clan.get(0));
            p.sendMessage(Utils.getString("clan.invites.send", "%tag%", clan.get(1) + ""));
        }
    }

    public static void clearInvites(Player p)
    {
        clearInvites(p.getName());
    }

    public static void clearInvites(String name)
    {
        update("DELETE FROM invites WHERE name = ?", name);
    }

    public static void clearInvite(String name, long date)
    {
        update("DELETE FROM invites WHERE name = ? AND date = ?", name, date);
    }

    public static void addPlayerInClan(String name, long date, int rank)
    {
        update("INSERT INTO players (name, date, rank) VALUES (?, ?, ?)", name, date, rank);
    }

    public static void updateRank(String name, int rank)
    {
        update("UPDATE players SET rank = ? WHERE name = ?", rank, name);
    }

    public static void kickPlayer(String name)
    {
        update("DELETE FROM players WHERE name = ?", name);
    }

    /**
     * The new leader takes rank 3; the old one stays as a deputy.
     */
    public static void updateLeader(long date, String oldleader, String newleader)
    {
        updateRank(newleader, 3);
        updateRank(oldleader, 2);
        update("UPDATE clans SET leader = ? WHERE date = ?", newleader, date);
    }

    /**
     * The clan, its members and the applications to it go. p's view closes, since the settings
     * menu it was clicked in reads the clan.
     */
    public static void deleteClan(Player p, long date)
    {
        Utils.clanMsg(getPlayers(date), Utils.getString("clan.delete", "%tag%", getClan(date).get(0) + ""));
        update("DELETE FROM clans WHERE date = ?", date);
        update("DELETE FROM players WHERE date = ?", date);
        update("DELETE FROM invites WHERE date = ?", date);
        p.closeInventory();
    }
}
