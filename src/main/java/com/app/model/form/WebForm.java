package com.app.model.form;

/**
 * The address of the page a web screen opens.
 */
public class WebForm extends Form {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
