// Stand-in for the Meicam SDK: an effect and its parameters. This stand-in renders no effects,
// so the descriptions it hands out list no parameters.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NvsFxDescription {

    private final List<ParamInfoObject> params = new ArrayList<>();

    public List<ParamInfoObject> getAllParamsInfo() {
        return params;
    }

    public static class ParamInfoObject {
        private final Map<String, Object> values = new HashMap<>();

        public String getString(String key) {
            return (String) values.get(key);
        }

        public double getFloat(String key) {
            Object v = values.get(key);
            return v == null ? 0 : ((Number) v).doubleValue();
        }
    }
}
