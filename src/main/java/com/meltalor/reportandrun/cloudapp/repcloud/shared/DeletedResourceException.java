/*
 * Checked exception with no message that carries a BaseRepCloudModel, which a handler reads back
 * through getModel.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;

public class DeletedResourceException extends Exception {
    private final BaseRepCloudModel model;

    public <T extends BaseRepCloudModel> DeletedResourceException(BaseRepCloudModel model) {
        super();
        this.model = model;
    }

    public BaseRepCloudModel getModel() {
        return model;
    }
}
