// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

// The lines are the array handed in, so the server reads what the handlers leave there.
public class SignChangeEvent extends BlockEvent implements Cancellable {
  private final String[] lines;

  public SignChangeEvent(Block block, Player player, String[] lines) {
    super(block, player);
    this.lines = lines;
  }

  public String getLine(int index) {
    return lines[index];
  }

  public void setLine(int index, String line) {
    lines[index] = line;
  }
}
