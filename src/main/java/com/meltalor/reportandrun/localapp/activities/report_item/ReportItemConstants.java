/*
 * Empty final class; declares no constants or other members.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

public final class ReportItemConstants {
}
