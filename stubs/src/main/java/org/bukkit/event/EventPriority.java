// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.event;

public enum EventPriority {
  NORMAL
}
