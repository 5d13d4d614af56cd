// Stand-in for the Bukkit 1.12.2 API, which no registry serves here: only the members the plug-in calls.
// The parsing is SnakeYAML's, as in Bukkit.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
    public static YamlConfiguration loadConfiguration(File file)
    {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
        {
            config.root = new Yaml().load(reader);
        }
        catch (IOException e)
        {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
