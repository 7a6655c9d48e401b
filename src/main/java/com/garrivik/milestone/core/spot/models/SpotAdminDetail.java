/*
 * Describes what the current user may see and do in a spot's administration, as two trees of
 * boolean flags: spot settings (branding, social, permissions) and user management (invitations,
 * active and blocked users, pending admin requests and verifications). No class here has a setter,
 * so the flags come only from whatever fills the private fields, such as reflective parsing, and a
 * flag or group absent from that input stays false or null; callers must check each group for null
 * before reading its flags.
 */
package com.garrivik.milestone.core.spot.models;

public class SpotAdminDetail {
    private ConsolidatedPermissions consolidatedPermissions;

    public ConsolidatedPermissions getConsolidatedPermissions() {
        return consolidatedPermissions;
    }

    /**
     * Two branches: spot for the settings groups and users for the user management groups; either
     * is null when absent.
     */
    public static class ConsolidatedPermissions {
        private Spot spot;
        private Users users;

        public Spot getSpot() {
            return spot;
        }

        public Users getUsers() {
            return users;
        }

        /**
         * Inside this file the name Spot means this nested class, not the models Spot entity; it
         * holds only permission groups.
         */
        public static class Spot {
            private Permissions branding;
            private Permissions social;
            private Permissions permissions;

            public Permissions getBranding() {
                return branding;
            }

            public Permissions getSocial() {
                return social;
            }

            public Permissions getPermissions() {
                return permissions;
            }

            /**
             * One view/update pair shared by the branding, social and permissions groups.
             */
            public static class Permissions {
                private boolean view;
                private boolean update;

                public boolean getView() {
                    return view;
                }

                public boolean getUpdate() {
                    return update;
                }
            }
        }

        /**
         * Groups the user management flags; show sits beside the per-group view flags.
         */
        public static class Users {
            private boolean show;
            private Invitation invitation;
            private Active active;
            /**
             * Uses the Active type too, so blocked users get the same view, block, unblock and
             * delete flags as active ones.
             */
            private Active blockedUsers;
            private PendingAdminDetail pendingAdminDetail;
            private PendingVerification pendingVerification;

            public boolean getShow() {
                return show;
            }

            public Invitation getInvitation() {
                return invitation;
            }

            public Active getActive() {
                return active;
            }

            public Active getBlockedUsers() {
                return blockedUsers;
            }

            public PendingAdminDetail getPendingAdminDetail() {
                return pendingAdminDetail;
            }

            public PendingVerification getPendingVerification() {
                return pendingVerification;
            }

            public static class Invitation {
                private boolean view;

                public boolean getView() {
                    return view;
                }

                private boolean send;
                private boolean discard;

                public boolean getSend() {
                    return send;
                }

                public boolean getDiscard() {
                    return discard;
                }
            }

            public static class Active {
                private boolean view;

                public boolean getView() {
                    return view;
                }

                private boolean block;
                private boolean unblock;
                private boolean delete;

                public boolean getBlock() {
                    return block;
                }

                public boolean getUnblock() {
                    return unblock;
                }

                public boolean getDelete() {
                    return delete;
                }
            }

            /**
             * Flags for pending admin requests: whether they may be viewed, approved and rejected.
             */
            public static class PendingAdminDetail {
                private boolean view;

                public boolean getView() {
                    return view;
                }

                private boolean approve;
                private boolean reject;

                public boolean getApprove() {
                    return approve;
                }

                public boolean getReject() {
                    return reject;
                }
            }

            public static class PendingVerification {
                private boolean view;

                public boolean getView() {
                    return view;
                }

                private boolean getCode;

                public boolean getGetCode() {
                    return getCode;
                }
            }
        }
    }
}
