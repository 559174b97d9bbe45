// Stand-in server part: a placed block; a sign post is its own live Sign state.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

/**
 * Every block sits at 0, 64, 0 in a null world, and update() writes nothing back.
 */
public class StandInBlock implements Block, Sign {
  private final Material type;
  public final String[] lines = {"", "", "", ""};

  public StandInBlock(Material type) {
    this.type = type;
  }

  @Override
  public BlockState getState() {
    return type == Material.SIGN_POST ? this : () -> true;
  }

  @Override
  public int getTypeId() {
    return type.getId();
  }

  @Override
  public Location getLocation() {
    return new Location(null, 0, 64, 0);
  }

  @Override
  public String getLine(int index) {
    return lines[index];
  }

  @Override
  public void setLine(int index, String line) {
    lines[index] = line;
  }

  @Override
  public boolean update() {
    return true;
  }
}
