/*
 * Checks item pricing, inventory value and room, and the greedy give and take in Utils, against a
 * configured server.
 */
package me.valderio.EmeraldEconLink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class UtilsTest extends PluginOnStandInServer {

  Player alice() {
    return server.player("Alice");
  }

  @Test
  void aBlockIsWorthNineOfItsItemAndWinsOverAnItemEntry() throws Exception {
    edit("itemsId", Arrays.asList(388, 266, 133));
    edit("itemsCost", Arrays.asList(10, 5, 50));
    edit("itemsCanBeBlock", Arrays.asList(266, 388));
    edit("blocksId", Arrays.asList(41, 133));
    // Block 41 is 9 x 5, and 133 is priced as a block of emeralds at 90, not by its item entry of
    // 50.
    assertEquals(45, Utils.amountiteminMoney(alice(), 41));
    assertEquals(90, Utils.amountiteminMoney(alice(), 133));
    assertEquals(0, Utils.amountiteminMoney(alice(), 3));
    run("give Alice 133 1", "give Alice 266 2", "give Alice 3 10");
    // 90 for the block plus 2 x 5 for the ingots plus 0 for the dirt.
    assertEquals(100, Utils.totalMoneyinInventory(alice()));
  }

  @Test
  void solveGivesTheHighestValueFirstAndLeavesTheRest() {
    Utils.solve(alice(), 195);
    // 195 gives two blocks for 180 and one emerald for 10, leaving 5 unpaid.
    assertEquals("{EMERALD_BLOCK=2, EMERALD=1}", carries("Alice"));
    Utils.solve(alice(), -50);
    assertEquals("{EMERALD_BLOCK=2, EMERALD=1}", carries("Alice"));
  }

  @Test
  void removeTakesTheHighestValueFirstAndAtMostTheAmount() {
    run("give Alice 388 9", "give Alice 133 1");
    Utils.remove(alice(), 95);
    // 95 removes one block, and the 5 left is below an emerald's 10.
    assertEquals("{EMERALD=9}", carries("Alice"));
    Utils.remove(alice(), 25);
    // 25 removes two emeralds.
    assertEquals("{EMERALD=7}", carries("Alice"));
    Utils.remove(alice(), -10);
    assertEquals("{EMERALD=7}", carries("Alice"));
  }

  @Test
  void roomCountsEmptySlotsAndWhatStacksLack() {
    run("give Alice 3 2240", "give Alice 388 60");
    // 35 slots of dirt and 60 emeralds in the last slot leave room for 4 emeralds.
    assertEquals(4, Utils.howManyItemsCanHold(alice(), 388));
    assertEquals(0, Utils.howManyItemsCanHold(alice(), 133));
    assertEquals(40, Utils.howManyMoneyCanHold(alice()));
    Utils.solve(alice(), 90);
    // A block does not fit, so 90 becomes 9 emeralds, capped at 4.
    assertEquals("{DIRT=2240, EMERALD=64}", carries("Alice"));
    run("pay Alice 1000", "cmd Alice eel take 90");
    assertEquals(Arrays.asList(Configuration.messageNoPlace), said("Alice"));
  }
}
