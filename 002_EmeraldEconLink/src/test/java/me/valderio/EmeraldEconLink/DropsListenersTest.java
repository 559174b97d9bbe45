/*
 * Checks that picking up, dropping, placing, framing or dying with currency items moves their
 * value into or out of the balance. It also checks what worthless items, the creative world and
 * disabled chat change in what is paid or said.
 */
package me.valderio.EmeraldEconLink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class DropsListenersTest extends PluginOnStandInServer {

  @Test
  void pickingUpCurrencyPaysItsValue() {
    run("pickup Alice 388 3");
    assertEquals(30, balance("Alice"));
    assertEquals(Arrays.asList("Alice picked up 30 coins"), said("Alice"));
    // Dirt is worth 0 and earns nothing, and a pickup in the creative world is not paid, though
    // the emeralds still arrive.
    run("pickup Alice 3 5", "world Alice creative", "pickup Alice 388 3");
    assertEquals(30, balance("Alice"));
    assertEquals(Collections.emptyList(), said("Alice"));
    assertEquals("{EMERALD=6, DIRT=5}", carries("Alice"));
  }

  @Test
  void aStackThatDoesNotFitEarnsNothing() {
    // 2303 dirt leaves one stack of 63, so no slot can take an emerald.
    run("give Alice 3 2303", "pickup Alice 388 2");
    assertEquals(0, balance("Alice"));
  }

  @Test
  void droppingTheHeldStackTakesItsValue() {
    run("pay Alice 50", "give Alice 388 2", "drop Alice");
    assertEquals(30, balance("Alice"));
    assertEquals(Arrays.asList("Alice lost 20 coins"), said("Alice"));
  }

  @Test
  void placingABlockTakesOneBlocksValue() {
    // One block worth 90 comes off the 200.
    run("pay Alice 200", "give Alice 133 2", "place Alice");
    assertEquals(110, balance("Alice"));
    assertEquals("{EMERALD_BLOCK=1}", carries("Alice"));
  }

  // A protection plug-in, loaded first, that refuses every placement.
  public static class Protection implements Listener {
    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
      e.setCancelled(true);
    }
  }

  @Test
  void aRefusedPlacementTakesNothing() throws Exception {
    // Registering before load puts this listener ahead of the plugin's listeners.
    server = new StandInServer(dir);
    server.registerEvents(new Protection(), null);
    server.load(new File("target/classes"));
    // A new server has no players, so Alice joins again.
    run("join Alice op", "pay Alice 200", "give Alice 133 2", "place Alice");
    assertEquals(200, balance("Alice"));
    assertEquals("{EMERALD_BLOCK=2}", carries("Alice"));
  }

  @Test
  void framingAnItemTakesOneItemsValue() {
    run("pay Alice 50", "give Alice 388 5", "frame Alice");
    assertEquals(40, balance("Alice"));
    // A second framing takes nothing more.
    run("frame Alice");
    assertEquals(40, balance("Alice"));
  }

  @Test
  void dyingTakesTheValueOfEveryDrop() {
    // 30 for the emeralds plus 90 for the block, with dirt at 0, takes 120 off 200.
    run("pay Alice 200", "give Alice 388 3", "give Alice 133 1", "give Alice 3 4", "die Alice");
    assertEquals(80, balance("Alice"));
    assertEquals(Arrays.asList("Alice lost 120 coins"), said("Alice"));
  }

  @Test
  void disableChatMessageKeepsThePlayerQuiet() throws Exception {
    edit("DisableChatMessage", true);
    // Clears the reload reply so that only pickup messages are checked.
    said("Alice");
    run("pickup Alice 388 3");
    assertEquals(30, balance("Alice"));
    assertEquals(Collections.emptyList(), said("Alice"));
  }
}
