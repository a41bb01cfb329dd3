/*
 * Keeps one shared, lazily created list of announcement files read from a folder. initialize
 * rebuilds the list from the .yml files directly inside the given folder and seeds example.yml
 * when there are none. save writes each file back. DaTask, the module and the commands all read
 * the same list through getInstance, so initialize must run before they use it.
 */
package net.syneren.common.modules.modules.discordannouncements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.discordannouncements.message.DaMessageConfig;

public class DaDao {

    private final static AtomicReference<Object> instance = new AtomicReference<>();
    private final List<DaMessageConfig> messages;

    public DaDao() {
        this.messages = new ArrayList<>();
    }

    public void initialize(Path root) throws IOException {
        // Clearing first makes a reload replace the earlier files rather than add to them.
        messages.clear();
        Files.list(root).forEach(path -> {
            if (!path.getFileName().toString().endsWith(".yml"))
                return;
            DaMessageConfig messageConfig = new DaMessageConfig(Core.getPlugin(), path, false);
            messages.add(messageConfig);
        });
        // With no .yml files found, example.yml is created and saved, so the list ends up holding
        // at least one file.
        if (messages.isEmpty()) {
            DaMessageConfig config = new DaMessageConfig(Core.getPlugin(), root.resolve("example.yml"), false);
            config.saveConfig();
            messages.add(config);
        }
        // Loading runs only after the list is complete, so the seeded example goes through the
        // same steps as files that were found.
        for (DaMessageConfig message : messages) {
            message.loadDefaultConfig();
            message.loadConfig();
        }
    }

    public void save() {
        for (DaMessageConfig message : messages) {
            message.saveConfig();
        }
    }

    public static DaDao getInstance() {
        Object value = instance.get();
        if (value == null) {
            // The second get inside the lock stops two threads that both saw null from each
            // creating a DaDao.
            synchronized (instance) {
                value = instance.get();
                if (value == null) {
                    final DaDao actualValue = new DaDao();
                    value = actualValue == null ? instance : actualValue;
                    instance.set(value);
                }
            }
        }
        return (DaDao) (value == instance ? null : value);
    }

    public List<DaMessageConfig> getMessages() {
        return messages;
    }

}
