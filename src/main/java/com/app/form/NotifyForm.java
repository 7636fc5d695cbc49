package com.app.form;

import com.app.model.form.Form;

/** A notice shown or tapped in the notification bar: the link it opens. */
public class NotifyForm extends Form {
    public String client_url;
}
