/*
 * Immutable event carrying one redirect link string, which is readable through its single getter.
 */
package com.garrivik.milestone.events;

public class GetLoginURLbyDomain {
    private final String redirectLink;

    public GetLoginURLbyDomain(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public String getRedirectLink() {
        return redirectLink;
    }
}
