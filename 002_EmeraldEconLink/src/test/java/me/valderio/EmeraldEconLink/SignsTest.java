/*
 * Checks the take, deposit and change signs: who may make, break and use them, how clicks step the
 * price and the item, and what each sign hands out or takes. A sign without a tag runs the balance
 * check instead. Lines passed to sign are split at |, so |[take] puts the tag on the second line.
 */
package me.valderio.EmeraldEconLink;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

class SignsTest extends PluginOnStandInServer {

  // A second currency: gold ingots at 5, gold blocks made of them.
  void addGold() throws Exception {
    edit("itemsId", Arrays.asList(388, 266));
    edit("itemsCost", Arrays.asList(10, 5));
    // Blocks 133 and 41 pair by position with emeralds and gold ingots.
    edit("itemsCanBeBlock", Arrays.asList(388, 266));
    edit("blocksId", Arrays.asList(133, 41));
    said("Alice");
  }

  @Test
  void signsAreMadeByTheirTag() {
    run("sign Alice |[take]");
    // A take sign starts on the first item at that item's single cost.
    assertArrayEquals(new String[] {ChatColor.BOLD + "CASH", ChatColor.GREEN + "[TAKE]", "EMERALD", "10"}, server.sign.lines);
    run("sign Alice |[deposit]");
    assertArrayEquals(new String[] {ChatColor.BOLD + "DEPOSIT", ChatColor.DARK_RED + "[DEPOSIT]", "", ""}, server.sign.lines);
    run("sign Alice |[change]");
    assertArrayEquals(new String[] {ChatColor.BOLD + "CHANGE", ChatColor.DARK_PURPLE + "[CHANGE]", "EMERALD", ""}, server.sign.lines);

    run("sign Bob |[take]", "sign Bob |[deposit]", "sign Bob |[change]");
    // A refused sign has its tag line cleared.
    assertEquals("", server.sign.lines[1]);
    assertEquals(Collections.nCopies(3, Configuration.messageNoPerm), said("Bob"));
    run("perm Bob eel.dispenser.create.take", "sign Bob |[take]");
    assertEquals(ChatColor.GREEN + "[TAKE]", server.sign.lines[1]);
  }

  @Test
  void onlyTheMakersMayBreakASign() {
    run("sign Alice |[take]", "break Bob");
    assertNotNull(server.sign);
    assertEquals(Arrays.asList(Configuration.messageNoPerm), said("Bob"));
    run("break Alice");
    assertNull(server.sign);
  }

  @Test
  void takeSignRightClickDoublesThePriceUpToSixtyFourTimes() {
    run("sign Alice |[take]");
    List<String> prices = new ArrayList<String>();
    for (int i = 0; i < 7; i++) {
      run("click Alice right");
      prices.add(server.sign.lines[3]);
    }
    // Each right click doubles the price from 10 up to 640, which is 64 emeralds, then falls back
    // to one emerald's 10.
    assertEquals(Arrays.asList("20", "40", "80", "160", "320", "640", "10"), prices);
  }

  @Test
  void takeSignSneakingRightClickMovesToTheNextItem() throws Exception {
    addGold();
    run("sign Alice |[take]", "click Alice right", "sneak Alice on", "click Alice right");
    // Sneaking moves to the next item and resets the price to that item's cost.
    assertArrayEquals(new String[] {"GOLD_INGOT", "5"}, Arrays.copyOfRange(server.sign.lines, 2, 4));
    run("click Alice right");
    // After the last item it wraps to the first.
    assertArrayEquals(new String[] {"EMERALD", "10"}, Arrays.copyOfRange(server.sign.lines, 2, 4));
  }

  @Test
  void takeSignLeftClickGivesItemsWhileTheBankHasMoney() {
    run("pay Alice 30", "sign Alice |[take]", "click Alice right", "click Alice left");
    // With 30 in the bank, one click at a price of 20 gives two emeralds.
    assertEquals("{EMERALD=2}", carries("Alice"));
    said("Alice");
    run("click Alice left");
    // Only 10 is left unbacked, below the price of 20, so nothing is given.
    assertEquals(Arrays.asList(Configuration.messageNoEnoughtMoney), said("Alice"));
    assertEquals("{EMERALD=2}", carries("Alice"));

    run("sign Alice |[take]", "click Bob left");
    assertEquals(Arrays.asList(Configuration.messageNoPerm), said("Bob"));
  }

  @Test
  void depositSignTakesTheHeldSlotOrEveryStack() {
    run("pay Alice 100", "give Alice 388 5", "give Alice 3 1", "sign Alice |[deposit]", "click Alice left");
    assertEquals("{DIRT=1}", carries("Alice"));
    // Depositing the carried emeralds leaves the balance at 100, and the dirt stays.
    assertEquals(100, balance("Alice"));

    run("give Alice 388 70", "hold Alice 1", "click Alice right", "click Alice left");
    assertEquals("{EMERALD=70, DIRT=1}", carries("Alice"));
    run("hold Alice 0", "click Alice right");
    assertEquals("{DIRT=1}", carries("Alice"));
  }

  @Test
  void changeSignCyclesItsItemAndChangesTheHeldStack() throws Exception {
    addGold();
    run("sign Alice |[change]", "click Alice right");
    assertEquals("GOLD_INGOT", server.sign.lines[2]);
    run("click Alice right");
    assertEquals("EMERALD", server.sign.lines[2]);

    run("give Alice 133 1", "click Alice left");
    // A held block worth 90 becomes nine emeralds.
    assertEquals("{EMERALD=9}", carries("Alice"));
    said("Alice");
    run("give Alice 3 1", "hold Alice 1", "click Alice left");
    assertEquals("{EMERALD=9, DIRT=1}", carries("Alice"));
    // Dirt has no value, so nothing changes and a burp sound plays.
    assertEquals(Arrays.asList("sound BURP"), said("Alice"));
    run("give Alice 266 3", "hold Alice 2", "click Alice left");
    // Three gold ingots worth 15 give one emerald and one ingot back.
    assertEquals("{EMERALD=10, DIRT=1, GOLD_INGOT=1}", carries("Alice"));
  }

  @Test
  void aPlainSignChecksForItemsTheEconomyDoesNotKnow() {
    run("give Alice 388 3", "sign Alice a|b|c|d", "click Alice right");
    // Three emeralds worth 30 against a balance of 0 trigger the warning.
    assertEquals(Arrays.asList(Configuration.messageHack), said("Alice"));
  }
}
