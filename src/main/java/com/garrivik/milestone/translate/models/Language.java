/*
 * Wrapper whose only field is a list of Languages, read through getlanguages.
 */
package com.garrivik.milestone.translate.models;

import java.util.List;

public class Language {
    private List<Languages> languages;

    public List<Languages> getlanguages() {
        return languages;
    }
}
