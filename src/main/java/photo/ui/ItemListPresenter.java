/*
 * Status actions for an item list activity in which a retry reloads the activity's data. The
 * activity is also kept with its specific type so that reloadData can be called on it.
 */
package photo.ui;

import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity;
import com.meltalor.reportandrun.cloudapp.activities.views.ActivityStatusActions;

public class ItemListPresenter extends ActivityStatusActions {
    BaseDataItemListActivity activity3;

    public ItemListPresenter(BaseDataItemListActivity activity) {
        super(activity);
        this.activity3 = activity;
    }

    @Override
    public void retryRefresh() {
        activity3.reloadData();
    }
}
