package com.meltalor.reportandrun.cloudapp.activities.jrep;

import android.content.Intent;
import android.view.Menu;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;

import io.reactivex.Maybe;

/**
 * Chooses the cloud space a .jrep report is imported into, from the user's memberships. A space
 * returns "space_id" and "space_title"; a report group opens the group picker, whose choice adds
 * "location_title" (the group the report goes into).
 */
public class JrepSpacePickerActivity extends MemberListActivity {

    /** Request code of the group picker; its result is passed on. */
    private static final int PICK_GROUP = 10000;

    @Override
    protected boolean allowsNoSelection() {
        return false;
    }

    @Override
    protected Maybe<CharSequence> getSearchQueryStream() {
        return title == null ? Maybe.empty() : Maybe.just(title);
    }

    @Override
    protected void P4(Member member) {
        switch (member.scope_type) {
            case Space:
                Intent result = new Intent();
                result.putExtra("space_id", member.scope_id);
                result.putExtra("space_title", member.scope instanceof Space ? ((Space) member.scope).short_title : member.short_title);
                setResult(RESULT_OK, result);
                finish();
                break;
            case ReportGroup:
                startActivityForResult(Henson.with(this).jrepReportGroupPicker()
                        .containerId(SharedResourceIdHelpers.scopeId(member))
                        .resourceId(SharedResourceId.noId())
                        .spaceId(member.space_id)
                        .withinGroup(true)
                        .title(member.scope instanceof ReportGroup ? ((ReportGroup) member.scope).short_title : member.short_title)
                        .build(), PICK_GROUP);
                break;
            default:
                // A report or item group cannot hold an imported report.
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_GROUP && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
