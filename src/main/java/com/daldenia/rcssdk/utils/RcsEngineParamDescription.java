/*
 * Holds one engine parameter's metadata as immutable values read through plain accessors. Two
 * static fields cache the lists of such descriptions that an RcsUseragent returns for its settings
 * and configuration schemas. Each list is fetched from the useragent on the first request and
 * reused afterwards.
 */
package com.daldenia.rcssdk.utils;

import com.daldenia.rcssdk.RcsUseragent;

import java.util.List;

public class RcsEngineParamDescription {

        private final int id;
        private final String enumVal;
        private final String paramGroup;
        private final String paramName;
        private final ParamType paramType;
        /**
         * The default is kept as text even for bool and int parameters, and paramType tells how to
         * read it.
         */
        private final String defaultValue;
        private final boolean supported;
        private final String title;
        private final String description;

        public enum ParamType {
            PARAM_TYPE_BOOL,
            PARAM_TYPE_INT,
            PARAM_TYPE_STR
        }

        public RcsEngineParamDescription(int id, String enumVal, String paramGroup,
                                      String paramName, ParamType paramType,
                                      String defaultValue, boolean supported,
                                      String title, String description) {
            this.id = id;
            this.enumVal = enumVal;
            this.paramGroup = paramGroup;
            this.paramName = paramName;
            this.paramType = paramType;
            this.defaultValue = defaultValue;
            this.supported = supported;
            this.title = title;
            this.description = description;
        }

        /**
         * Filled on the first settingsScema call and then shared by every caller for the rest of
         * the process.
         */
        private static List<com.daldenia.rcssdk.utils.RcsEngineParamDescription> settingsSchema;

        /**
         * The useragent is queried only when the cache is null, so later calls return the first
         * list and ignore their argument. If the useragent returns null, the next call queries
         * again.
         */
        public static List<com.daldenia.rcssdk.utils.RcsEngineParamDescription> settingsScema(RcsUseragent useragent) {
            if (settingsSchema == null) settingsSchema = useragent.getSettingsSchema();
            return settingsSchema;
        }

        private static List<com.daldenia.rcssdk.utils.RcsEngineParamDescription> configurationSchema;

        /**
         * Uses the same lazy caching as settingsScema, but in its own field so the two schemas
         * never overwrite each other.
         */
        public static List<com.daldenia.rcssdk.utils.RcsEngineParamDescription> configurationScema(RcsUseragent useragent) {
            if (configurationSchema == null) configurationSchema = useragent.getConfigurationSchema();
            return configurationSchema;
        }

        public String defaultValue() {
            return defaultValue;
        }
        public String description() {
            return description;
        }
        public String enumVal() {
            return enumVal;
        }
        public int id() {
            return id;
        }
        public String paramGroup() {
            return paramGroup;
        }
        public String paramName() {
            return paramName;
        }
        public ParamType paramType() {
            return paramType;
        }
        public boolean supported() {
            return supported;
        }
        public String title() {
            return title;
        }
    }
