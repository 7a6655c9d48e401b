/*
 * Holds a list of Languages, fixed at construction; subscribers read it back through
 * getMlanguages.
 */
package com.garrivik.milestone.translate.events;

import com.garrivik.milestone.translate.models.Languages;
import java.util.List;

public class LanguageSuccessEvent {
    private final List<Languages> mlanguages;

    public LanguageSuccessEvent(List<Languages> mlanguages) {
        this.mlanguages = mlanguages;
    }

    public List<Languages> getMlanguages() {
        return mlanguages;
    }
}
