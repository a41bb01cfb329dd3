/*
 * Shows a ranking read by an SQL query on a hologram and through per-place placeholders. update
 * draws a title and loading lines, then request, requestData and fillData run the query
 * asynchronously. setData stores the rows, and the lines are rewritten on the main thread. A set
 * Datasource gets a short-lived pool for each request; otherwise the core database handler is
 * used. The data list is shared by drawing and placeholders, and a location must be set before
 * update draws anything.
 */
package net.syneren.common.modules.modules.leaderboards.data;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.stream.Collectors;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.hologram.Hologram;
import me.filoghost.holographicdisplays.api.hologram.line.HologramLine;
import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;

import net.syneren.common.Core;
import net.syneren.common.dependencies.relocation.Relocation;
import net.syneren.common.placeholders.AbstractPlaceholderNonMember;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.NumberUtil;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.time.DurationFormatter;
import net.jartex.skyblockfantasy.syneren.lib.hikari.HikariDataSource;

import org.bukkit.Bukkit;

public class Leaderboard {

    //Variables
    private String section;
    private String name;
    private String query;
    private LazyLocation location;
    private LeaderboardType type;

    //Runtime data
    private String noSpaceName;
    /**
     * Rows in result-set order, index 0 being place 1; null until the first query finishes.
     */
    private LinkedList<LeaderboardData> data;
    private Hologram hologram;
    /**
     * When null, queries use the core database handler instead of a per-request pool.
     */
    private Datasource datasource;
    /**
     * Only stored and exposed here; nothing in this class reads them.
     */
    private long nextUpdate, updateInterval;

    public Leaderboard(String section, String name, String query, LazyLocation location, LeaderboardType type) {
        this.section = section;
        this.name = name;
        this.query = query;
        this.location = location;
        this.type = type;

        // Registers a value and a username placeholder for places 1 to 25, however many lines the
        // hologram shows; each anonymous class captures its own place copy.
        for(int i = 1; i <= 25; i++) {
            int place = i;
            Core.getPlaceholders().registerPlaceholder(new AbstractPlaceholderNonMember() {

                @Override
                public String getPlaceholder() {
                    // Example: name "Top Money", place 3 gives leaderboard_TopMoney_3_value.
                    return "leaderboard_" + getNoSpaceName() + "_" + place + "_value";
                }

                @Override
                public String getResult() {
                    // With no data yet, or a place past the end of the list, the value is "0".
                    if(Leaderboard.this.data == null) return "0";
                    try {
                        LeaderboardData data = Leaderboard.this.data.get(place-1);
                        return getPlaceholderResult(data.getValue());
                    } catch (IndexOutOfBoundsException ex) {
                        return "0";
                    }
                }
            });
            Core.getPlaceholders().registerPlaceholder(new AbstractPlaceholderNonMember() {
                
                @Override
                public String getPlaceholder() {
                    return "leaderboard_" + getNoSpaceName() + "_" + place + "_username";
                }

                @Override
                public String getResult() {
                    // The same empty and out-of-range cases give "Nobody yet".
                    if(Leaderboard.this.data == null) return "Nobody yet";
                    try {
                        LeaderboardData data = Leaderboard.this.data.get(place-1);
                        return data.getUsername();
                    } catch (IndexOutOfBoundsException ex) {
                        return "Nobody yet";
                    }
                }
            });
        }
    }

    /**
     * Returns true only when there is no location, so update must stop; otherwise creates the
     * hologram once and returns false.
     */
    private boolean initHologram() {
        if(location == null) return true;
        if(hologram != null) return false;
        hologram = HolographicDisplaysAPI.get(Core.getPlugin()).createHologram(location.getLocation());
        return false;
    }

    public void update() {
        if(initHologram()) {
            Logger.red("Cannot update leaderboard " + getName() + " because the location is null.");
            return;
        }
        initHologram();
        setLine(0, Core.getType().getMainColor() + "&l" + getName());
        setLine(1, "");
        int max = 10;
        // A query whose last ten characters contain "15", such as one ending "LIMIT 15", shows 15
        // places; all others, including queries of ten characters or fewer, show 10.
        if(query.length() > 10 && query.substring(query.length() - 10).contains("15")) max = 15;
        for(int loadingPlace = 1; loadingPlace <= max; loadingPlace++) {
            setLine(1 + loadingPlace, "&e" + loadingPlace + ".&r &7&oLoading....");
        }
        int maxPlaces = max;

        // The callback runs on the asynchronous thread, storing rows there before handing drawing
        // to the main thread.
        request(map -> {
            setData(map);
            Core.getScheduler().runTask(() -> {
                int place = 1;

                // Every returned row is drawn, even past maxPlaces; places left up to maxPlaces
                // get "Nobody yet".
                for(LeaderboardData data : map) {
                    BigDecimal result = data.getValue();
                    String value = getResult(result);
                    setLine(1 + place, "&e" + place + ". &f" + data.getUsername() + "&7 - &e" + value);
                    place++;
                }
                for(; place <= maxPlaces; place++) {
                    setLine(1 + place, "&e" + place + ".&r &7&oNobody yet");
                }
            });
        }, query);
    }

    /**
     * For placeholders, ONLINE_TIME values become a concise duration of the integer part; all
     * others are formatted numbers, without the "$" getResult adds for BALANCE.
     */
    private String getPlaceholderResult(BigDecimal result) {
        String value;
        if(getType() == LeaderboardType.ONLINE_TIME) {
            value = DurationFormatter.CONCISE.format(result.intValue());
        } else {
            value = NumberUtil.formatAsPrettyCurrency(result);
        }
        return value;
    }

    private String getResult(BigDecimal result) {
        String value;
        if(getType() == LeaderboardType.ONLINE_TIME) {
            value = DurationFormatter.CONCISE.format(result.intValue());
        } else if(getType() == LeaderboardType.BALANCE) {
            value = "$" + NumberUtil.formatAsPrettyCurrency(result);
        } else {
            value = NumberUtil.formatAsPrettyCurrency(result);
        }
        return value;
    }

    /**
     * Placeholders stay registered and keep reading the last data.
     */
    public void destory() {
        Hologram hologram = getHologram();
        if(hologram != null)
            hologram.delete();
    }

    /**
     * Hologram changes happen on the main thread only; a call from elsewhere reschedules itself
     * and returns at once.
     */
    private void setLine(int line, String s) {
        if(!Bukkit.isPrimaryThread()) {
            Core.getScheduler().runTask(() -> setLine(line, s));
            return;
        }
        // A missing index throws here and leaves hologramLine null.
        HologramLine hologramLine = null;
        try {
            hologramLine = hologram.getLines().get(line);
        } catch (Exception e1) {}

        String color = Util.color(s);

        // An existing text line is edited in place; otherwise a text line is inserted at line + 1,
        // or appended if that insert throws.
        if(hologramLine instanceof TextHologramLine) {
            TextHologramLine textLine = (TextHologramLine) hologramLine;
            textLine.setText(color);
        } else {
            try {
                hologram.getLines().insertText(line + 1, color);
            } catch (Exception ex) {
                hologram.getLines().appendText(color);
            }
        }
    }

    /**
     * Keeps the SQL query off the main thread; the callback gets the list on that same
     * asynchronous thread.
     */
    private void request(DataRequest callback, String query) {
        Core.getScheduler().runTaskAsynchronously(() -> callback.data(requestData(query)));
    }

    /**
     * SQL errors are printed and leave the list empty or partly filled, never null; the elapsed
     * time is logged either way.
     */
    private LinkedList<LeaderboardData> requestData(String query) {
        long time = System.currentTimeMillis();

        LinkedList<LeaderboardData> data = new LinkedList<>();

        if(datasource == null) {
            try(Connection c = Core.getDatabaseHandler().getConnection()) {
                fillData(query, data, c);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            // The pool is named after the datasource in lower case and closed by
            // try-with-resources after this one query.
            try(HikariSupplier hikari = new HikariSupplier(datasource)) {
                hikari.setup(datasource.getName().toLowerCase() + "-leaderboard-pool");
                try(Connection c = hikari.getConnection()) {
                    fillData(query, data, c);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.log("Requested data for leaderboard " + name + ". (Query: " + query + ") Took " + (System.currentTimeMillis() - time) + "ms.");
        return data;
    }

    /**
     * Username comes from column realname and value from column 2; rows with a null value are
     * skipped, and list order follows the result set, so the query decides the ranking.
     */
    private void fillData(String query, LinkedList<LeaderboardData> data, Connection c) throws SQLException {
        PreparedStatement select = c.prepareStatement(query);
        ResultSet rs = select.executeQuery();
        while (rs.next()) {
            String username = rs.getString("realname");
            BigDecimal value = rs.getBigDecimal(2);
            if(value != null) data.add(new LeaderboardData(username, value));
        }
        rs.close();
    }

    /**
     * Cached on first use, so a later setName leaves placeholder keys unchanged unless
     * setNoSpaceName is also called.
     */
    public String getNoSpaceName() {
        if(noSpaceName == null) {
            noSpaceName = name.replaceAll(" ", "");
        }
        return noSpaceName;
    }

    public String getSection() {
        return section;
    }

    public String getName() {
        return name;
    }

    public String getQuery() {
        return query;
    }

    public LazyLocation getLocation() {
        return location;
    }

    public LeaderboardType getType() {
        return type;
    }

    public LinkedList<LeaderboardData> getData() {
        return data;
    }

    public Hologram getHologram() {
        return hologram;
    }
    
    public Datasource getDatasource() {
        return datasource;
    }

    public long getNextUpdate() {
        return nextUpdate;
    }

    public long getUpdateInterval() {
        return updateInterval;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setLocation(LazyLocation location) {
        this.location = location;
    }

    public void setType(LeaderboardType type) {
        this.type = type;
    }

    public void setNoSpaceName(String noSpaceName) {
        this.noSpaceName = noSpaceName;
    }

    public void setData(LinkedList<LeaderboardData> data) {
        this.data = data;
    }

    public void setHologram(Hologram hologram) {
        this.hologram = hologram;
    }
    
    public void setDatasource(Datasource datasource) {
        this.datasource = datasource;
    }
    
    public void setNextUpdate(long nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public void setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
    }

    /**
     * setup must run before getConnection or close.
     */
    public static final class HikariSupplier implements AutoCloseable {

        private final Datasource datasource;
        private HikariDataSource hikari;

        public HikariSupplier(Datasource datasource) {
            this.datasource = datasource;
        }

        /**
         * Builds a MariaDB data source under the relocation prefix with at most two connections,
         * passing host, port, database and credentials as properties.
         */
        public void setup(String poolName) {
            hikari = new HikariDataSource();
            hikari.setPoolName(poolName);
            hikari.setMaximumPoolSize(2);
            hikari.setDataSourceClassName(Relocation.getRelocationPrefix() + "mariadb.MariaDbDataSource");
            hikari.addDataSourceProperty("serverName", datasource.getHost());
            hikari.addDataSourceProperty("port", datasource.getPort());
            hikari.addDataSourceProperty("databaseName", datasource.getDatabase());
            hikari.addDataSourceProperty("user", datasource.getUsername());
            hikari.addDataSourceProperty("password", datasource.getPassword());
            Map<String, Object> properties = new HashMap<>();
            properties.put("useSSL", false);
            properties.put("verifyServerCertificate", false);
            properties.put("useUnicode", true);
            properties.put("characterEncoding", "utf8");
            // Joins the settings as key=value pairs separated by semicolons, in HashMap order,
            // which is not fixed.
            String propertiesString = properties.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(";"));
            hikari.addDataSourceProperty("properties", propertiesString);
        }

        @Override
        public void close() {
            hikari.close();
        }

        public Connection getConnection() throws SQLException {
            return hikari.getConnection();
        }
    }
}
