/*
 * Checks the refusals behind the jobs in JobsTest: permission and tag length on creation, rank and
 * money for upgrades, the member cap, rank limits in the menus, leaving and home, and the cap on
 * applications. Each test checks the refusal message and also that the database rows stayed
 * unchanged.
 */
package dallara.cube.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * The rules and refusals the jobs rest on.
 */
class RulesTest extends ConsoleTest
{
    @Test
    void creatingNeedsThePermissionAndATagInTheLimitColoursNotCounted() throws Exception
    {
        // Bob is not an op, so he is refused and no anvil opens.
        String printed = run("join Bob", "cmd Bob clan", "click Bob 13");
        has(printed, "chat Bob: §cСоздавать кланы могут только VIP");
        assertFalse(printed.contains("ANVIL"));
        // Nine letters are too many, while eight pass below even with two colour codes before
        // them.
        has(create("Alex", "WolfWolfW"), "chat Alex: §cТег клана слишком длинный", "close Alex");
        assertEquals("", db("SELECT * FROM clans"));
        create("Alex", "&c&lWolfWolf");
        // The &l bold code is dropped and the colour kept.
        assertEquals("§cWolfWolf", db("SELECT tag FROM clans"));
    }

    @Test
    void upgradesNeedRankTwoTheBalanceAndALevelLeft() throws Exception
    {
        create("Alex", "Wolf");
        member("Bob", 1);
        has(run("cmd Bob clan upgrade"), "chat Bob: §cНужен ранг заместителя");
        // A level-1 clan with balance 0 cannot pay the 50,000 for level II.
        has(run("cmd Alex clan upgrade"), "chat Alex: §cВ казне не хватает §e50,000");
        db("UPDATE clans SET lvl = 10, balance = 9000000");
        has(run("cmd Alex clan upgrade"), "chat Alex: §cУ клана высший уровень");
        // At level 10 the command neither raises the level nor spends the balance.
        assertEquals("10|9000000", db("SELECT lvl, balance FROM clans"));
    }

    @Test
    void acceptingStopsAtTheMemberLimitAndAtAWithdrawnApplication() throws Exception
    {
        create("Alex", "Wolf");
        for (String name : new String[]{"M1", "M2", "M3", "M4"}) member(name, 0);
        db("INSERT INTO invites SELECT 'Bob', date FROM clans");
        // Alex plus four members make five, the cap the main menu shows for level 1. The first
        // click opens the applications and the second tries to accept Bob.
        has(run("cmd Alex clan", "click Alex 10", "click Alex 10"), "chat Alex: §cВ клане нет свободных мест", "close Alex");
        assertEquals("5", db("SELECT count(*) FROM players"));
        run("cmd Alex clan", "click Alex 10");
        db("DELETE FROM invites");
        // The application is deleted behind the open view; rejecting it reports that and reopens
        // the list.
        has(run("click Alex 10 RIGHT"), "chat Alex: §cЭтой заявки уже нет", "view Alex: \"§8Заявки 1/1\"");
    }

    @Test
    void lowerRanksCannotKickEqualOrHigherNorOpenSettingsOrApplications() throws Exception
    {
        create("Alex", "Wolf");
        member("Bob", 1);
        member("Carl", 1);
        member("Dan", 0);
        has(run("cmd Bob clan", "click Bob 28"), "chat Bob: §cНужен ранг заместителя");
        has(run("cmd Dan clan", "click Dan 10"), "chat Dan: §cНужен ранг старосты");
        // Two filter steps show rank 1, where Carl has the same rank as Bob.
        has(run("click Bob 16", "click Bob 4 RIGHT", "click Bob 4 RIGHT"), "§7Ранг: §fСтароста | §7Статус: §aОнлайн | §cРанг не ниже вашего");
        // One of the two heads is Bob's own, which does nothing.
        has(run("click Bob 10", "click Bob 11"), "chat Bob: §cРанг игрока не ниже вашего");
        assertEquals("4", db("SELECT count(*) FROM players"));
    }

    @Test
    void aLeaderAloneCannotLeaveAndNoHomeMeansNoTeleport() throws Exception
    {
        create("Alex", "Wolf");
        has(run("cmd Alex clan", "click Alex 40"), "chat Alex: §cЛидер уходит, только если есть заместитель");
        assertEquals("Alex|3", db("SELECT name, rank FROM players"));
        String printed = run("cmd Alex clan", "click Alex 34");
        has(printed, "chat Alex: §cУ клана нет дома");
        assertFalse(printed.contains("teleport"));
    }

    @Test
    void applicationsGoToFiveClansAtMostAndOnceEach() throws Exception
    {
        clans(6);
        run("join Bob");
        // Slots 10 to 14 of the list are clans 1 to 5.
        for (int slot = 10; slot <= 14; slot++) run("cmd Bob clan", "click Bob 11", "click Bob " + slot);
        has(run("cmd Bob clan", "click Bob 11", "click Bob 12"), "chat Bob: §cВы уже подали заявку в этот клан");
        // Slot 15 would be clan 6, a sixth application.
        has(run("cmd Bob clan", "click Bob 11", "click Bob 15"), "chat Bob: §cЗаявок может быть не больше пяти");
        assertEquals("1\n2\n3\n4\n5", db("SELECT date FROM invites ORDER BY date"));
    }
}
