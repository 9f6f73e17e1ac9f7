// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
    private FileConfiguration config;
    private final File configFile = new File("plugins/" + description.getString("name"), "config.yml");

    /**
     * Loads config.yml at construction, whereas Bukkit's getConfig loads it on first call.
     */
    public JavaPlugin() { reloadConfig(); }

    public PluginDescriptionFile getDescription() { return description; }

    public FileConfiguration getConfig() { return config; }

    public void saveConfig() { config.save(configFile); }

    public void reloadConfig() {
        config = new FileConfiguration(getClass().getResourceAsStream("/config.yml"));
        config.load(configFile);
    }

    public Logger getLogger() { return Logger.getLogger(description.getString("name")); }

    public Server getServer() { return Bukkit.getServer(); }

    public void onEnable() {
    }
}
