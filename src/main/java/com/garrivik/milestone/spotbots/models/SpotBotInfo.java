package com.garrivik.milestone.spotbots.models;

public class SpotBotInfo {
    private String _id;
    private Bot _bot;

    public Bot get_bot() {
        return _bot;
    }

    public String get_id() {
        return _id;
    }

    public static class Bot {
        private String actionData;
        private String description;
        private String icon;
        private String name;

        public String getActionData() {
            return actionData;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
