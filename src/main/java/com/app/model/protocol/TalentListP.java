package com.app.model.protocol;

/** The user's talents: the description shown on the talent pages. */
public class TalentListP extends BaseProtocol {
    private String description;

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
