// Stand-in for the Bukkit API.
package org.bukkit.event;

/** The base of the events; the server reads the cancel flag of those it can undo. */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
