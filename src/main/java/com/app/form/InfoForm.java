package com.app.form;

import com.app.model.form.Form;

/**
 * One edited profile value handed back to the profile editor (nickname, signature or voice intro).
 */
public class InfoForm extends Form {
    private String name;
    private String monologue;
    private String voice_url;
    private int duration;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMonologue() { return monologue; }
    public void setMonologue(String monologue) { this.monologue = monologue; }
    public String getVoice_url() { return voice_url; }
    public void setVoice_url(String voice_url) { this.voice_url = voice_url; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
}
