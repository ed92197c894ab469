package com.meltalor.reportandrun.cloudapp.activities.jrep;

/**
 * The memberships a .jrep report can be imported into; chooses as the space picker does.
 */
public class JrepMemberPickerActivity extends JrepSpacePickerActivity {
}
