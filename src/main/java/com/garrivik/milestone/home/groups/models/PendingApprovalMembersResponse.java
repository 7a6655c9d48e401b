package com.garrivik.milestone.home.groups.models;

public class PendingApprovalMembersResponse {

}
