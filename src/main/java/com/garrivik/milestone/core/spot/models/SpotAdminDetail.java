package com.garrivik.milestone.core.spot.models;

public class SpotAdminDetail {
    private ConsolidatedPermissions consolidatedPermissions;

    public ConsolidatedPermissions getConsolidatedPermissions() {
        return consolidatedPermissions;
    }

    public static class ConsolidatedPermissions {
        private Permission spot;
        private Permission users;

        public Permission getSpot() {
            return spot;
        }

        public Permission getUsers() {
            return users;
        }
    }

    public static class Permission {
    }
}
