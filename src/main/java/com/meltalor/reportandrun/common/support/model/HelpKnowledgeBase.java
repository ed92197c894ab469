/*
 * Holds the list of help entries that make up the help content.
 */
package com.meltalor.reportandrun.common.support.model;

import java.util.List;

public class HelpKnowledgeBase {

    public List<HelpCategory> categories;
}
