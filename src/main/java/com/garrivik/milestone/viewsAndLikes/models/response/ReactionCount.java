package com.garrivik.milestone.viewsAndLikes.models.response;

public class ReactionCount {

}
