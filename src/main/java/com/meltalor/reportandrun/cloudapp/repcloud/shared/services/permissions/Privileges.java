/*
 * Privileges a permission query can test a user for.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

public enum Privileges {
    Update,
    DeleteAndChildren,
    DeleteKeepChildren,
    Move,
    View,
    ShowTrash,
    Share,
    ExportPDF,
    Create,
    Admin
}
