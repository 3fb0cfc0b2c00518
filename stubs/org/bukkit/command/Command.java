// Stand-in for the Bukkit API: a command, as handed to an executor.
package org.bukkit.command;

public class Command {
}
