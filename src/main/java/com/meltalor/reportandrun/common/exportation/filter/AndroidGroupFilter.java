/*
 * Makes the BaseGroupFilter storable in an Android Parcel so it can sit in a Bundle, as
 * GroupFilterLine's saved view state does. writeToParcel and CREATOR share one field order: two
 * flags, then all groups, then the selected groups. Any change must be made to both. clone and the
 * copy constructor build a new filter through the base copy constructor.
 */
package com.meltalor.reportandrun.common.exportation.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import grouping.BaseGroupFilter;
import grouping.ItemFilter;

public class AndroidGroupFilter extends BaseGroupFilter implements Parcelable {

  public static final Parcelable.Creator<ItemFilter> CREATOR =
      new Parcelable.Creator<ItemFilter>() {
        @Override
        public ItemFilter createFromParcel(Parcel source) {
          // Sized two to match the two flags writeToParcel writes; bools[0] becomes the grouped
          // flag and bools[1] the ungrouped flag.
          boolean[] bools = new boolean[2];
          List<String> allGroups = new ArrayList<>(), selectedGroups = new ArrayList<>();
          source.readBooleanArray(bools);
          source.readStringList(allGroups);
          source.readStringList(selectedGroups);

          return new AndroidGroupFilter(bools[0], bools[1], allGroups, selectedGroups);
        }

        @Override
        public ItemFilter[] newArray(int size) {
          return new ItemFilter[size];
        }
      };

  public AndroidGroupFilter(List<String> allGroups) {
    super(allGroups);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public ItemFilter clone() {
    return new AndroidGroupFilter(this);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeBooleanArray(new boolean[] {isGroupingSelected(), isUngroupedSelected()});
    dest.writeStringList(getAllGroups());
    dest.writeStringList(getSelectedGroups());
  }

  public AndroidGroupFilter(AndroidGroupFilter groupFilter) {
    super(groupFilter);
  }

  protected AndroidGroupFilter(
      boolean isGrouped,
      boolean isUngroupedSelected,
      List<String> allGroups,
      List<String> selectedGroups) {
    super(isGrouped, isUngroupedSelected, allGroups, selectedGroups);
  }
}
