package base.core.js;

import com.alibaba.fastjson.JSONObject;

/**
 * Takes the answer of the app to a call a web page made through the JS bridge.
 */
public interface JsCallback {
    void onResult(String name, JSONObject result);
}
