/*
 * Plays each clan job end to end through the console server and checks both the chat, view and
 * title lines players get and the rows left in clans.db. Most tests build their state with create
 * or member, or write rows straight into the database, then click menu slots by raw slot number. A
 * click type such as LEFT, RIGHT or SHIFT_RIGHT picks the action on a head. Each run call also
 * fails if anything printed contains "error".
 */
package dallara.cube.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.Test;

/**
 * One test a job, played through the console server as players would.
 */
class JobsTest extends ConsoleTest
{
    @Test
    void startsWithItsFilesAndClosesMenusOnStop() throws Exception
    {
        File data = new File(root, "plugins/Clans");
        assertTrue(new File(data, "config.yml").isFile() && new File(data, "messages.yml").isFile());
        // The cross join's count is the product of the three tables' row counts.
        assertEquals("0", db("SELECT count(*) FROM clans, players, invites"));
        run("join Bob", "cmd Bob clan");
        has(run("stop"), "close Bob", "disabled");
    }

    @Test
    void clanWithoutAClanOpensTheStartMenu()
    {
        has(run("join Bob", "cmd Bob clan"), "view Bob: \"§8Кланы\" CHEST 27", "11: SKULL_ITEM:3 x1 \"§eСписок кланов\"",
                "13: SKULL_ITEM:3 x1 \"§aСоздать клан\"", "15: SKULL_ITEM:3 x1 \"§6Топ кланов\"");
    }

    @Test
    void creatingAClanInTheAnvil() throws Exception
    {
        // Raw slot 32 is slot 2 of Alex's own hotbar, not the anvil's result slot.
        has(run("op Alex", "join Alex", "cmd Alex clan", "click Alex 13", "type Alex &cWolf", "click Alex 32"), "view Alex: \"Тег нового клана\" ANVIL 3");
        // Clicking a slot of the player's own inventory leaves the anvil open and creates no clan.
        assertEquals("", db("SELECT tag FROM clans"));
        has(run("click Alex 2"), "broadcast: §e%luckperms_prefix%Alex §7создал клан §cWolf", "title Alex: §aКлан создан! / §7Тег: §cWolf");
        // The & code is stored as §, and the clan starts at level 1 with an empty treasury.
        assertEquals("§cWolf|Alex|1|0", db("SELECT tag, leader, lvl, balance FROM clans"));
        assertEquals("Alex|3", db("SELECT name, rank FROM players"));
    }

    @Test
    void clanInAClanOpensTheMainMenuWithTheFigures() throws Exception
    {
        create("Alex", "Wolf");
        // Reputation 14 is 10 + 6 kills − 4 deaths + 7,200,000 ms / 3,600,000 = 2 hours.
        // Efficiency is 6 / 4 = 1.50.
        db("UPDATE clans SET balance = 1500, reputation = 10, kills = 6, deaths = 4, online = 7200000");
        has(run("cmd Alex clan"), "view Alex: \"§8Клан Wolf\" CHEST 45", "§7Казна: §f1,500 | §7Репутация: §f14 | §7Участники: §f1/5",
                "§7Убийства: §f6 §7Смерти: §f4 | §7Эффективность: §f1.50 | §7Онлайн: §f2 ч.", "13: SKULL_ITEM:3 x1 \"§6Казна клана\" | §7Баланс: §f1,500 §7из §f100,000");
    }

    @Test
    void theClanListPagesTakesApplicationsAndClearsThem() throws Exception
    {
        // 29 clans fill a first page and put only C29 on the second, so a page holds 28.
        clans(29);
        has(run("join Bob", "cmd Bob clan", "click Bob 11"), "\"§8Кланы 1/2\"", "10: SKULL_ITEM:3 x1 \"§eКлан C1\"");
        has(run("click Bob 50"), "\"§8Кланы 2/2\"", "10: SKULL_ITEM:3 x1 \"§eКлан C29\"");
        // Back on page 1, slot 10 is C1, so slot 11 is index 1. addInvite takes keys in ascending
        // order with OFFSET 1, which gives key 2.
        has(run("click Bob 48", "click Bob 11"), "chat Bob: §aЗаявка в клан C2 §aотправлена", "close Bob");
        assertEquals("Bob|2", db("SELECT * FROM invites"));
        has(run("cmd Bob clan", "click Bob 11"), "§7 1. §fC2 | §7 2. §fнет заявки");
        // Slot 4 of the applications view drops all of Bob's applications at once.
        run("click Bob 4");
        assertEquals("", db("SELECT * FROM invites"));
    }

    @Test
    void theTopOrdersClansByReputation() throws Exception
    {
        clans(3);
        // Shown reputations are C1 5, C2 50 and C3 0 + 30 kills = 30. That gives the order C2, C3,
        // C1, with the stack size equal to the place.
        db("UPDATE clans SET reputation = CASE date WHEN 1 THEN 5 WHEN 2 THEN 50 ELSE 0 END, kills = CASE date WHEN 3 THEN 30 ELSE 0 END");
        has(run("join Bob", "cmd Bob clan", "click Bob 15"), "13: SKULL_ITEM:3 x1 \"§eКлан C2§7§l - КЛАН №1§r\"", "21: SKULL_ITEM:3 x2 \"§eКлан C3§7§l - КЛАН №2§r\"",
                "23: SKULL_ITEM:3 x3 \"§eКлан C1§7§l - КЛАН №3§r\"", "29: SKULL_ITEM:3 x4 \"§7Место свободно\"");
    }

    @Test
    void applicationsAreAcceptedAndRejected() throws Exception
    {
        create("Alex", "Wolf");
        // Slot 10 of the list is the only clan, so both players apply to it.
        run("join Bob", "join Carl", "cmd Bob clan", "click Bob 11", "click Bob 10", "cmd Carl clan", "click Carl 11", "click Carl 10");
        has(run("cmd Alex clan", "click Alex 10"), "10: SKULL_ITEM:3 x1 \"§aBob\"", "(head of Bob)", "11: SKULL_ITEM:3 x1 \"§aCarl\"");
        has(run("click Alex 10 LEFT"), "chat Bob: §eBob §7принят в клан по решению лидера §eAlex", "chat Alex: §eBob §7принят");
        assertEquals("Alex|3\nBob|0", db("SELECT name, rank FROM players ORDER BY name"));
        // Once Bob is accepted his head leaves the list, so Carl moves up to slot 10.
        has(run("click Alex 10 RIGHT"), "chat Carl: §cВашу заявку отклонили. Решение принято лидером §eAlex", "chat Alex: §7Заявка §eCarl §7отклонена");
        assertEquals("", db("SELECT * FROM invites"));
    }

    @Test
    void theMembersMenuFiltersPromotesDemotesKicksAndHandsOver() throws Exception
    {
        create("Alex", "Wolf");
        member("Bob", 0);
        member("Carl", 2);
        // RIGHT on slot 4 moves the rank filter one step up and LEFT one step back. Slot 10 then
        // holds the first member of the rank shown.
        has(run("cmd Alex clan", "click Alex 16", "click Alex 4 RIGHT"), "\"§eПоказаны: участники\"", "10: SKULL_ITEM:3 x1 \"§eBob\"");
        has(run("click Alex 10 LEFT"), "chat Bob: §eAlex §7повысил §eBob §7до старосты");
        has(run("click Alex 4 RIGHT", "click Alex 10 RIGHT"), "chat Bob: §eAlex §7понизил §eBob §7до участника");
        assertEquals("0", db("SELECT rank FROM players WHERE name = 'Bob'"));
        has(run("click Alex 4 LEFT", "click Alex 10 SHIFT_RIGHT"), "chat Bob: Лидер §eAlex §7исключил участника §eBob");
        // Two more steps from rank 0 show rank 2, where LEFT on Carl hands over the lead.
        // updateLeader leaves Alex as a deputy.
        has(run("click Alex 4 RIGHT", "click Alex 4 RIGHT", "click Alex 10 LEFT"), "chat Carl: §eAlex §7передал лидерство §eCarl");
        assertEquals("Carl|Alex|2", db("SELECT leader, name, rank FROM clans, players WHERE name = 'Alex'"));
        member("Dan", 0);
        // Alex now acts with rank 2, and the message names him as a deputy.
        has(run("click Alex 4 LEFT", "click Alex 4 LEFT", "click Alex 10"), "chat Dan: Заместитель §eAlex §7исключил участника §eDan");
        assertEquals("Alex|2\nCarl|3", db("SELECT name, rank FROM players ORDER BY name"));
    }

    @Test
    void theBalanceMenuShowsTheBalance() throws Exception
    {
        create("Alex", "Wolf");
        db("UPDATE clans SET balance = 2500");
        has(run("cmd Alex clan", "click Alex 13"), "view Alex: \"§8Казна клана\" CHEST 45", "22: SKULL_ITEM:3 x1 \"§6Баланс клана\" | §7В казне: §f2,500 | §7Вмещает: §f100,000",
                "20: SKULL_ITEM:3 x1 \"§aПополнение казны\"", "24: SKULL_ITEM:3 x1 \"§cРасходы казны\"");
        // Slot 40 leads back to the clan's main menu.
        has(run("click Alex 40"), "view Alex: \"§8Клан Wolf\"");
    }

    @Test
    void settingsSwitchPvP() throws Exception
    {
        create("Alex", "Wolf");
        member("Bob", 0);
        // Only online members such as Bob get the message and the sound from the sound string.
        has(run("cmd Alex clan", "click Alex 28", "click Alex 10"), "chat Bob: Лидер §eAlex §7включил PvP в клане", "sound Bob: BLOCK_NOTE_PLING",
                "10: SKULL_ITEM:3 x1 \"§ePvP в клане\" | §7Статус: §aвключено");
        assertEquals("1", db("SELECT pvp FROM clans"));
    }

    @Test
    void settingsBuyAnIcon() throws Exception
    {
        create("Alex", "Wolf");
        db("UPDATE clans SET balance = 30000");
        has(run("cmd Alex clan", "click Alex 28", "click Alex 11", "click Alex 12"), "title Alex: §aИконка изменена", "Лидер §eAlex §7сменил иконку клана за §e25,000");
        // Slot 12 picked icon 2, and 30,000 − 25,000 leaves 5,000.
        assertEquals("2|5000", db("SELECT icon, balance FROM clans"));
    }

    @Test
    void settingsRenameTheClanInTheAnvil() throws Exception
    {
        create("Alex", "&cWolf");
        db("UPDATE clans SET balance = 60000");
        // The anvil starts with the current tag in its raw & form.
        has(run("cmd Alex clan", "click Alex 28", "click Alex 12"), "view Alex: \"Новый тег клана\" ANVIL 3", "0: NAME_TAG:0 x1 \"&cWolf\"");
        has(run("type Alex &aLynx", "click Alex 2"), "title Alex: §aТег изменён / §7Новый тег: §aLynx", "Лидер §eAlex §7сменил тег клана на §aLynx §7за §e50,000");
        // 60,000 − 50,000 leaves 10,000.
        assertEquals("§aLynx|10000", db("SELECT tag, balance FROM clans"));
    }

    @Test
    void theUpgradeMenuAndTheCommandBuyTheNextLevel() throws Exception
    {
        create("Alex", "Wolf");
        db("UPDATE clans SET balance = 200000");
        // Levels sit five to a row, I–V at 20–24 and VI–X at 29–33. The owned level is green dye,
        // the next one a glinting bottle and the rest grey dye.
        has(run("cmd Alex clan", "click Alex 28", "click Alex 13"), "20: INK_SACK:10 x1 \"§aУровень I\"", "21: EXP_BOTTLE:0 x1 \"§eУровень II\"", "(glint)",
                "22: INK_SACK:8 x1 \"§7Уровень III\"", "33: INK_SACK:8 x1 \"§7Уровень X\"");
        // Level III at slot 22 cannot be bought before II, so only the click on 21 pays: 200,000 −
        // 50,000 = 150,000.
        has(run("click Alex 22", "click Alex 21"), "Лидер §eAlex §7поднял клан до уровня §eII §7за §e50,000", "close Alex");
        assertEquals("2|150000", db("SELECT lvl, balance FROM clans"));
        has(run("cmd Alex clan upgrade"), "до уровня §eIII");
        // The command buys III for 100,000, leaving 150,000 − 100,000 = 50,000.
        assertEquals("3|50000", db("SELECT lvl, balance FROM clans"));
    }

    @Test
    void theLeaderDeletesTheClan() throws Exception
    {
        create("Alex", "Wolf");
        member("Bob", 0);
        db("INSERT INTO invites SELECT 'Carl', date FROM clans");
        // Raw slot 34 is slot 16 of Alex's own inventory under the settings menu.
        run("cmd Alex clan", "click Alex 28", "click Alex 34");
        // Clicking the player's own inventory slot under the menu deletes nothing.
        assertEquals("1", db("SELECT count(*) FROM clans"));
        has(run("click Alex 16"), "chat Bob: §cКлан Wolf §cудалён", "close Alex");
        // Carl's application to the deleted clan goes too.
        assertEquals("0|0|0", db("SELECT (SELECT count(*) FROM clans), (SELECT count(*) FROM players), (SELECT count(*) FROM invites)"));
    }

    @Test
    void teleportToTheClanHome() throws Exception
    {
        create("Alex", "Wolf");
        // The home is world,x,y,z,yaw,pitch. The menu cuts the coordinates toward zero, so 10.5
        // shows as 10 and −3.5 as −3.
        db("UPDATE clans SET home = 'world_nether,10.5,70,-3.5,90,0'");
        has(run("cmd Alex clan", "click Alex 34"), "§7Мир: §c§lНЕЖНИЙ МИР | §7Координаты: §c10 70 -3", "teleport Alex: world_nether 10.5 70.0 -3.5 90.0 0.0", "close Alex");
    }

    @Test
    void aMemberLeavesAndALeaderHandsOverAndLeaves() throws Exception
    {
        create("Alex", "Wolf");
        member("Bob", 0);
        member("Carl", 2);
        has(run("cmd Bob clan", "click Bob 40"), "chat Alex: Участник §eBob §7покинул клан", "close Bob");
        // A leaving leader first hands over to the deputy, then leaves as a deputy.
        has(run("cmd Alex clan", "click Alex 40"), "chat Carl: §eAlex §7передал лидерство §eCarl", "chat Carl: Заместитель §eAlex §7покинул клан");
        assertEquals("Carl|Carl|3", db("SELECT leader, name, rank FROM clans, players"));
    }
}
