/*
 * Reports heap memory, server tick rate and JVM uptime as one point named "Performance". Total RAM
 * is the heap the JVM currently reserves, and used RAM is that total minus free memory, both in
 * bytes. Uptime comes from the runtime MXBean in milliseconds. The tick rate is read by reflection
 * from the server's recentTps array, and the server object and field are cached once found.
 */
package net.syneren.common.modules.modules.statistics.statistics;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;

import net.syneren.common.modules.modules.statistics.NullPluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class PerformanceStatistic extends NullPluginableServerStatisticAbstract {

    private Object minecraftServer;
    private Field tpsField;

    @Override
    public StatisticPoint getStatisticsPoint() {
        StatisticPoint point = new StatisticPoint();
        point.addValue("Total RAM", Runtime.getRuntime().totalMemory());
        point.addValue("Used RAM", Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
        point.addValue("Ticks Per Second", getTPS());
        point.addValue("Uptime", ManagementFactory.getRuntimeMXBean().getUptime());
        return point;
    }



    @Override
    public String getName() {
        return "Performance";
    }

    /**
     * Returns the first recentTps entry capped at 20.0, or null if any reflective step throws. A
     * failed lookup leaves its cache unset, so the next call tries again.
     */
    public Double getTPS() {
        try {
            if(minecraftServer == null) {
                Server server = Bukkit.getServer();
                Field consoleField = server.getClass().getDeclaredField("console");
                consoleField.setAccessible(true);
                minecraftServer = consoleField.get(server);
            }
            if (tpsField == null) {
                // The field is looked up on the superclass of the console object's runtime class,
                // not on that class itself.
                tpsField = minecraftServer.getClass().getSuperclass().getDeclaredField("recentTps");
                tpsField.setAccessible(true);
            }
            double[] tps;
            tps = (double[])tpsField.get(minecraftServer);
            return Math.min(tps[0], 20.0);
        } catch (Exception ex) {
            return null;
        }
    }


}
