// Stand-in for the unserved NoNet library (com.keiferstone:nonet): only the members this app calls.
package com.keiferstone.nonet;

/** Where and how often connectivity is checked. NoNet.configure() edits the global one in place. */
public class Configuration {
    String endpoint = "https://connectivitycheck.gstatic.com/generate_204";
    int timeout = 2;
    int connectedPollFrequency = 5;
    int disconnectedPollFrequency = 1;

    public static class Builder {
        private final Configuration configuration;

        Builder(Configuration configuration) {
            this.configuration = configuration;
        }

        public Builder endpoint(String endpoint) {
            configuration.endpoint = endpoint;
            return this;
        }

        /** Seconds to wait for the endpoint. */
        public Builder timeout(int seconds) {
            configuration.timeout = seconds;
            return this;
        }

        /** Seconds between checks while connected. */
        public Builder connectedPollFrequency(int seconds) {
            configuration.connectedPollFrequency = seconds;
            return this;
        }

        /** Seconds between checks while disconnected. */
        public Builder disconnectedPollFrequency(int seconds) {
            configuration.disconnectedPollFrequency = seconds;
            return this;
        }
    }
}
