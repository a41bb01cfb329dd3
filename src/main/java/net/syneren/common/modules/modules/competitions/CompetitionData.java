/*
 * Persists the daily competition state, the active stat and the epoch-second time of the next
 * reset, as a JSON object in a file named competitiondata under the data folder. CompetitionModule
 * calls load once on enable and save after each reset picks a new stat, and its timer reads and
 * advances nextReset in between.
 */
package net.syneren.common.modules.modules.competitions;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsHelper;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class CompetitionData {


    /**
     * Epoch seconds of the next reset; null until read from the file or seeded by the module's
     * timer from the configured start time.
     */
    private Long nextReset;
    /**
     * Stays mobs killed when no file exists or the saved identifier matches no known stat.
     */
    private SynerenStat currentCompetition = CommonStats.MOBS_KILLED;

    public void save() {
        final File dataFile = DataFolder.get().toPath().resolve("competitiondata").toFile();
        try (final OutputStreamWriter writer = IOUils.createWriter(dataFile);) {
            final JsonObject build = JsonBuilder.object()
                    .add("currentCompetition", currentCompetition.getIdentifier())
                    .consume(b -> {
                        // A null nextReset is left out of the file, so a later load leaves the
                        // field null and the timer seeds it again.
                        if (nextReset != null) {
                            b.add("nextReset", nextReset);
                        }
                    })
                    .build();
            GsonProvider.writeElement(writer, build);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load() {
        final File dataFile = DataFolder.get().toPath().resolve("competitiondata").toFile();
        try (final InputStreamReader reader = IOUils.createReader(dataFile);) {
            final JsonElement element = GsonProvider.readElement(reader);
            // A file that is not a JSON object fails here with IllegalStateException, which the
            // catch below prints, so both fields keep their current values.
            Preconditions.checkState(element.isJsonObject());
            final JsonObject object = element.getAsJsonObject();
            if (object.has("currentCompetition")) {
                final SynerenStat stat = StatsHelper.getStats().get(object.get("currentCompetition").getAsString());
                if (stat != null) {
                    setCurrentCompetition(stat);
                }
            }
            if (object.has("nextReset")) {
                setNextReset(object.get("nextReset").getAsLong());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Long getNextReset() {
        return nextReset;
    }

    public SynerenStat getCurrentCompetition() {
        return currentCompetition;
    }

    public void setNextReset(Long nextReset) {
        this.nextReset = nextReset;
    }

    public void setCurrentCompetition(SynerenStat currentCompetition) {
        this.currentCompetition = currentCompetition;
    }
}
