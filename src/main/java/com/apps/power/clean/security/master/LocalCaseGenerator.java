package com.apps.power.clean.security.master;

import android.content.Context;

import java.util.Map;

/**
 * Picks a local case of a "local_life_time" topic from its test sets. Each member of the test sets
 * node is a case: {"case_id", "ratio" (percent, default 100), "audience" (optional field values
 * that the device's global config must equal), "variations"}. The cases whose audience fits are
 * laid out by ratio over 0..99 and the device's ap_segment picks one. The chosen case is returned
 * as a copy, or an empty node when none fits.
 */
final class LocalCaseGenerator {

    private LocalCaseGenerator() {
    }

    static ConfigNode generate(Context context, ConfigNode globalConfig, ConfigNode testsets) {
        int segment = globalConfig.has("ap_segment") ? globalConfig.get("ap_segment").getAsInt() : 0;
        int start = 0;
        for (Map.Entry<String, ConfigValue> entry : testsets.members.entrySet()) {
            if (!(entry.getValue() instanceof ConfigNode)) {
                continue;
            }
            ConfigNode testCase = (ConfigNode) entry.getValue();
            if (!fitsAudience(globalConfig, testCase.get("audience"))) {
                continue;
            }
            int ratio = testCase.has("ratio") ? testCase.get("ratio").getAsInt() : 100;
            if (segment >= start && segment < start + ratio) {
                ConfigNode cases = new ConfigNode();
                cases.add("case_id", testCase.has("case_id") ? testCase.get("case_id") : new ConfigValue(entry.getKey()));
                if (testCase.has("variations")) {
                    cases.add("variations", testCase.get("variations").deepCopy());
                }
                return cases;
            }
            start += ratio;
        }
        return new ConfigNode();
    }

    private static boolean fitsAudience(ConfigNode globalConfig, ConfigValue audience) {
        if (!(audience instanceof ConfigNode)) {
            return true;
        }
        for (Map.Entry<String, ConfigValue> field : ((ConfigNode) audience).members.entrySet()) {
            ConfigValue value = globalConfig.get(field.getKey());
            if (value == null || !AutopilotConfigUtils.getString(globalConfig, field.getKey()).equals(
                    field.getValue() instanceof ConfigNode || field.getValue() instanceof ConfigArray
                            ? field.getValue().toString() : field.getValue().getAsString())) {
                return false;
            }
        }
        return true;
    }
}
