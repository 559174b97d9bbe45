/*
 * Drives each /eel subcommand as a player would and checks balances, carried items and the
 * messages sent. take leaves the balance as it is, because carried items count within it, while
 * send moves both balance and items to the receiver.
 */
package me.valderio.EmeraldEconLink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class CommandsTest extends PluginOnStandInServer {

  /**
   * Usage line sent after an argument that does not parse.
   */
  static final String USAGE = "/eel info | reload | take <amount> [itemId] | add <amount> [itemId] | change <itemId> | send <amount> <player>";

  @Test
  void takeGivesItemsFromTheBank() {
    run("pay Alice 100", "cmd Alice eel take 30");
    assertEquals("{EMERALD=3}", carries("Alice"));
    assertEquals(100, balance("Alice"));
    assertEquals(Arrays.asList("Alice took from the bank 30 coins"), said("Alice"));
    // Only 70 of the 100 is not yet carried, so 200 is refused; x is not a number.
    run("cmd Alice eel take 200", "cmd Alice eel take x");
    assertEquals(Arrays.asList(Configuration.messageNoEnoughtMoney, USAGE), said("Alice"));
  }

  @Test
  void addPutsCarriedMoneyInTheBank() {
    run("pay Alice 50", "give Alice 388 5", "cmd Alice eel add 20");
    // Two emeralds, worth 20, are taken from the five.
    assertEquals("{EMERALD=3}", carries("Alice"));
    assertEquals(Arrays.asList("Alice put in the bank 20 coins"), said("Alice"));
    run("cmd Alice eel add 100");
    assertEquals(Arrays.asList(Configuration.messageNoEnoughtItems), said("Alice"));
  }

  @Test
  void changeTurnsTheHeldStackIntoAnotherItem() {
    run("give Alice 133 2", "cmd Alice eel change 388");
    // Two blocks worth 180 become 18 emeralds.
    assertEquals("{EMERALD=18}", carries("Alice"));
    run("cmd Alice eel change 1");
    assertEquals(Arrays.asList("Wrong ID"), said("Alice"));
  }

  @Test
  void changeGivesBackWhatDoesNotMakeAWholeItem() throws Exception {
    edit("itemsId", Arrays.asList(388, 266));
    edit("itemsCost", Arrays.asList(10, 5));
    run("give Alice 266 3", "cmd Alice eel change 388");
    // Three ingots are worth 15: that makes one emerald at 10, and the 5 left comes back as one
    // ingot.
    assertEquals("{EMERALD=1, GOLD_INGOT=1}", carries("Alice"));
  }

  @Test
  void takeWithAnIdGivesThatItem() {
    run("pay Alice 200", "cmd Alice eel take 100 133");
    // 100 at 90 a block gives one block, and the message states 90, the amount actually given.
    assertEquals("{EMERALD_BLOCK=1}", carries("Alice"));
    run("cmd Alice eel take 10 5", "cmd Alice eel take 10 abc");
    // 5 is not a currency id, and abc does not parse.
    assertEquals(Arrays.asList("Alice took from the bank 90 coins", "wrong item Id...", USAGE), said("Alice"));
  }

  @Test
  void addWithAnIdTakesThatItem() {
    // With two blocks carried and 180 in the bank, adding 90 as block 133 removes one block.
    run("pay Alice 180", "give Alice 133 2", "cmd Alice eel add 90 133");
    assertEquals("{EMERALD_BLOCK=1}", carries("Alice"));
    assertEquals(Arrays.asList("Alice put in the bank 90 coins"), said("Alice"));
  }

  @Test
  void aBlockWithAnIdIsPricedByTheItemItIsMadeOf() throws Exception {
    edit("itemsId", Arrays.asList(388, 266));
    edit("itemsCost", Arrays.asList(10, 5));
    edit("itemsCanBeBlock", Arrays.asList(266));
    edit("blocksId", Arrays.asList(41));
    // Clears the reload replies left behind by edit.
    said("Alice");
    run("pay Alice 200", "cmd Alice eel take 45 41");
    assertEquals("{GOLD_BLOCK=1}", carries("Alice"));
    run("give Alice 41 1", "cmd Alice eel add 45 41");
    assertEquals("{GOLD_BLOCK=1}", carries("Alice"));
    assertEquals(Arrays.asList("Alice took from the bank 45 coins", "Alice put in the bank 45 coins"), said("Alice"));
  }

  @Test
  void sendMovesMoneyAndItemsToAnotherPlayer() {
    run("pay Alice 100", "give Alice 388 5", "cmd Alice eel send 30 Bob");
    assertEquals(70, balance("Alice"));
    assertEquals("{EMERALD=2}", carries("Alice"));
    assertEquals(30, balance("Bob"));
    assertEquals("{EMERALD=3}", carries("Bob"));
    // Each side sees the smoke effect before the message.
    assertEquals(Arrays.asList("effect WOLF_SMOKE", "Alice sent to Bob 30 coins"), said("Alice"));
    assertEquals(Arrays.asList("effect WOLF_SMOKE", "Bob received from Alice 30 coins"), said("Bob"));
  }

  @Test
  void sendRefusesUnknownPlayersAndBadAmounts() {
    run("pay Alice 100", "give Alice 388 5");
    // A name prefix such as Bo does not match.
    run("cmd Alice eel send 30 Nobody", "cmd Alice eel send 30 Bo");
    assertEquals(Collections.nCopies(2, "no user with that name online"), said("Alice"));
    run("cmd Alice eel send -30 Bob", "cmd Alice eel send abc Bob", "cmd Alice eel take -30");
    assertEquals(Collections.nCopies(3, USAGE), said("Alice"));
    assertEquals(100, balance("Alice"));
    assertEquals(0, balance("Bob"));
    assertEquals("{EMERALD=5}", carries("Alice"));
  }

  @Test
  void sendNeedsRoomWithTheReceiver() {
    // 2304 dirt is 36 full stacks, which leaves Bob no room.
    run("pay Alice 100", "give Bob 3 2304", "cmd Alice eel send 30 Bob");
    assertEquals(Arrays.asList(Configuration.messageNoPlaceReceive, USAGE), said("Alice"));
    assertEquals(0, balance("Bob"));
  }
}
