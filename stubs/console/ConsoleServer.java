// Stand-in for the Minecraft server (Spigot 1.12) that hosts the plug-in; it is not rebuilt here.
// It does the host's part and no more: it reads plugin.yml from the class path, creates the main
// class with the data folder plugins/<name>/ and enables it, then takes lines from standard input
// and prints what the players get. Like Bukkit, it calls listeners in the order they were
// registered and delivers no event to a plug-in that is being disabled.
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements PluginManager
{
    /** The running server, which Bukkit's static methods ask. */
    public static ConsoleServer server;

    public final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    final Set<String> ops = new HashSet<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final PrintStream out;
    private final JavaPlugin plugin;
    private final Map<?, ?> commands;
    private boolean enabled;

    public ConsoleServer(File root, PrintStream out) throws ReflectiveOperationException
    {
        server = this;
        this.out = out;
        Map<?, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        commands = (Map<?, ?>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(root, "plugins/" + description.get("name")));
        enabled = true;
        plugin.onEnable();
        print("enabled " + description.get("name"));
    }

    public void print(String line)
    {
        out.println(line);
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner)
    {
        for (Method m : listener.getClass().getMethods())
        {
            if(!m.isAnnotationPresent(EventHandler.class)) continue;
            m.setAccessible(true);
            handlers.add(new Object[]{listener, m});
        }
    }

    /** Hands the event to each handler that takes it; like Bukkit, an error is printed and the rest still run. */
    void fire(Object event)
    {
        if(!enabled) return;
        for (Object[] handler : new ArrayList<>(handlers))
        {
            Method m = (Method) handler[1];
            if(!m.getParameterTypes()[0].isInstance(event)) continue;
            try
            {
                m.invoke(handler[0], event);
            }
            catch (ReflectiveOperationException e)
            {
                print("error: could not pass " + event.getClass().getSimpleName() + ": " + ((e.getCause() != null) ? e.getCause() : e));
            }
        }
    }

    private ConsolePlayer player(String name)
    {
        ConsolePlayer p = players.get(name);
        if(p == null) throw new IllegalStateException(name + " is not online");
        return p;
    }

    private ConsoleInventory view(ConsolePlayer p)
    {
        if(p.open == null) throw new IllegalStateException(p.getName() + " has no view open");
        return p.open;
    }

    /** Runs one console line. */
    public void run(String line)
    {
        String[] a = line.trim().split(" +");
        try
        {
            switch (a[0])
            {
                case "join":
                    players.put(a[1], new ConsolePlayer(this, a[1]));
                    print(a[1] + " joined the game");
                    break;
                case "op":
                    ops.add(a[1]);
                    break;
                case "cmd":
                    ConsolePlayer p = player(a[1]);
                    if(!commands.containsKey(a[2])) p.sendMessage("Unknown command");
                    else plugin.onCommand(p, new Command()
                    {
                    }, a[2], Arrays.copyOfRange(a, 3, a.length));
                    break;
                case "click":
                    p = player(a[1]);
                    fire(new InventoryClickEvent(p, view(p), Integer.parseInt(a[2]), (a.length > 3) ? ClickType.valueOf(a[3]) : ClickType.LEFT));
                    break;
                case "type":
                    // As the game does: the result slot gets a copy of the first item, renamed.
                    p = player(a[1]);
                    ItemStack result = view(p).getItem(0).clone();
                    ItemMeta meta = result.getItemMeta();
                    meta.setDisplayName(line.trim().split(" +", 3)[2]);
                    result.setItemMeta(meta);
                    p.open.setItem(2, result);
                    break;
                case "close":
                    player(a[1]).closeInventory();
                    break;
                case "stop":
                    enabled = false;
                    plugin.onDisable();
                    print("disabled");
                    break;
                default:
                    print("lines: join NAME, op NAME, cmd NAME clan [ARGS], click NAME SLOT [LEFT|RIGHT|SHIFT_RIGHT], type NAME TEXT, close NAME, stop");
            }
        }
        catch (RuntimeException e)
        {
            print("error: " + e);
        }
    }

    public static void main(String[] args) throws Exception
    {
        ConsoleServer s = new ConsoleServer(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop"))
        {
            if(!line.trim().isEmpty()) s.run(line);
        }
        s.run("stop");
    }
}
