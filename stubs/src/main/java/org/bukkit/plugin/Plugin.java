// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.plugin;

// What the scheduler, the services manager and the plugin manager are handed: nothing of it is called here.
public interface Plugin {
}
