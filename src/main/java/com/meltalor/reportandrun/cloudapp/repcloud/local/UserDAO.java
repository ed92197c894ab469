/*
 * Data-access contract for User rows, adding nothing to LocalDatabaseDAO.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.User;

public interface UserDAO extends LocalDatabaseDAO<User> {
}
