// Stand-in economy plug-in for the stand-in server: keeps each player's balance in memory.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

public class MemoryEconomy implements Economy {
  private final Map<String, Double> balances = new HashMap<String, Double>();

  @Override
  public double getBalance(String playerName) {
    Double balance = balances.get(playerName);
    return balance == null ? 0 : balance;
  }

  @Override
  public EconomyResponse depositPlayer(String playerName, double amount) {
    balances.put(playerName, getBalance(playerName) + amount);
    return new EconomyResponse(amount, getBalance(playerName), ResponseType.SUCCESS, null);
  }

  // Like most economies, it refuses to go below zero.
  @Override
  public EconomyResponse withdrawPlayer(String playerName, double amount) {
    if (amount > getBalance(playerName)) {
      return new EconomyResponse(0, getBalance(playerName), ResponseType.FAILURE, "Insufficient funds");
    }
    return depositPlayer(playerName, -amount);
  }
}
