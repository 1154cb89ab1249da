// A stand-in for the Parse Android SDK's Parse entry point (not the real SDK): it keeps the
// configuration and the application context locally; no Parse server is contacted.
package com.parse;

import android.content.Context;

/**
 * initialize here only stores the configuration under the class lock, replacing any earlier one,
 * and getApplicationContext returns its context or throws beforehand; the real SDK also sets up
 * its networking and storage during initialize.
 */
public class Parse {
    private static Configuration configuration;

    public static void initialize(Configuration configuration) {
        synchronized (Parse.class) {
            Parse.configuration = configuration;
        }
    }

    static Context getApplicationContext() {
        synchronized (Parse.class) {
            if (configuration == null) {
                throw new IllegalStateException("Parse.initialize must be called first");
            }
            return configuration.context;
        }
    }

    public static final class Configuration {
        final Context context;
        final String applicationId;
        final String clientKey;
        final String server;

        private Configuration(Builder builder) {
            context = builder.context;
            applicationId = builder.applicationId;
            clientKey = builder.clientKey;
            server = builder.server;
        }

        public static final class Builder {
            private final Context context;
            private String applicationId;
            private String clientKey;
            private String server;

            public Builder(Context context) {
                this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            }

            public Builder applicationId(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            public Builder clientKey(String clientKey) {
                this.clientKey = clientKey;
                return this;
            }

            public Builder server(String server) {
                this.server = server;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
