/*
 * Checks start-up and reload: the first start writes every key, later starts keep edited values
 * and refill missing ones, and an unreadable file is neither applied nor overwritten. The info and
 * reload commands answer with permissions and disabled worlds in force.
 */
package me.valderio.EmeraldEconLink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class StartTest extends PluginOnStandInServer {

  /**
   * Every key the first start must write to config.yml.
   */
  static final String[] KEYS = {"message_add", "message_remove", "message_hack", "currencyName", "itemsId", "itemsCost",
      "itemsCanBeBlock", "blocksId", "message_addBank", "message_removeBank", "message_nopermissons", "message_NoPlace",
      "message_NoPlaceReceive", "message_NoEnoughtItem", "message_NoEnoughtMoney", "message_Send", "message_Receive",
      "infoCommandDisplayName", "signDispenserDisplayName", "signDepositDisplayName", "EnableItemOnEarnMoney",
      "oneItemOnEarnMoney", "DisabledWorlds", "DisableChatMessage", "tiksPerChecksForEnableItemOnEarnMoney"};

  /**
   * Starts a fresh server on the same folder, so the config file from the earlier start carries
   * over; only Alice joins.
   */
  void restart() throws Exception {
    server = new StandInServer(dir);
    server.load(new File("target/classes"));
    run("join Alice op");
  }

  @Test
  void theFirstStartWritesEveryKeyAndASecondKeepsAnEditedValue() throws Exception {
    YamlConfiguration yml = new YamlConfiguration();
    yml.load(configFile());
    for (String key : KEYS) {
      assertTrue(yml.contains(key), key);
    }
    // The spaces keep the parts of a message apart: Alice, then picked up, then 30.
    assertEquals(" picked up ", yml.getString("message_add"));

    yml.set("itemsCost", Arrays.asList(20));
    yml.save(configFile());
    restart();
    run("cmd Alice eel info");
    // The edited cost of 20 survives a restart.
    assertTrue(said("Alice").contains("EMERALD(388) : 20 coins"));

    // a file that cannot be read is not saved over
    Files.write(configFile().toPath(), "itemsCost: [30\n".getBytes());
    restart();
    assertEquals("itemsCost: [30\n", new String(Files.readAllBytes(configFile().toPath())));
  }

  @Test
  void aStartFillsTheKeysThatAnOlderFileLacks() throws Exception {
    YamlConfiguration yml = new YamlConfiguration();
    yml.load(configFile());
    for (String key : new String[] {"itemsId", "itemsCost", "itemsCanBeBlock", "blocksId", "DisabledWorlds"}) {
      // Setting a key to null removes it from the file.
      yml.set(key, null);
    }
    yml.save(configFile());
    restart();
    yml.load(configFile());
    // The refilled default list holds only the emerald.
    assertEquals(Arrays.asList(388), yml.getIntegerList("itemsId"));
    run("give Alice 133 1", "world Alice otherWorld", "cmd Alice eel info");
    // The refilled world list disables otherWorld.
    assertEquals(Arrays.asList("commands are disabled for this world"), said("Alice"));
    run("world Alice world", "cmd Alice eel info");
    // The refilled block lists price block 133 at 90.
    assertTrue(said("Alice").contains("Total Money in your inventory : 90 coins"));
  }

  @Test
  void infoListsTheItemsAndTheMoney() {
    run("pay Alice 100", "give Alice 388 3", "cmd Alice eel info");
    assertEquals(Arrays.asList("--------------------", "Server currency infos", "--------------------",
        "EMERALD(388) : 10 coins", "--------------------", "Total Money in your inventory : 30 coins",
        "Total Money : 100 coins", "--------------------"), said("Alice"));
    // These two commands together are expected to answer with 16 lines.
    run("cmd Alice cash help", "cmd Alice eel infos");
    assertEquals(16, said("Alice").size());

    run("cmd Bob eel info");
    assertEquals(Arrays.asList(Configuration.messageNoPerm), said("Bob"));
    // eel.info alone is enough to let Bob use info.
    run("perm Bob eel.info", "cmd Bob eel info");
    assertTrue(said("Bob").contains("Total Money : 0 coins"));
  }

  @Test
  void reloadReadsTheFileAndRestartsTheCheck() throws Exception {
    edit("itemsCost", Arrays.asList(20));
    // edit ends with /eel reload, and this is its reply.
    assertEquals(Arrays.asList("config reloaded"), said("Alice"));
    run("cmd Alice eel info");
    assertTrue(said("Alice").contains("EMERALD(388) : 20 coins"));

    edit("EnableItemOnEarnMoney", true);
    run("pay Alice 40", "tick 100");
    // Reloading with the switch on starts the check: 40 at a cost of 20 gives two emeralds.
    assertEquals("{EMERALD=2}", carries("Alice"));

    run("cmd Bob eel reload");
    assertEquals(Arrays.asList(Configuration.messageNoPerm), said("Bob"));

    // a file that cannot be read is neither applied nor saved over
    Files.write(configFile().toPath(), "itemsCost: [30\n".getBytes());
    run("cmd Alice eel reload", "cmd Alice eel info");
    // The failed reload keeps the earlier cost of 20.
    assertTrue(said("Alice").containsAll(Arrays.asList("config not reloaded, see the console", "EMERALD(388) : 20 coins")));
    assertEquals("itemsCost: [30\n", new String(Files.readAllBytes(configFile().toPath())));
  }

  @Test
  void commandsAreRefusedToTheConsoleAndInDisabledWorlds() {
    run("console eel info");
    // Commands need a player as sender.
    assertEquals(Arrays.asList("this command must be executed by a player"), server.console.said);
    run("world Alice creative", "cmd Alice eel take 10");
    // creative is a disabled world, so take is refused there.
    assertEquals(Arrays.asList("commands are disabled for this world"), said("Alice"));
  }
}
