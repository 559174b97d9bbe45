// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.event;

// Holds the cancelled flag for the events that implement Cancellable.
public abstract class Event {
  private boolean cancelled;

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancel) {
    cancelled = cancel;
  }
}
