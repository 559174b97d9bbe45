/*
 * Enables the plugin by filling the shared static server, economy and config handles, writing and
 * then loading the configuration, registering the listeners and the eel command, and starting the
 * repeating check. The configuration must load before synctask, which reads its switch and period.
 * A firstRun exception is only printed, so loading goes on.
 */
package me.valderio.EmeraldEconLink;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class EmeraldEconLink extends JavaPlugin {

  public static Server server;
  public static Economy econ;
  public static FileConfiguration config;
  public static File configFile;



  @Override
  public void onEnable() {
    server = getServer();
    econ = server.getServicesManager().getRegistration(Economy.class).getProvider();
    config = getConfig();
    configFile = new File(getDataFolder(), "config.yml");
    new Configuration(this);
    try {
      Configuration.firstRun();
    } catch (Exception e) {
      e.printStackTrace();
    }
    Configuration.loadConfig();
    server.getPluginManager().registerEvents(new DropsListeners(this), this);
    server.getPluginManager().registerEvents(new Signs(this), this);
    getCommand("eel").setExecutor(new Commands(this));
    new Checks(this);
    Checks.synctask();
  }
}
