// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
  int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

  void cancelTask(int taskId);
}
