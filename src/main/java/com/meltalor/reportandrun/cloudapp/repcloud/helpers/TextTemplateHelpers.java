/*
 * Sorts text templates by title and converts or filters their scope lists, turning stored scope
 * names into the typed Scopes enum.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.helpers;

import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.util.StringUtils;

public class TextTemplateHelpers {

    /**
     * Orders by short title followed by long title, with blank parts treated as empty, ignoring
     * case; a template with short "ab" and long "c" compares as "abc".
     */
    public static final Comparator<TextTemplate> TEXT_TEMPLATE_COMPARATOR = (a, b) -> {
        String aStr = StringUtils.defaultIfBlank(a.short_title, "")
                + StringUtils.defaultIfBlank(a.long_title, "");
        String bStr = StringUtils.defaultIfBlank(b.short_title, "")
                + StringUtils.defaultIfBlank(b.long_title, "");
        return aStr.compareToIgnoreCase(bStr);
    };

    /**
     * Each name must match a Scopes constant exactly, otherwise valueOf throws and no list is
     * returned.
     */
    public static List<TextTemplate.Scopes> from(List<String> scopes) {
        List<TextTemplate.Scopes> properScopes = new ArrayList<>();
        for (String scope : scopes) {
            TextTemplate.Scopes typedScope = TextTemplate.Scopes.valueOf(scope);
            properScopes.add(typedScope);
        }

        return properScopes;
    }

    /**
     * Returns a new list that keeps input order; the input list is not changed.
     */
    public static List<TextTemplate> selectScope(List<TextTemplate> fromList, TextTemplate.Scopes scopeNeeded) {
        List<TextTemplate> forScopeOnly = new ArrayList<>();
        for (TextTemplate template : fromList) {
            if (!template.scopes_array.contains(scopeNeeded)) {
                continue;
            }
            forScopeOnly.add(template);
        }

        return forScopeOnly;
    }
}
