// Stands in for the host platform's store of plugin configuration files, kept as folder/pluginKey/fileId.
package com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.service;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class ConfigurationFileService {

    private final File folder;

    public ConfigurationFileService(File folder) {
        this.folder = folder;
    }

    public boolean doesFileExist(String pluginKey, String fileId) {
        return Files.isRegularFile(path(pluginKey, fileId));
    }

    public InputStream readFile(String pluginKey, String fileId) throws IOException {
        return Files.newInputStream(path(pluginKey, fileId));
    }

    public void saveFile(String pluginKey, String fileId, InputStream content) throws IOException {
        Files.createDirectories(path(pluginKey, fileId).getParent());
        try (content) {
            Files.copy(content, path(pluginKey, fileId), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private Path path(String pluginKey, String fileId) {
        return folder.toPath().resolve(pluginKey).resolve(fileId);
    }
}
