/*
 * Reuses the member list screen as a picker and adds no behaviour of its own.
 */
package com.meltalor.reportandrun.cloudapp.activities.picker;

import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;

public class MemberPickerActivity extends MemberListActivity {
}
