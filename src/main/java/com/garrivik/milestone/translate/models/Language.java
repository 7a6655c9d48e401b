package com.garrivik.milestone.translate.models;

public class Language {
    private String languages;

    public String getlanguages() {
        return languages;
    }
}
