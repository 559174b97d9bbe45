// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
  private Server server;
  private File dataFolder;
  private FileConfiguration config;
  // Set by the server to the main class it is about to build: as a server does, that is the one JavaPlugin of a plug-in.
  public static Class<?> mainBeingBuilt;

  public JavaPlugin() {
    if (getClass() != mainBeingBuilt) {
      throw new IllegalStateException(getClass().getName() + ": a plug-in has one JavaPlugin, its main class");
    }
    mainBeingBuilt = null;
  }

  // Called by the server that loads the plug-in, before onEnable.
  public final void initialize(Server server, File dataFolder) {
    this.server = server;
    this.dataFolder = dataFolder;
  }

  public void onEnable() {
  }

  public Server getServer() {
    return server;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      config = new YamlConfiguration();
    }
    return config;
  }

  public void saveConfig() {
    try {
      getConfig().save(new File(dataFolder, "config.yml"));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public InputStream getResource(String filename) {
    return getClass().getClassLoader().getResourceAsStream(filename);
  }

  public PluginCommand getCommand(String name) {
    return server.getPluginCommand(name);
  }
}
