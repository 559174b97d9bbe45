/*
 * Holds the plugin's settings as public static fields that other classes read, loaded from the
 * YAML file EmeraldEconLink.configFile into EmeraldEconLink.config. firstRun copies a bundled
 * default file when none exists; loadConfig then reads the file, adds any missing keys with
 * defaults, writes it back only if it was read, and copies each value into the fields. The
 * constructor must run before firstRun, because copy reads the bundled resource through the stored
 * plugin. The reload command calls loadYamls and loadConfigVariable directly, skipping the
 * defaults step.
 */
package me.valderio.EmeraldEconLink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class Configuration {

  /**
   * Static, set by the constructor and shared by all static methods.
   */
  private static EmeraldEconLink plugin;
  public static String messageAdd;
  public static String messageRemove;
  public static String messageHack;
  public static String currencyName;
  /**
   * itemsId and itemsCost are parallel lists: entry i of one is priced by entry i of the other.
   */
  public static List<Integer> itemsId;
  public static List<Integer> itemsCost;
  /**
   * itemsCanBeBlock and blocksId are parallel: blocksId entry i is priced from the item at the
   * same index in itemsCanBeBlock.
   */
  public static List<Integer> itemsCanBeBlock;
  public static List<Integer> blocksId;
  
  public static String messageAddBank;
  public static String messageRemoveBank;

  public static String messageNoPerm;
  public static String messageNoPlace;
  public static String messageNoPlaceReceive;
  public static String messageNoEnoughtItems;
  public static String messageNoEnoughtMoney;
  public static String messageSend;
  public static String messageReceive;
  
  public static String infoCommandDisplayName;
  
  public static String signDepositDisplayName;
  public static String signDispenserDisplayName;
  
  public static boolean EnableItemOnEarnMoney;
  public static boolean oneItemOnEarnMoney;
  public static boolean DisableChatMessage;
  /**
   * World names in which the commands are refused.
   */
  public static List<String> DisabledWorlds;
  
  public static long tiksPerChecksForEnableItemOnEarnMoney;
  


  public Configuration(EmeraldEconLink plugin) {
    Configuration.plugin = plugin;
  }



  public static void loadConfig() {
    // The result is kept so an unreadable file is not overwritten below.
    boolean loaded = loadYamls();

    // Each default is written only when its key is missing, so values already in the file are
    // kept.
    if (!EmeraldEconLink.config.contains("EnableItemOnEarnMoney")) {
      EmeraldEconLink.config.set("EnableItemOnEarnMoney", false);
    }
    if (!EmeraldEconLink.config.contains("DisableChatMessage")) {
      EmeraldEconLink.config.set("DisableChatMessage", false);
    }
    if (!EmeraldEconLink.config.contains("DisabledWorlds")) {
      String[] listOfStrings = {"creative","otherWorld",};
      EmeraldEconLink.config.set("DisabledWorlds", Arrays.asList(listOfStrings));
    }
    if (!EmeraldEconLink.config.contains("itemsId")) {
      // Ids are stored as strings; getIntegerList in loadConfigVariable reads them back as
      // integers.
      String[] listOfStrings = {"388",};
      EmeraldEconLink.config.set("itemsId", Arrays.asList(listOfStrings));
    }
    if (!EmeraldEconLink.config.contains("itemsCost")) {
      String[] listOfStrings = {"10",};
      EmeraldEconLink.config.set("itemsCost", Arrays.asList(listOfStrings));
    }
    if (!EmeraldEconLink.config.contains("itemsCanBeBlock")) {
      String[] listOfStrings = {"388",};
      EmeraldEconLink.config.set("itemsCanBeBlock", Arrays.asList(listOfStrings));
    }
    if (!EmeraldEconLink.config.contains("blocksId")) {
      String[] listOfStrings = {"133",};
      EmeraldEconLink.config.set("blocksId", Arrays.asList(listOfStrings));
    }
    if (!EmeraldEconLink.config.contains("infoCommandDisplayName")) {
      EmeraldEconLink.config.set("infoCommandDisplayName", "Server currency infos");
    }
    if (!EmeraldEconLink.config.contains("signDispenserDisplayName")) {
      EmeraldEconLink.config.set("signDispenserDisplayName", "CASH");
    }
    if (!EmeraldEconLink.config.contains("signDepositDisplayName")) {
      EmeraldEconLink.config.set("signDepositDisplayName", "DEPOSIT");
    }
    if (!EmeraldEconLink.config.contains("oneItemOnEarnMoney")) {
      EmeraldEconLink.config.set("oneItemOnEarnMoney", false);
    }
    if (!EmeraldEconLink.config.contains("tiksPerChecksForEnableItemOnEarnMoney")) {
      EmeraldEconLink.config.set("tiksPerChecksForEnableItemOnEarnMoney", 100);
    }

    if (loaded) { // un fichier illisible n est pas ecrase
      try {
        EmeraldEconLink.config.save(EmeraldEconLink.configFile);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    // Runs after the defaults are added, so the fields also see keys that were just filled in.
    loadConfigVariable();

  }



  /**
   * Replaces every static field, lists included, so readers see the new values on their next
   * access.
   */
  public static void loadConfigVariable() {
    messageAdd = EmeraldEconLink.config.getString("message_add");
    messageRemove = EmeraldEconLink.config.getString("message_remove");
    messageHack = EmeraldEconLink.config.getString("message_hack");
    currencyName = EmeraldEconLink.config.getString("currencyName");
    itemsId = EmeraldEconLink.config.getIntegerList("itemsId");
    itemsCost = EmeraldEconLink.config.getIntegerList("itemsCost");
    itemsCanBeBlock = EmeraldEconLink.config.getIntegerList("itemsCanBeBlock");
    blocksId = EmeraldEconLink.config.getIntegerList("blocksId");
    messageAddBank = EmeraldEconLink.config.getString("message_addBank");
    messageRemoveBank = EmeraldEconLink.config.getString("message_removeBank");
    messageNoPerm = EmeraldEconLink.config.getString("message_nopermissons");
    messageNoPlace = EmeraldEconLink.config.getString("message_NoPlace");
    messageNoPlaceReceive = EmeraldEconLink.config.getString("message_NoPlaceReceive");
    messageNoEnoughtItems = EmeraldEconLink.config.getString("message_NoEnoughtItem");
    messageNoEnoughtMoney = EmeraldEconLink.config.getString("message_NoEnoughtMoney");
    messageSend = EmeraldEconLink.config.getString("message_Send");
    messageReceive = EmeraldEconLink.config.getString("message_Receive");
    infoCommandDisplayName = EmeraldEconLink.config.getString("infoCommandDisplayName");
    signDispenserDisplayName = EmeraldEconLink.config.getString("signDispenserDisplayName");
    signDepositDisplayName = EmeraldEconLink.config.getString("signDepositDisplayName");
    EnableItemOnEarnMoney = EmeraldEconLink.config.getBoolean("EnableItemOnEarnMoney");
    oneItemOnEarnMoney = EmeraldEconLink.config.getBoolean("oneItemOnEarnMoney");
    DisabledWorlds = EmeraldEconLink.config.getStringList("DisabledWorlds");
    DisableChatMessage = EmeraldEconLink.config.getBoolean("DisableChatMessage");
    
    tiksPerChecksForEnableItemOnEarnMoney = EmeraldEconLink.config.getLong("tiksPerChecksForEnableItemOnEarnMoney");
  }



  public static void firstRun() throws Exception {
    if (!EmeraldEconLink.configFile.exists()) { // Default config file is copied from the .jar if it doesn't exist.
      // Creates the plugin's data folder first so the FileOutputStream in copy can open the file.
      EmeraldEconLink.configFile.getParentFile().mkdirs();
      copy(plugin.getResource("plugin.config.yml"), EmeraldEconLink.configFile);
    }
  }

  private static void copy(InputStream in, File file) throws IOException {
    // Both streams are closed by the try-with-resources block, even when a read or write throws.
    try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
      byte[] buf = new byte[1024];
      int len;
      // read returns -1 at the end of the stream, which stops the loop.
      while ((len = input.read(buf)) > 0) {
        out.write(buf, 0, len);
      }
    } catch (IOException | RuntimeException e) {
      file.delete(); // pas de fichier partiel : il sera copie au prochain demarrage
      // The exception is rethrown after cleanup, so firstRun's caller still sees the failure.
      throw e;
    }
  }

  /**
   * Any exception is printed and turned into false, so callers can skip saving or applying the
   * settings.
   */
  public static boolean loadYamls() {
    try {
      EmeraldEconLink.config.load(EmeraldEconLink.configFile);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Unlike the other methods this one is an instance method; a failed write is printed and not
   * reported to the caller.
   */
  public void saveYamls() {
    try {
      EmeraldEconLink.config.save(EmeraldEconLink.configFile);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
