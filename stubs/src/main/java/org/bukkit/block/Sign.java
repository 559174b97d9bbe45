// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.block;

public interface Sign extends BlockState {
  String getLine(int index);

  void setLine(int index, String line);
}
