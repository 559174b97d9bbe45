// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit;

public enum Effect {
  CLICK2, EXTINGUISH, ENDER_SIGNAL
}
