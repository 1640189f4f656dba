// Stands in for the host platform's description of one default configuration file.
package com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.initconfiguration;

import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.model.FileType;

import java.io.InputStream;

public class InitConfigurationDto {

    private final String fileId;
    private final FileType fileType;
    private final InputStream content;

    public InitConfigurationDto(String fileId, FileType fileType, InputStream content) {
        this.fileId = fileId;
        this.fileType = fileType;
        this.content = content;
    }

    public String getFileId() {
        return fileId;
    }

    public FileType getFileType() {
        return fileType;
    }

    public InputStream getContent() {
        return content;
    }
}
