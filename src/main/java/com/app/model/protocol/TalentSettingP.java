package com.app.model.protocol;

/** The talent settings sent and saved: the description. */
public class TalentSettingP extends BaseProtocol {
    private String description;

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
