/*
 * Checks that the repeating check pays an unbacked balance out as items, gives only the first item
 * when oneItemOnEarnMoney is set, and gives nothing in a disabled world or once switched off.
 */
package me.valderio.EmeraldEconLink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ChecksTest extends PluginOnStandInServer {

  @Test
  void moneyEarnedElsewhereComesAsItemsAtEachCheck() throws Exception {
    edit("EnableItemOnEarnMoney", true);
    run("pay Alice 100", "tick 99");
    assertEquals("{}", carries("Alice"));
    run("tick 1");
    // 100 coins become one block worth 90 and one emerald.
    assertEquals("{EMERALD_BLOCK=1, EMERALD=1}", carries("Alice"));
    run("pay Alice 25", "tick 100");
    // A gap of 25 gives two more emeralds; the 5 left is not given.
    assertEquals("{EMERALD_BLOCK=1, EMERALD=3}", carries("Alice"));
  }

  @Test
  void oneItemOnEarnMoneyGivesOnlyTheFirstItem() throws Exception {
    edit("EnableItemOnEarnMoney", true);
    edit("oneItemOnEarnMoney", true);
    run("pay Alice 100", "tick 100");
    assertEquals("{EMERALD=10}", carries("Alice"));
  }

  @Test
  void noItemsComeOnceTurnedOffOrInADisabledWorld() throws Exception {
    edit("EnableItemOnEarnMoney", true);
    run("world Alice creative", "pay Alice 100", "tick 100");
    assertEquals("{}", carries("Alice"));
    run("world Alice world");
    edit("EnableItemOnEarnMoney", false);
    run("tick 300");
    assertEquals("{}", carries("Alice"));
  }
}
