/*
 * Sorts SKUs into product groups by a case-sensitive startsWith prefix test, so cloud_pack_2
 * counts as a cloud pack. Any SKU that StringUtils.isBlankString reports as blank matches no
 * group.
 */
package com.meltalor.reportandrun.common.billing;

import app.util.StringUtils;

public class ProductIds {
    public static boolean isCloudPack(String sku) {
        if (StringUtils.isBlankString(sku)) {
            return false;
        }
        return sku.startsWith("cloud_pack");
    }

    public static boolean isComPack01(String sku) {
        if (StringUtils.isBlankString(sku)) {
            return false;
        }
        return sku.startsWith("com_pack_01");
    }

    public static boolean isUnlockReportFooter(String sku) {
        if (StringUtils.isBlankString(sku)) {
            return false;
        }
        return sku.startsWith("unlock_report_footer");
    }

    public static boolean isPackProduct(String sku) {
        return isComPack01(sku) || isCloudPack(sku);
    }
}
