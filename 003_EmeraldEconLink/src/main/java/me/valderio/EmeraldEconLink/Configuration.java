/*
 * Loads the plugin's YAML settings and copies them into static fields that other code reads.
 * firstRun copies the bundled config.yml to disk when no file exists. loadConfig then loads that
 * file, adds defaults for missing keys, saves it back when the load succeeded and fills the fields
 * through loadConfigVariable. The constructor must run before firstRun, because firstRun reads the
 * static plugin reference it sets. All methods share the plugin's static config object and
 * configFile.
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

	private static EmeraldEconLink plugin;

	//global message var
	public static String messageAdd,messageRemove, messageHack, currencyName;
	/**
	 * Defaults for these keys are written as lists of strings such as "388", and getIntegerList
	 * reads them back as integers.
	 */
	public static List<Integer> itemsId, itemsCost, itemsCanBeBlock, blocksId;

	//bank message var
	public static String messageAddBank,messageRemoveBank, messageNoPerm, messageNoPlace,
			messageNoPlaceReceive, messageNoEnoughtItems, messageNoEnoughtMoney, messageSend, messageReceive,
			infoCommandDisplayName,signDispenserDisplayName,signDepositDisplayName;

	//earn money item and world settings
	public static boolean EnableItemOnEarnMoney,oneItemOnEarnMoney, DisableChatMessage;
	public static List<String> DisabledWorlds;

	/**
	 * Filled from the config with a default of 100 that loadConfig adds. A missing or non-numeric
	 * value reads as 0.
	 */
	public static long tiksPerChecksForEnableItemOnEarnMoney;

	public Configuration(EmeraldEconLink plugin){
		Configuration.plugin = plugin;
	}

	/**
	 * Order matters: load the file first so existing values win. Then fill only the missing keys
	 * and save, so the file on disk lists every option; a file that could not be read is not saved
	 * over. Read into the fields last, so they see the defaults too.
	 */
	public static void loadConfig(){
		boolean loaded = loadYamls();
		// Each check writes a key only when it is absent, so a value already in the file, even
		// false or an empty list, is kept.
		if(!EmeraldEconLink.config.contains("EnableItemOnEarnMoney")){
			EmeraldEconLink.config.set("EnableItemOnEarnMoney", false);
		}
		if(!EmeraldEconLink.config.contains("DisableChatMessage")){
			EmeraldEconLink.config.set("DisableChatMessage", false);
		}
		if(!EmeraldEconLink.config.contains("DisabledWorlds")){
			String[] listOfStrings={"creative","otherWorld"};
			EmeraldEconLink.config.set("DisabledWorlds", Arrays.asList(listOfStrings));
		}
		if(!EmeraldEconLink.config.contains("itemsId")){
			String[] listOfStrings={"388"};
			EmeraldEconLink.config.set("itemsId", Arrays.asList(listOfStrings));
		}
		if(!EmeraldEconLink.config.contains("itemsCost")){
			String[] listOfStrings={"10"};
			EmeraldEconLink.config.set("itemsCost", Arrays.asList(listOfStrings));
		}
		if(!EmeraldEconLink.config.contains("itemsCanBeBlock")){
			String[] listOfStrings={"388"};
			EmeraldEconLink.config.set("itemsCanBeBlock", Arrays.asList(listOfStrings));
		}
		if(!EmeraldEconLink.config.contains("blocksId")){
			String[] listOfStrings={"133"};
			EmeraldEconLink.config.set("blocksId", Arrays.asList(listOfStrings));
		}
		if(!EmeraldEconLink.config.contains("infoCommandDisplayName")){
			EmeraldEconLink.config.set("infoCommandDisplayName","Server currency infos");
		}
		if(!EmeraldEconLink.config.contains("signDispenserDisplayName")){
			EmeraldEconLink.config.set("signDispenserDisplayName","CASH");
		}
		if(!EmeraldEconLink.config.contains("signDepositDisplayName")){
			EmeraldEconLink.config.set("signDepositDisplayName","DEPOSIT");
		}
		if(!EmeraldEconLink.config.contains("oneItemOnEarnMoney")){
			EmeraldEconLink.config.set("oneItemOnEarnMoney",false);
		}
		if(!EmeraldEconLink.config.contains("tiksPerChecksForEnableItemOnEarnMoney")){
			EmeraldEconLink.config.set("tiksPerChecksForEnableItemOnEarnMoney", 100);
		}
		// When the load failed, config holds only these defaults, so saving would replace the
		// user's file with them.
		if(loaded){
			try {
				EmeraldEconLink.config.save(EmeraldEconLink.configFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		loadConfigVariable();
	}
	public static void loadConfigVariable(){
		// loadConfig adds no defaults for the message keys, so any of them that is absent from the
		// file stays null here.
		messageAdd = EmeraldEconLink.config.getString("message_add");
		messageRemove = EmeraldEconLink.config.getString("message_remove");
		messageHack = EmeraldEconLink.config.getString("message_hack");
		currencyName= EmeraldEconLink.config.getString("currencyName");
		itemsId=EmeraldEconLink.config.getIntegerList("itemsId");
		itemsCost=EmeraldEconLink.config.getIntegerList("itemsCost");
		itemsCanBeBlock=EmeraldEconLink.config.getIntegerList("itemsCanBeBlock");
		blocksId=EmeraldEconLink.config.getIntegerList("blocksId");
		//Bank Message import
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
		// getBoolean gives false for a missing key and getLong gives 0, so a stale file still
		// yields values.
		EnableItemOnEarnMoney=EmeraldEconLink.config.getBoolean("EnableItemOnEarnMoney");
		oneItemOnEarnMoney=EmeraldEconLink.config.getBoolean("oneItemOnEarnMoney");
		DisabledWorlds = EmeraldEconLink.config.getStringList("DisabledWorlds");
		DisableChatMessage = EmeraldEconLink.config.getBoolean("DisableChatMessage");
		tiksPerChecksForEnableItemOnEarnMoney=EmeraldEconLink.config.getLong("tiksPerChecksForEnableItemOnEarnMoney");
	}

	public static void firstRun() throws Exception {
		// The copy happens only when no file exists, so an edited config is never overwritten.
		if(!EmeraldEconLink.configFile.exists()){
			// The parent folder must exist first, or FileOutputStream fails with no folder to
			// create the file in.
			EmeraldEconLink.configFile.getParentFile().mkdirs();
			copy(plugin.getResource("config.yml"), EmeraldEconLink.configFile);
		}
	}

	// Copies a resource stream into a file; on failure no partial file is left, and the error is thrown
	private static void copy(InputStream in, File file) throws IOException {
		// try-with-resources closes both streams before the catch block runs, so the file can be
		// deleted there.
		try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, which ends the loop. A non-empty buffer
			// never reads 0.
			while((len=input.read(buf))>0){
				out.write(buf,0,len);
			}
		} catch (IOException | RuntimeException e) {
			// Deleting the partly written file means the next firstRun finds no file and tries the
			// copy again.
			file.delete();
			throw e;
		}
	}

	/**
	 * A missing or unparsable file prints a trace and returns false, and loading goes on.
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
	 * Unlike the static methods, this one needs an instance. It writes the current in-memory
	 * config to disk, and a failed write is only printed.
	 */
	public void saveYamls() {
		try {
			EmeraldEconLink.config.save(EmeraldEconLink.configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
