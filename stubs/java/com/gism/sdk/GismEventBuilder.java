/*
 * Stand-in for the Gism (UC) SDK's event builders (not served, an attribution service): an event
 * is its name and the values set on it.
 */
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private GismEventBuilder(String event) {
        values.put("event", event);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder registerType(String registerType) {
        values.put("registerType", registerType);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        values.put("success", success);
        return this;
    }

    public GismEventBuilder payAmount(int amount) {
        values.put("payAmount", amount);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        values.put("success", success);
        return this;
    }

    public Event build() {
        return new Event(values);
    }

    public static class Event {
        private final Map<String, Object> values;

        Event(Map<String, Object> values) {
            this.values = values;
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
