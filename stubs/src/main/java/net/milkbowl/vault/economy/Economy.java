// Stand-in for the Vault API, which no registry here serves: only the members this project calls.
package net.milkbowl.vault.economy;

public interface Economy {
  double getBalance(String playerName);

  EconomyResponse depositPlayer(String playerName, double amount);

  EconomyResponse withdrawPlayer(String playerName, double amount);
}
