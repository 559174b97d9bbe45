// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
  BukkitScheduler getScheduler();

  ServicesManager getServicesManager();

  PluginManager getPluginManager();

  PluginCommand getPluginCommand(String name);

  Player getPlayer(String name);

  Collection<? extends Player> getOnlinePlayers();
}
