/*
 * Keeps loaded stacked-block containers in memory by chunk position and stores each in its own
 * world,x,z.dat file under the blockstacker data directory. A file is a four-byte big-endian
 * StorageType ordinal followed by that type's payload, so load picks the reader from the header
 * and can read files written in a format other than the configured one. save writes in the
 * configured format, and only for containers flagged as needing it and not already in the saving
 * set. The async variants run the same calls on one static IO pool and report through a
 * CompletableFuture.
 */
package net.syneren.common.modules.modules.blockstacker;

import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.syneren.common.modules.modules.blockstacker.block.StackedContainer;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;

import org.bukkit.Chunk;
import org.jetbrains.annotations.NotNull;

public class BlockStackerStorage {

    /**
     * Shared by all instances. A cached pool reuses idle threads and starts new ones on demand,
     * each named with an increasing counter on top of the wrapped default factory.
     */
    private static final ExecutorService SERVICE = Executors.newCachedThreadPool(new ThreadFactory() {

        final ThreadFactory backedFactory = Executors.defaultThreadFactory();
        final AtomicLong count = new AtomicLong(0L);

        @Override
        public Thread newThread(@NotNull Runnable runnable) {
            Thread thread = this.backedFactory.newThread(runnable);
            thread.setName(String.format(Locale.ROOT, "Block Stacker IO - #%d", this.count.getAndIncrement()));
            return thread;
        }
    });

    /**
     * Concurrent because async loads insert from pool threads while other threads read.
     */
    private final Map<ChunkPosition, StackedContainer> containers = new ConcurrentHashMap<>();
    private final BlockStackerModule module;
    private final Path root;
    /**
     * Holds containers whose save is in progress; synchronized because sync and async saves can
     * touch it from different threads.
     */
    private final Set<StackedContainer> saving = Collections.synchronizedSet(new HashSet<>());

    public BlockStackerStorage(BlockStackerModule module) throws IOException {
        this.module = module;
        this.root = DataFolder.get().toPath().resolve("blockstacker");

        if (!Files.exists(this.root)) Files.createDirectories(this.root);
    }

    public Map<ChunkPosition, StackedContainer> getContainers() {
        // A read-only view, so it still reflects later additions and removals.
        return Collections.unmodifiableMap(containers);
    }

    public StackedContainer getContainer(ChunkPosition position) {
        return containers.get(position);
    }

    public StackedContainer getContainer(Chunk chunk) {
        return containers.get(ChunkPosition.of(chunk));
    }

    public void addContainer(StackedContainer container) {
        this.containers.put(container.getPosition(), container);
    }

    public void removeContainer(ChunkPosition position) {
        this.containers.remove(position);
    }

    public void removeContainer(StackedContainer container) {
        removeContainer(container.getPosition());
    }

    public void saveAndExit() throws IOException {
        // Each container is destroyed before it is saved, and saves run synchronously on the
        // calling thread. The map is cleared only after every save succeeds, since an IOException
        // leaves the loop early.
        for (StackedContainer value : containers.values()) {
            value.destroy();
            save(value);
        }
        containers.clear();
    }

    public StackedContainer load(ChunkPosition position) throws IOException {
        Path path = root.resolve(getFileName(position));
        // A chunk with no file gets a fresh empty container, which is registered in memory;
        // nothing is written here.
        if (!Files.exists(path)) {
            StackedContainer container = new StackedContainer(position.getWorld(), position.getX(), position.getZ());
            containers.put(position, container);
            return container;
        } else {
            byte[] data = Files.readAllBytes(path);
            // Reassembles the big-endian int written by writeInt in save; for example, header
            // bytes 00 00 00 02 give 2, which fromId maps to JSON.
            int storageTypeId = (data[0] << 24) + (data[1] << 16) + (data[2] << 8) + (data[3]);
            StorageType type = StorageType.fromId(storageTypeId);
            // The payload after the four header bytes goes to the chosen reader; reader failures
            // surface as RuntimeException.
            StackedContainer container = type.read.apply(Arrays.copyOfRange(data, 4, data.length));
            containers.put(position, container);
            return container;
        }
    }

    public StackedContainer load(Chunk chunk) throws IOException {
        return load(ChunkPosition.of(chunk));
    }

    /**
     * Runs load on the IO pool; an IOException or a runtime error from the readers completes the
     * future exceptionally.
     */
    public CompletableFuture<StackedContainer> loadAsync(ChunkPosition position) {
        CompletableFuture<StackedContainer> future = new CompletableFuture<>();
        // load also puts the container into the map, so that insertion happens on a pool thread.
        SERVICE.execute(() -> {
            try {
                StackedContainer container = load(position);
                future.complete(container);
            } catch (IOException | RuntimeException e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    public CompletableFuture<StackedContainer> loadAsync(Chunk chunk) {
        CompletableFuture<StackedContainer> future = new CompletableFuture<>();
        SERVICE.execute(() -> {
            try {
                StackedContainer container = load(chunk);
                future.complete(container);
            } catch (IOException | RuntimeException e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }


    public void save(StackedContainer container) throws IOException {
        // Skips containers with no pending changes and those already being saved.
        if (!container.isNeedsSaving()) return;
        if (saving.contains(container)) return;
        saving.add(container);
        try {
            Path path = root.resolve(getFileName(container));
            // The format comes from the current settings, not from the file's previous header, so
            // a changed storage setting converts files as they are saved.
            StorageType type = module.getSettings().getType();
            byte[] data = type.write.apply(container);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(baos);
            // writeInt stores the ordinal as four big-endian bytes, which load decodes; reordering
            // StorageType constants would change which reader existing files get.
            out.writeInt(type.ordinal());
            out.write(data);

            // Files.write with no options creates the file, or truncates and replaces it.
            Files.write(path, baos.toByteArray());
        } finally {
            // Runs even on failure, so the flag is cleared and the container leaves the saving set
            // either way.
            container.setNeedsSaving(false);
            saving.remove(container);
        }
    }

    public void save(Chunk chunk) throws IOException {
        ChunkPosition chunkPosition = ChunkPosition.of(chunk);
        // Chunks without a loaded container are ignored.
        if (!containers.containsKey(chunkPosition)) return;
        save(containers.get(chunkPosition));
    }

    public CompletableFuture<Void> saveAsync(StackedContainer container) {
        // Checked before handing off to the pool, so unchanged containers complete at once without
        // using a thread.
        if (!container.isNeedsSaving())
            return CompletableFuture.completedFuture(null);

        CompletableFuture<Void> future = new CompletableFuture<>();
        SERVICE.execute(() -> {
            try {
                save(container);
                future.complete(null);
            } catch (IOException e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    public CompletableFuture<Void> saveAsync(Chunk chunk) throws IOException {
        ChunkPosition chunkPosition = ChunkPosition.of(chunk);
        // Unloaded chunks and clean containers get an already completed future.
        if (!containers.containsKey(chunkPosition)) return CompletableFuture.completedFuture(null);
        StackedContainer container = containers.get(chunkPosition);
        if (!container.isNeedsSaving()) return CompletableFuture.completedFuture(null);

        CompletableFuture<Void> future = new CompletableFuture<>();
        SERVICE.execute(() -> {
            try {
                save(container);
                future.complete(null);
            } catch (IOException e) {
                future.completeExceptionally(e);
            }
        });

        return future;
    }

    /**
     * All three name builders must yield the same string for the same chunk, since load names
     * files from a position and save from a container; the world part is whatever the world
     * object's toString gives.
     */
    private String getFileName(Chunk chunk) {
        return chunk.getWorld() + "," + chunk.getX() + "," + chunk.getZ() + ".dat";
    }

    private String getFileName(StackedContainer container) {
        return container.getWorld() + "," + container.getX() + "," + container.getZ() + ".dat";
    }

    private String getFileName(ChunkPosition position) {
        return position.getWorld() + "," + position.getX() + "," + position.getZ() + ".dat";
    }

    public BlockStackerModule getModule() {
        return module;
    }

    public Path getRoot() {
        return root;
    }

    public Set<StackedContainer> getSaving() {
        return saving;
    }

    /**
     * Each constant pairs a writer and a reader; checked IOExceptions are wrapped in
     * RuntimeException because Function cannot throw them.
     */
    public enum StorageType {
        /**
         * Plain DataOutputStream serialization with no compression.
         */
        RAW(
                stackedContainer -> {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        stackedContainer.serialize(new DataOutputStream(baos));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    return baos.toByteArray();
                },
                in -> {
                    try {
                        return StackedContainer.deserialize(new DataInputStream(new ByteArrayInputStream(in)));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
        ),
        /**
         * The same stream serialization as RAW, wrapped in gzip.
         */
        COMPRESSED(
                stackedContainer -> {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // closing finishes the gzip stream so the trailer is written
                    try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(baos))) {
                        stackedContainer.serialize(out);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    return baos.toByteArray();
                },
                in -> {
                    try {
                        return StackedContainer.deserialize(new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(in))));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
        ),
        /**
         * A Gson tree from serialize, encoded as UTF-8 text and parsed back from that text.
         */
        JSON(
                stackedContainer -> GsonProvider.standard().toJson(stackedContainer.serialize()).getBytes(StandardCharsets.UTF_8),
                data -> StackedContainer.deserialize(JsonParser.parseString(new String(data, StandardCharsets.UTF_8)))
        ),
        ;


        private final Function<StackedContainer, byte[]> write;
        private final Function<byte[], StackedContainer> read;

        StorageType(Function<StackedContainer, byte[]> write, Function<byte[], StackedContainer> read) {
            this.write = write;
            this.read = read;
        }

        /**
         * values() builds a new array on each call, so one copy is kept for lookups.
         */
        public static final StorageType[] CACHE = values();

        public static StorageType fromId(int id) {
            // Ids outside the range fall back to the first constant, so a header of 7 reads as
            // RAW.
            return (id < 0 || id >= CACHE.length) ? CACHE[0] : CACHE[id];
        }
    }

}
