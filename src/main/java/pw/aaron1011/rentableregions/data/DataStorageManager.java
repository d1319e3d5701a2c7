/*
 * Keeps one object of type T per UUID, stored as HOCON in <plugin config
 * dir>/<folderName>/<uuid>/data.conf, and caches those objects in memory. Reads go through
 * getOrCreateStorage, which loads the file or builds a fresh instance from a (UUID) constructor,
 * then writes it out at once. Saves copy the in-memory object into its node and write it through
 * the loader kept with it. reload, which the constructor calls, saves the cache, clears it and
 * repopulates it from every entry under the storage root. A file that cannot be read is backed up
 * with a timestamp and replaced by fresh data.
 */
package pw.aaron1011.rentableregions.data;

import com.google.common.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.ConfigurationOptions;
import ninja.leaping.configurate.commented.CommentedConfigurationNode;
import ninja.leaping.configurate.hocon.HoconConfigurationLoader;
import ninja.leaping.configurate.loader.ConfigurationLoader;
import ninja.leaping.configurate.objectmapping.ObjectMappingException;

import org.apache.commons.io.FileUtils;
import org.spongepowered.api.Sponge;

import pw.aaron1011.rentableregions.RentableRegions;

public class DataStorageManager<T> {
    // TODO  "regions/" ???
    private final String folderName;
    /**
     * The class serves two purposes: it is the TypeToken for Configurate mapping, and it is
     * reflectively constructed for fresh entries.
     */
    private final Class<T> clazz;

    // TODO More flexible UUID key?
    private Map<UUID, DataStorageInfo> dataMap = new HashMap<>();
    /**
     * The same options are used when loading existing files and when creating empty nodes for new
     * ones.
     */
    private ConfigurationOptions configurationOptions;

    private Path storageRoot;

    public static final String DATA_FILE_NAME = "data.conf";

    public DataStorageManager(String folderName, Class<T> clazz, ConfigurationOptions configurationOptions) {
        this.folderName = folderName;
        this.clazz = clazz;
        this.configurationOptions = configurationOptions;

        // Each manager's files live in its own subfolder of the plugin's config directory, as
        // obtained from Sponge's config manager.
        this.storageRoot = Sponge.getConfigManager().getPluginConfig(RentableRegions.INSTANCE).getDirectory()
                .resolve(this.folderName);

        try {
            Files.createDirectories(this.storageRoot);
        } catch (IOException e) {
            throw new RuntimeException("Failed to create configuration directory " + this.folderName);
        }


        // On a new manager the cache is empty, so the save step does nothing. reload then just
        // loads every existing UUID directory.
        reload();
    }

    /**
     * The entry is removed from the cache before the directory is deleted. Any failure is logged
     * and not rethrown.
     */
    public void deleteData(UUID uuid) {
        try {
            RentableRegions.INSTANCE.logger.info(String.format("Deleting data for %s of type ", uuid) + clazz);

            this.dataMap.remove(uuid);

            FileUtils.deleteDirectory(storageRoot.resolve(uuid.toString()).toFile());
        } catch (Exception e) {
            RentableRegions.INSTANCE.logger.error(String.format("Error deleting data for %s for type ", uuid) + clazz, e);
        }
    }

    /**
     * On a cache miss, disk data is preferred. A fresh instance is created only when the file is
     * missing or failed to load.
     */
    private DataStorageInfo getOrCreateStorage(UUID uuid) {
        DataStorageInfo dataStorage = this.dataMap.get(uuid);
        if (dataStorage == null) {
            dataStorage = loadRawDataFromDisk(uuid).orElseGet(() -> {
                // TODO log this properly
                System.err.println("Creating fresh storage for " + formatPath(uuid));
                return new DataStorageInfo(uuid);
            });

            // The entry must be cached before saveData runs. saveData calls getOrCreateStorage
            // itself, and without the entry it would recurse without end.
            this.dataMap.put(uuid, dataStorage);

            // Save immediately, in order to initialize the storage file on disk
            saveData(uuid);
        }
        return dataStorage;
    }

    /**
     * Asking for an unknown UUID creates and saves a new entry and its file.
     */
    public T getData(UUID uuid) {
        return this.getOrCreateStorage(uuid).data;
    }

    /**
     * Returns only cached entries. After reload these are every directory on disk plus any created
     * since.
     */
    public List<T> getAllData() {
        return this.dataMap.entrySet().stream().map(e -> e.getValue().data).collect(Collectors.toList());
    }

    public void saveAllData() {
        for(UUID uuid : this.dataMap.keySet()) {
            saveData(uuid);
        }
    }

    public void saveData(UUID uuid) {
        DataStorageInfo storageInfo = this.getOrCreateStorage(uuid);

        // writeToConfig throws a RuntimeException on a mapping failure, and the try below does not
        // catch it. The try guards only the second mapping and the file write.
        storageInfo.writeToConfig();

        try {
            storageInfo.node.setValue(TypeToken.of(this.clazz), storageInfo.data);
            storageInfo.loader.save(storageInfo.node);
        } catch (Exception e) {
            RentableRegions.INSTANCE.logger.error("Failed to save config for " + formatPath(uuid), e);
        }
    }

    /**
     * getConstructor finds only public constructors, so T needs a public constructor taking a
     * single UUID. Reflection failures are wrapped in a RuntimeException.
     */
    private T newDataInstance(UUID uuid) {
        try {
            return this.clazz.getConstructor(UUID.class).newInstance(uuid);
        } catch (Exception e) {
            throw new RuntimeException("Failed to instantiate class " + this.clazz, e);
        }
    }

    private String formatPath(UUID uuid) {
        return String.format("%s/%s", this.folderName, uuid);
    }

    /**
     * Returns empty both when the file is missing and when loading failed after backing it up. A
     * successful load keeps its loader and root node, so later saves write back to the same file.
     */
    private Optional<DataStorageInfo> loadRawDataFromDisk(UUID uuid) {
        Path dataPath = getDataPath(uuid);
        if (Files.exists(dataPath)) {
            try {
                HoconConfigurationLoader loader = HoconConfigurationLoader.builder()
                        .setPath(dataPath).build();

                ConfigurationNode rootNode = loader.load(configurationOptions);
                T data = rootNode.getValue(TypeToken.of(this.clazz));
                // A file that maps to null, such as an empty one, gets a new instance rather than
                // being treated as an error.
                if (data == null) {
                    data = newDataInstance(uuid);
                }
                // TODO log this properly
                System.err.println("Successsfully loaded data from disk for " + formatPath(uuid));
                return Optional.of(new DataStorageInfo(uuid, loader, rootNode, data));
            } catch (Exception e) {
                RentableRegions.INSTANCE.logger.error(String.format("Unable to load data for %s. Backing up data and creating empty data", formatPath(uuid)), e);

                try {
                    // The backup is named like data.conf-<yyyy-MM-dd_HH-mm-ss>-.bak beside the
                    // original. Files.copy without REPLACE_EXISTING fails if two backups fall in
                    // the same second, which turns into the RuntimeException below.
                    Files.copy(dataPath, dataPath.resolveSibling(DATA_FILE_NAME + "-" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + "-.bak"));
                } catch (IOException err) {
                    throw new RuntimeException(String.format("Error while attempting to make backup of bad data config for UUID %s", uuid), err);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Building the path also creates the UUID directory, so even a lookup leaves that directory on
     * disk.
     */
    private Path getDataPath(UUID uuid) {
        Path path = this.storageRoot.resolve(uuid.toString()).resolve(DATA_FILE_NAME);
        try {
            Files.createDirectories(path.getParent());
            return path;
        } catch (IOException e) {
            throw new RuntimeException("Failed to create config directory for UUID " + uuid, e);
        }
    }

    public void reload() {
        // Pending in-memory changes are written before the cache is dropped, so reload does not
        // discard them.
        saveAllData();
        this.dataMap.clear();

        try (Stream<Path> uuidPaths = Files.list(this.storageRoot)) {
            uuidPaths.forEach(uuidPath -> {
                // Every entry name under the storage root must parse as a UUID. Otherwise
                // UUID.fromString throws IllegalArgumentException, which propagates out of reload.
                UUID uuid = UUID.fromString(uuidPath.getFileName().toString());
                // getData goes through getOrCreateStorage, so each loaded entry is also saved back
                // immediately.
                getData(uuid);
            });
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * A non-static inner class, so it can use the outer clazz, configurationOptions,
     * newDataInstance and getDataPath.
     */
    class DataStorageInfo {
        private UUID owner;
        private T data;
        private ConfigurationLoader<CommentedConfigurationNode> loader;
        private ConfigurationNode node;

        /**
         * Used for data read from disk, reusing the loader and node that read it.
         */
        DataStorageInfo(UUID owner, ConfigurationLoader<CommentedConfigurationNode> loader, ConfigurationNode node, T data) {
            this.owner = owner;
            this.data = data;
            this.loader = loader;
            this.node = node;
        }
        /**
         * Builds a fresh entry: a new data instance, a loader pointed at the data path and an
         * empty node. Nothing reaches disk until saveData runs.
         */
        DataStorageInfo(UUID owner) {
            this.owner = owner;
            this.data = newDataInstance(owner);

            this.loader = HoconConfigurationLoader.builder().setPath(getDataPath(owner)).build();
            this.node = this.loader.createEmptyNode(configurationOptions);
        }

        /**
         * Only updates the in-memory node. Writing the file is done by the loader's save.
         */
        public void writeToConfig() {
            try {
                node.setValue(TypeToken.of(clazz), data);
            } catch (ObjectMappingException e) {
                throw new RuntimeException("Error serializing data for " + clazz, e);
            }
        }

    }
}
