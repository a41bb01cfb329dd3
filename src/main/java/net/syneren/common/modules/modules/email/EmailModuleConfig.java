package net.syneren.common.modules.modules.email;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class EmailModuleConfig extends ModuleConfig {

    public EmailModuleConfig(EmailModule module) {
        super(module);
    }

    /**
     * addDefault only provides a value for when the file does not set the key.
     */
    @Override
    public void addToFile(FileConfiguration file) {
        // The mail service that sends the verification and password reset mails.
        file.addDefault("mail-service.url", "http://localhost:8025/email");
    }
}
