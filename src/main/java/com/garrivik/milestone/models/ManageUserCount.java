/*
 * Holds five user counts: total, pending approval, open invitations, pending verification and
 * blocked. Only getters exist, and nothing ties totalUserCount to the other four.
 */
package com.garrivik.milestone.models;

public class ManageUserCount {
    private int totalUserCount;
    private int pendingApprovalCount;
    private int openInvitationCount;
    private int pendingVerificationCount;
    private int blockedUserCount;

    public int getBlockedUserCount() {
        return blockedUserCount;
    }

    public int getOpenInvitationCount() {
        return openInvitationCount;
    }

    public int getPendingApprovalCount() {
        return pendingApprovalCount;
    }

    public int getPendingVerificationCount() {
        return pendingVerificationCount;
    }

    public int getTotalUserCount() {
        return totalUserCount;
    }
}
