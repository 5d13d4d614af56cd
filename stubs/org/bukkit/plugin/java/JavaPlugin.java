// Stand-in for the Bukkit 1.12.2 API, which no registry serves here: only the members the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
    private File dataFolder;
    private FileConfiguration config;

    /**
     * Host side, not Bukkit API: the server hands over the data folder before onEnable, as
     * Bukkit's plug-in loader does.
     */
    public final void init(File dataFolder)
    {
        this.dataFolder = dataFolder;
    }

    public File getDataFolder()
    {
        return dataFolder;
    }

    public FileConfiguration getConfig()
    {
        // Unlike Bukkit, which also sets the jar's config.yml as defaults, this stub only loads
        // the file from the data folder.
        if(config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }

    public void saveDefaultConfig()
    {
        saveResource("config.yml", false);
    }

    public void saveResource(String resourcePath, boolean replace)
    {
        File out = new File(dataFolder, resourcePath);
        if(out.exists() && !replace) return;
        out.getParentFile().mkdirs();
        // A missing resource gives a NullPointerException here, where Bukkit throws
        // IllegalArgumentException.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath))
        {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }
}
