package dallara.cube.clans;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import console.ConsoleServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringJoiner;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in in the console server with a data folder of its own, as the server would.
 */
abstract class ConsoleTest
{
    @TempDir
    File root;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception
    {
        server = new ConsoleServer(root, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stop()
    {
        server.run("stop");
    }

    /** Runs the console lines and returns what the players got; no line may fail. */
    String run(String... lines)
    {
        out.reset();
        for (String line : lines) server.run(line);
        String printed = out.toString(StandardCharsets.UTF_8);
        assertFalse(printed.contains("error"), printed);
        return printed;
    }

    static void has(String printed, String... parts)
    {
        for (String part : parts) assertTrue(printed.contains(part), part + " not in\n" + printed);
    }

    /** Runs SQL on the plug-in's database; a query gives its rows a line each, columns split by |. */
    String db(String sql) throws SQLException
    {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(root, "plugins/Clans/clans.db")); Statement st = c.createStatement())
        {
            StringJoiner rows = new StringJoiner("\n");
            if(st.execute(sql))
            {
                ResultSet rs = st.getResultSet();
                while (rs.next())
                {
                    StringJoiner row = new StringJoiner("|");
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.add(rs.getString(i));
                    rows.add(row.toString());
                }
            }
            return rows.toString();
        }
    }

    /** The op leader creates the clan tag in the anvil. */
    String create(String leader, String tag)
    {
        return run("op " + leader, "join " + leader, "cmd " + leader + " clan", "click " + leader + " 13", "type " + leader + " " + tag, "click " + leader + " 2");
    }

    /** name joins the game as a member of the one clan. */
    void member(String name, int rank) throws SQLException
    {
        db("INSERT INTO players SELECT '" + name + "', date, " + rank + " FROM clans");
        run("join " + name);
    }

    /** Clans with keys 1 to count, tagged C1..Ccount, reputation 0. */
    void clans(int count) throws SQLException
    {
        db("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < " + count + ") "
                + "INSERT INTO clans SELECT 'C' || i, 'L', i, 1, 0, 0, 0, null, null, null, 0, 0, 0, 0 FROM n");
    }
}
