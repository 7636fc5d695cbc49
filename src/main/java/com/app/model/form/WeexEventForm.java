package com.app.model.form;

import java.util.HashMap;

/**
 * A global event for the pages, sent as the "param" extra of the local broadcast
 * "action.weex.global.event": the event's name and its parameters.
 */
public class WeexEventForm extends Form {
    public String name;
    public HashMap<String, Object> params;
}
