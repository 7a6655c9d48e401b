package com.garrivik.milestone.core.spot.models;

public class HelpTipsModel {

}
