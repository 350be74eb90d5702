package io.branch.referral.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Branch's link properties: the control parameters that a link carries. */
public class LinkProperties {
    final Map<String, String> controlParameters = new LinkedHashMap<>();

    /** The feature names a link in Branch's analytics, which the stand-in has not. */
    public LinkProperties setFeature(String feature) {
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParameters.put(key, value);
        return this;
    }

    public Map<String, String> getControlParams() {
        return controlParameters;
    }
}
