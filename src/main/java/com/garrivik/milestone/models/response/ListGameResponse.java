/*
 * The outer response holds only a Result and has no setter for it; Result is the mutable part,
 * where setOffers replaces the list of SCOffer entries.
 */
package com.garrivik.milestone.models.response;

import com.garrivik.milestone.models.SCOffer;

import java.util.List;

/**
 * Response of the campaign list; ListGameResponseDeserializer fills its Result.
 */
public class ListGameResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<SCOffer> offers;

        public List<SCOffer> getOffers() {
            return offers;
        }

        public void setOffers(List<SCOffer> offers) {
            this.offers = offers;
        }
    }
}
