// Stand-in for the Bukkit API: a task on the server stand-in's scheduler.
package org.bukkit.scheduler;

import java.util.concurrent.Future;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private Future<?> task;

    /** Runs this task after delay ticks, then every period ticks until cancel(). */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = Server.schedule(this, delay, period);
    }

    public void cancel() {
        task.cancel(false);
    }
}
